/*
 * Handles the widget entry: it closes the add dialog, reserves a widget id from the launcher's
 * widget host and starts the system widget picker for request code 9.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import java.util.ArrayList;

import net.renrira.launcher.Launcher;

final class AddWidgetClickListener implements View.OnClickListener {
    private AddItemsDialog dialog;

    AddWidgetClickListener(AddItemsDialog addItemsDialog)
    {
        dialog = addItemsDialog;
    }

    public final void onClick(View view)
    {
        dialog.closeDialog();
        int appWidgetId = Launcher.getWidgetHost(dialog.launcher).allocateAppWidgetId();
        Intent intent = new Intent("android.appwidget.action.APPWIDGET_PICK");
        // The reserved id travels with the intent so the picked widget can be bound to it when the
        // result returns.
        intent.putExtra("appWidgetId", appWidgetId);
        ArrayList customInfo = new ArrayList();
        ArrayList customExtras = new ArrayList();
        // The picker reads these two lists; passing them empty adds no custom entries to the
        // system list.
        intent.putParcelableArrayListExtra("customInfo", customInfo);
        intent.putParcelableArrayListExtra("customExtras", customExtras);
        dialog.launcher.startActivityForResult(intent, 9);
    }
}
