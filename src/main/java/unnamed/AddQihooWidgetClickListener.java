/*
 * Replaces the add dialog with a list dialog of built-in widget views, built from three parallel
 * resource arrays of types, icons and labels. A tap goes to WidgetTypeClickListener together with
 * the types array, and a cancel goes back to AddItemsDialog.onCancel, which resets the launcher
 * flags.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.res.TypedArray;
import android.view.View;
import android.widget.SimpleAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.renrira.launcher.R;

final class AddQihooWidgetClickListener implements View.OnClickListener {
    final AddItemsDialog dialog;

    AddQihooWidgetClickListener(AddItemsDialog addItemsDialog)
    {
        dialog = addItemsDialog;
    }

    public final void onClick(View view)
    {
        dialog.closeDialog();
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(dialog.launcher);
        String qihooWidget = dialog.launcher.getResources().getString(R.string.group_qihoo_widget);
        builder.setTitle(qihooWidget);
        int viewTypes[] = dialog.launcher.getResources().getIntArray(R.array.all_widget_view_types);
        TypedArray iconDrawables = dialog.launcher.getResources().obtainTypedArray(R.array.all_widget_view_icon_drawables);
        String viewLabels[] = dialog.launcher.getResources().getStringArray(R.array.all_widget_view_labels);
        List adapterList = new ArrayList();
        // The label count drives the loop, so the icon and type arrays must be at least as long
        // and in the same order; a missing icon id yields 0.
        for (int i = 0; i < viewLabels.length; i++)
        {
            Map lookup = new HashMap();
            int iconId = iconDrawables.getResourceId(i, 0);
            // These keys must match the from array of the adapter below, which binds "lable" to
            // the icon view and "name" to the text view.
            lookup.put("lable", Integer.valueOf(iconId));
            lookup.put("name", viewLabels[i]);
            adapterList.add(lookup);
        }

        SimpleAdapter adapter = new SimpleAdapter(dialog.launcher, adapterList, R.layout.add_qihoo_widget_item,
                new String[] { "lable", "name" }, new int[] { R.id.lable, R.id.name });

        builder.setAdapter(adapter, new WidgetTypeClickListener(this, viewTypes));
        AlertDialog alertdialog = builder.create();
        alertdialog.setOnCancelListener(dialog);
        alertdialog.show();
    }
}
