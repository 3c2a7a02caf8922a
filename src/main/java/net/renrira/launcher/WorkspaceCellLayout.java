/*
 * Cell layout whose grid shape comes from the saved home-layout preference on every call.
 * setLayout does nothing, so that preference alone decides the grid.
 */
package net.renrira.launcher;

import android.content.Context;
import android.util.AttributeSet;

import unnamed.LauncherPreferences;

public class WorkspaceCellLayout extends CellLayout {

    public WorkspaceCellLayout(Context context) {
        super(context);
    }

    public WorkspaceCellLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WorkspaceCellLayout(Context context, AttributeSet attrs,
                               int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public final int[] getLayout() {
        return LauncherPreferences.getHomeLayout(getContext());
    }

    @Override
    public void setLayout(int[] layout) {
    }
}
