/*
 * Activity base that returns false from onSearchRequested, so search requests are declined.
 */
package net.renrira.launcher.gallery;

import android.app.Activity;

public class NoSearchActivity extends Activity {

    @Override
    public boolean onSearchRequested() {
        return false;
    }

}
