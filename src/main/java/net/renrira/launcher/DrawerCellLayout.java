/*
 * Supplies a cell layout whose grid setting is read from the drawer preferences on each call and
 * cannot be overridden from outside.
 */
package net.renrira.launcher;

import android.content.Context;
import android.util.AttributeSet;

import unnamed.LauncherPreferences;

public class DrawerCellLayout extends CellLayout {


    public DrawerCellLayout(Context context) {
        super(context);
    }

    public DrawerCellLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DrawerCellLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Final, so subclasses cannot swap the source; every call reads the current preference rather
     * than a cached array.
     */
    @Override
    public final int[] getLayout() {
        return LauncherPreferences.getDrawerLayout(getContext());
    }

    // The drawer layout always comes from the preferences, so external layout changes are ignored.
    @Override
    public void setLayout(int[] result) {
    }

}
