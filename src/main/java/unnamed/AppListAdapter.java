/*
 * Feeds a sectioned app grid to a list view, where each list position is one row of icons drawn
 * from the ListSectionIndexer that appList supplies. getView finds the row's section and its index
 * within that section, then takes the perPage apps that fill it. It binds them to a new or reused
 * DrawerAppsListItem and sets appList as each icon's click and long-click listener. The first row
 * of each section also carries the section title.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

import net.renrira.launcher.DrawerAppsList;
import net.renrira.launcher.DrawerAppsListAppIcon;
import net.renrira.launcher.DrawerAppsListItem;

public final class AppListAdapter
        extends BaseAdapter {

    private DrawerAppsList appList;

    public AppListAdapter(DrawerAppsList inSearchList) {
        this.appList = inSearchList;
    }

    /**
     * Refresh App List.
     */
    public final void refresh() {
        notifyDataSetChanged();
    }

    /**
     * Get Item Count.
     * 
     * @return Item count.
     */
    @Override
    public final int getCount() {
        // Each position is a row, so the count is the indexer's pageCount rather than the number
        // of apps.
        return appList.getIndexer().pageCount;
    }

    /**
     * Get Item.
     * 
     * @param position
     *        item position.
     */
    @Override
    public final Object getItem(int position) {
        // Returns the position itself, boxed as an Integer, not an app object.
        return position;
    }

    /**
     * Get Item Id.
     * 
     * @param position
     *        item position.
     */
    @Override
    public final long getItemId(int position) {
        return position;
    }

    /**
     * Get View.
     * 
     * @param position
     *        Item position.
     * @param convertView
     *        original view to reuse.
     * @param parent
     *        Parent view.
     */
    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        DrawerAppsListItem row = null;
        if (convertView == null) {
            row = new DrawerAppsListItem(appList.getContext());
        } else {
            row = ((DrawerAppsListItem) convertView);
        }

        /* map top row of section to list view position */
        int sectionNumber = appList.getIndexer().getSectionForPosition(position);
        ListSectionIndexer indexer = appList.getIndexer();
        int headerPosition;
        // A section outside the titles range gives headerPosition -1, and every cell in the row is
        // left empty below.
        if (sectionNumber >= 0 && sectionNumber < indexer.titles.length) {
            headerPosition = indexer.pageStarts[sectionNumber];
        } else {
            headerPosition = -1;
        }

        /* get data and place it in grid cells */
        ListSectionIndexer rowIndexer = appList.getIndexer();
        // Example: if the section starts at row 5 and position is 7, rowInSection is 2, and with
        // perPage 4 the cells take that section's apps 8 to 11. Indices past the end of the list
        // stay null.
        int rowInSection = position - headerPosition;
        LauncherAppInfo[] elements = new LauncherAppInfo[rowIndexer.perPage];
        if (sectionNumber >= 0 && sectionNumber < rowIndexer.titles.length) {
            List sectionApps = rowIndexer.items[sectionNumber];
            for (int column = 0; column < rowIndexer.perPage; column++) {
                int appIndex = rowIndexer.perPage * rowInSection + column;
                if (appIndex >= 0 && appIndex < sectionApps.size()) {
                    elements[column] = (LauncherAppInfo) sectionApps.get(appIndex);
                }
            }
        }
        DrawerAppsListAppIcon[] icons = row.getIcons();
        // A reused row may hold a different number of icons, so it is resized to perPage before
        // binding.
        if (icons.length != elements.length) {
            row.setIconCount(elements.length);
            icons = row.getIcons();
        }

        for (int j = 0; j < elements.length; ++j) {
            if (elements[j] != null) {
                icons[j].setLabel(elements[j].title);
                icons[j].setIconDrawable(elements[j].icon);
                icons[j].setTag(elements[j]);
                icons[j].setOnClickListener(appList);
                icons[j].setOnLongClickListener(appList);
                icons[j].updateDeleteVisibility(appList.getMode());
                // The app being dragged keeps its cell but is made invisible, so the other icons
                // do not shift.
                if (elements[j] == appList.getDraggedApp()) {
                    icons[j].setVisibility(View.INVISIBLE);
                } else {
                    icons[j].setVisibility(View.VISIBLE);
                }
            } else {
                // Empty cells lose their tag and listeners, so a reused row cannot act on the app
                // it showed before.
                icons[j].setLabel(null);
                icons[j].setIconDrawable(null);
                icons[j].setTag(null);
                icons[j].setOnClickListener(null);
                icons[j].setOnLongClickListener(null);
                icons[j].updateDeleteVisibility(appList.getMode());
                icons[j].setVisibility(View.INVISIBLE);
            }
        }

        // Set Section header.
        if (position == headerPosition) {
            row.setSectionHeader(appList.getIndexer().titles[sectionNumber]);
        } else {
            row.setSectionHeader(null);
        }
        return row;
    }
}
