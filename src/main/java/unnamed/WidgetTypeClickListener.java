/*
 * Handles a tap in the built-in widget list: the tapped position picks a type from the array built
 * alongside the labels, and the type goes to the launcher in an intent extra together with the
 * pending item.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import net.renrira.launcher.Launcher;

final class WidgetTypeClickListener implements android.content.DialogInterface.OnClickListener {

    private AddQihooWidgetClickListener parent;
    private int[] viewTypes;

    WidgetTypeClickListener(AddQihooWidgetClickListener parent, int viewTypes[])
    {
        this.parent = parent;
        this.viewTypes = viewTypes;
    }

    public final void onClick(DialogInterface dialoginterface, int which)
    {
        Bundle bundle = new Bundle();
        bundle.putInt("widget_view_type", viewTypes[which]);
        Intent intent = new Intent();
        intent.putExtras(bundle);
        Launcher.handleWidgetIntent(parent.dialog.launcher, intent, Launcher.getPendingItem(parent.dialog.launcher));
        dialoginterface.dismiss();
        // After dismissing, it resets the same two launcher flags that AddItemsDialog.onCancel
        // resets, since a tap does not pass through that cancel path.
        Launcher.setWaitingForResult(parent.dialog.launcher, false);
        Launcher.clearDialogShowing(parent.dialog.launcher, false);
    }
}
