/*
 * ArrayAdapter that renders folder entries as FolderAppIcon views for a UserFolder, which receives
 * each icon's clicks and long clicks. columnCount starts from the folder's state and is passed to
 * every icon's setDeleteMode; changing it through setColumnCount redraws all items.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import java.util.List;

import net.renrira.launcher.FolderAppIcon;
import net.renrira.launcher.LauncherApplication;
import net.renrira.launcher.R;
import net.renrira.launcher.UserFolder;

public final class UserFolderAdapter extends ArrayAdapter {

    private final UserFolder folder;
    private final IconCache iconCache;
    private final LayoutInflater inflater;
    private int columnCount;

    /**
     * An unchanged value returns early, so no redundant redraw is triggered.
     */
    public final void setColumnCount(int num) {
        if (num != columnCount) {
            columnCount = num;
            notifyDataSetChanged();
        }
    }

    public final View getView(int index, View children, ViewGroup folderviewgroup) {
    	FolderAppIcon icon;
        FolderEntry entry = (FolderEntry) getItem(index);
        if(children == null)
            children = inflater.inflate(R.layout.user_folder_boxed, folderviewgroup, false);
        
        icon = (FolderAppIcon)children;
        icon.setIconDrawable(entry.loadIcon(iconCache));
        icon.setTitle(entry.getTitle());
        
        children.setTag(entry);
        icon.setDeleteMode(columnCount);
        icon.setOnClickListener(folder);
        icon.setOnLongClickListener(folder);
        // The entry being dragged is hidden, so its slot shows as a gap.
        children.setVisibility(entry == folder.getDraggedItem() ? View.GONE : View.VISIBLE);
        // Recycled views may still carry an animation from their previous item.
        children.clearAnimation();
        
        return children;
    }

    public UserFolderAdapter(Context context, UserFolder folder, List objects)
    {
        // Passes resource id 0 because getView inflates its own layout.
        super(context, 0, objects);
        inflater = LayoutInflater.from(context);
        iconCache = ((LauncherApplication)context.getApplicationContext()).getIconCache();
        this.folder = folder;
        columnCount = folder.getState();
    }
}
