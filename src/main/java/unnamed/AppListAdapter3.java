/*
 * Shows a list of FolderEntry items, each row an icon and a title from the single-choice item
 * layout, with clicks sent to the AppListSingle host.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import net.renrira.launcher.AppListSingle;
import net.renrira.launcher.R;

public final class AppListAdapter3 extends ArrayAdapter {
    private final LayoutInflater inflater;
    private AppListSingle host;

    @Override
    public final View getView(int index, View convertView, ViewGroup parent) {
        FolderEntry FolderEntry = (FolderEntry) getItem(index);
        View itemView = convertView;
        if (itemView == null) {
            // A row is inflated only when no recycled view is offered; attachToRoot is false
            // because the list view attaches rows itself.
            itemView = inflater.inflate(R.layout.applist_item_single_choice, parent, false);
        }
        ((ImageView) (itemView.findViewById(R.id.icon))).setImageDrawable(FolderEntry.loadIcon(AppListSingle.getIconCache(host)));
        ((TextView) (itemView.findViewById(R.id.title))).setText(FolderEntry.getTitle());
        itemView.setOnClickListener(host);
        // The tag carries the entry, so the host's click handler can tell which row was tapped
        // from the view alone.
        itemView.setTag(FolderEntry);
        return itemView;
    }

    public AppListAdapter3(AppListSingle appListSingle, Context context, ArrayList arraylist) {
        // The layout id passed up is 0 because getView inflates rows itself and never uses
        // ArrayAdapter's default view creation.
        super(context, 0, arraylist);
        host = appListSingle;
        inflater = LayoutInflater.from(context);
    }
}
