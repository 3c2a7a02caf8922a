/*
 * Backs one menu page with parallel lists of label ids, icon ids and command ids, plus one
 * MenuItem view per entry, all inflated up front. getView hands back the stored view for a
 * position after filling in its text and icon, and getItemId yields the command id. The range
 * getters let MenuPopup copy slices when it splits a long menu into pages.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;

import net.renrira.launcher.menu.MenuItem;

public final class MenuAdapter extends BaseAdapter {

    private Context context;
    private int layoutRes;
    private ArrayList labelIds;
    private ArrayList iconIds;
    private ArrayList commandIds;
    /**
     * The views are kept for the adapter's whole life and convertView is never used, so each
     * position always shows the same view instance.
     */
    private ArrayList itemViews;

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        MenuItem menuItem = (MenuItem) itemViews.get(position);
        if (menuItem != null) {
            menuItem.setTextAndImage((Integer) labelIds.get(position), (Integer) iconIds.get(position));
        }
        return menuItem;
    }

    @Override
    public final Object getItem(int position) {
        return itemViews.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return (Integer) commandIds.get(position);
    }

    /**
     * The length of labelIds sets the item count, so iconIds and commandIds need at least that
     * many entries or the loop throws ArrayIndexOutOfBoundsException.
     */
    public MenuAdapter(Context context, int[] labelIds, int[] iconIds, int[] commandIds, int layoutRes) {
        this.context = context;
        this.layoutRes = layoutRes;
        int itemCount = labelIds.length;
        this.labelIds = new ArrayList(itemCount);
        this.iconIds = new ArrayList(itemCount);
        this.commandIds = new ArrayList(itemCount);
        this.itemViews = new ArrayList(itemCount);

        LayoutInflater inflater = LayoutInflater.from(this.context);

        for (int i = 0; i < itemCount; i++) {
            this.labelIds.add(labelIds[i]);
            this.iconIds.add(iconIds[i]);
            this.commandIds.add(commandIds[i]);
            // Inflated with no parent, so layout params on the root of layoutRes are not applied;
            // that root must be a MenuItem or the cast fails.
            this.itemViews.add((MenuItem) inflater.inflate(this.layoutRes, null, false));
        }
    }

    @Override
    public final int getCount() {
        return labelIds.size();
    }

    public final int getLayoutRes() {
        return layoutRes;
    }

    /**
     * Copies count labels starting at start; start + count must not exceed getCount(), or the list
     * lookup throws.
     */
    public final int[] getLabelIds(int start, int count) {
        int[] labels = new int[count];
        for (int i = 0; i < count; i++) {
            labels[i] = (Integer) labelIds.get(start + i);
        }
        return labels;
    }

    public final int[] getIconIds(int start, int count) {
        int[] icons = new int[count];
        for (int i = 0; i < count; i++) {
            icons[i] = (Integer) iconIds.get(start + i);
        }
        return icons;
    }

    public final int[] getCommandIds(int start, int count) {
        int[] commands = new int[count];
        for (int i = 0; i < count; i++) {
            commands[i] = (Integer) commandIds.get(start + i);
        }
        return commands;
    }
}
