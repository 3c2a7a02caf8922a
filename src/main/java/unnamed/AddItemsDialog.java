/*
 * Builds the add-items dialog and wires each of its seven buttons to a listener that holds this
 * object and reads its launcher field. The dialog's cancel and show callbacks keep the launcher's
 * waiting-for-result and dialog-showing flags in step. Every listener except the screenshot one
 * calls closeDialog before it acts, so the launcher's managed dialog is gone before the next
 * screen or dialog appears.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;

import net.renrira.launcher.Launcher;
import net.renrira.launcher.R;

public final class AddItemsDialog implements DialogInterface.OnCancelListener, DialogInterface.OnDismissListener,
        DialogInterface.OnShowListener {

    private View addAppsView;
    private View addShortcutView;
    private View addFolderView;
    private View addWidgetView;
    private View addWallpaperView;
    private View addQihooWidgetView;
    private View sharePicView;
    /**
     * Package-visible so the click listeners can reach the launcher through the dialog they hold.
     */
    final Launcher launcher;

    public AddItemsDialog(Launcher launcher)
    {
        this(launcher, (byte)0);
    }

    private AddItemsDialog(Launcher launcher, byte unused)
    {
        this.launcher = launcher;
    }

    public final Dialog createDialog(Context context)
    {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(launcher);
        builder.setInverseBackgroundForced(true);
        AlertDialog alertDialog = builder.create();
        // The dialog is shown before setContentView so its own creation has already run and cannot
        // replace the inflated layout; the views are then looked up and the dialog is hidden again
        // before it is returned.
        alertDialog.show();
        View v = ((LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.dialog_add_items, null);
        alertDialog.setContentView(v);
        alertDialog.setOnCancelListener(this);
        alertDialog.setOnDismissListener(this);
        alertDialog.setOnShowListener(this);
        addAppsView = alertDialog.findViewById(R.id.add_apps);
        addShortcutView = alertDialog.findViewById(R.id.add_shortcut);
        addFolderView = alertDialog.findViewById(R.id.add_folder);
        addWidgetView = alertDialog.findViewById(R.id.add_widget);
        addWallpaperView = alertDialog.findViewById(R.id.add_wallpaper);
        addQihooWidgetView = alertDialog.findViewById(R.id.add_qihoo_widget);
        sharePicView = alertDialog.findViewById(R.id.share_pic_add_dialog_btn);
        // findViewById gives null for an id the layout lacks, and that would throw here, so all
        // seven ids must exist in the layout.
        addAppsView.setOnClickListener(new AddAppsClickListener(this));
        addShortcutView.setOnClickListener(new AddShortcutClickListener(this));
        addFolderView.setOnClickListener(new AddFolderClickListener(this));
        addWidgetView.setOnClickListener(new AddWidgetClickListener(this));
        addWallpaperView.setOnClickListener(new AddWallpaperClickListener(this));
        addQihooWidgetView.setOnClickListener(new AddQihooWidgetClickListener(this));
        sharePicView.setOnClickListener(new SharePicClickListener(this));
        alertDialog.dismiss();
        return alertDialog;
    }

    public final void onCancel(DialogInterface dialog)
    {
        // Cancelling clears both launcher flags and then dismisses, the reverse of onShow, which
        // only sets the waiting flag.
        Launcher.setWaitingForResult(launcher, false);
        Launcher.clearDialogShowing(launcher, false);
        closeDialog();
    }

    public final void onDismiss(DialogInterface dialoginterface)
    {
    }

    public final void onShow(DialogInterface dialoginterface)
    {
        Launcher.setWaitingForResult(launcher, true);
    }

    final void closeDialog()
    {
        int i = 1;
        try
        {
            // Dialog id 1 is dismissed through the activity; dismissDialog throws if that id was
            // never shown through showDialog, and the exception is swallowed so listeners can call
            // this at any time.
            launcher.dismissDialog(i);
        }
        catch (Exception e)
        {
        }
    }
}
