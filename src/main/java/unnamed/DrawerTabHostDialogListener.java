/*
 * Dialog click listener: the positive button adds a visible tab to the tab host, and every other
 * button only dismisses the dialog.
 */
package unnamed;

import android.content.DialogInterface;

import net.renrira.launcher.DrawerTabHost;

/**
 * Contains the callbacks for the dialog
 */
public final class DrawerTabHostDialogListener implements DialogInterface.OnClickListener {

    private DrawerTabHost tabHost;

    public DrawerTabHostDialogListener(DrawerTabHost host) {
        this.tabHost = host;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            DrawerTabHost.addVisibleTab(tabHost);
        } else {
            dialog.dismiss();
        }
    }
}
