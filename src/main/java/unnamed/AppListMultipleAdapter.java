/*
 * Builds the rows of a multiple-choice app list, each showing a FolderEntry's icon, title and
 * check state. Icons load through the activity's icon cache. Check states come from the activity's
 * selected array, indexed by the row position. Every row sends its clicks to the activity and
 * carries its entry as a tag.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import net.renrira.launcher.AppListMultiple;
import net.renrira.launcher.R;

public final class AppListMultipleAdapter extends ArrayAdapter 
{

    private AppListMultiple activity;
    private final LayoutInflater inflater;
    
    public AppListMultipleAdapter( AppListMultiple applistmultiple, Context context, ArrayList arraylist)
    {
        super(context, 0, arraylist);
        activity = applistmultiple;
        inflater = LayoutInflater.from(context);
    }

    public final View getView(int i, View view, ViewGroup viewgroup)
    {
        FolderEntry folderentry = (FolderEntry)getItem(i);
        View view1 = view;
        // A recycled row is reused as is; the layout is inflated only when convertView is null.
        if(view == null)
            view1 = inflater.inflate(R.layout.applist_item_multiple_choice, viewgroup, false);
        ((ImageView)view1.findViewById(R.id.icon)).setImageDrawable(folderentry.loadIcon(AppListMultiple.getIconCache(activity)));
        ((TextView)view1.findViewById(R.id.title)).setText(folderentry.getTitle());
        ((CheckBox)view1.findViewById(R.id.checkbox)).setChecked(AppListMultiple.getSelected(activity)[i]);
        view1.setOnClickListener(activity);
        // One listener serves all rows and receives no position, so the entry is attached as the
        // tag for it to read.
        view1.setTag(folderentry);
        return view1;
    }
}
