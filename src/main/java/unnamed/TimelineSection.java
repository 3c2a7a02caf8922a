/*
 * Sorts the drawer's apps into four buckets by lastUpdateTime, comparing it against cutoffs from
 * LauncherUtils.getDateOffsetDays for offsets of 0, -7 and -30 days. Labels are loaded from string
 * resources in the constructor. The buckets are created once and refilled by each refresh.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.renrira.launcher.DrawerAppsList;
import net.renrira.launcher.R;

public class TimelineSection implements PageDataSource {

    private String[] labels;
    private List[] buckets;
    private ArrayList apps;

    public TimelineSection() {
    }

    public TimelineSection(DrawerAppsList appsList, ArrayList apps) {
        // Four slots, one per label; labels[i] titles buckets[i].
        labels = new String[4];
        buckets = new List[4];
        this.apps = apps;
        labels[0] = appsList.getContext().getString
                (R.string.drawer_apps_installed_time_today);
        labels[1] = appsList.getContext().getString
                (R.string.drawer_apps_installed_time_last_seven_days);
        labels[2] = appsList.getContext().getString
                (R.string.drawer_apps_installed_time_last_month);
        labels[3] = appsList.getContext().getString
                (R.string.drawer_apps_installed_time_earlier);
        for (int i = 0; i < buckets.length; i++)
            buckets[i] = new ArrayList();
        
    }

    @Override
    public final void refresh() {
        for (int i = 0; i < buckets.length; i++)
            buckets[i].clear();

        ArrayList apps1 = apps;
        int N = apps1.size();
        // Cutoffs are computed once per refresh so every app is compared against the same
        // instants.
        Date dateToday = LauncherUtils.getDateOffsetDays(0);
        Date date7 = LauncherUtils.getDateOffsetDays(-7);
        Date date30 = LauncherUtils.getDateOffsetDays(-30);
        for (int i = 0; i < N; i++) {
            LauncherAppInfo appInfo = (LauncherAppInfo) apps1.get(i);
            int index = 0;
            long lastUpdate = appInfo.lastUpdateTime;
            // Checked from the newest cutoff down, and the first match wins. A time at or after
            // the 0-day cutoff goes to index 0, one between the -7 and 0 cutoffs to 1, one between
            // the -30 and -7 cutoffs to 2, and any time below all three to 3.
            if (lastUpdate >= dateToday.getTime())
                index = 0;
            else 
            if (lastUpdate >= date7.getTime())
                index = 1;
            else 
            if (lastUpdate >= date30.getTime())
                index = 2;
            else
                index = 3;
            buckets[index].add(appInfo);
        }
    }

    @Override
    public final String[] getTitles() {
        return labels;
    }

    @Override
    public final List[] getItems() {
        return buckets;
    }

    @Override
    public final int getColumnCount() {
        return R.drawable.drawer_apps_timeline;
    }

    @Override
    public final boolean isLoaded() {
        return true;
    }

    @Override
    public final int getPageCount() {
        return R.integer.timeline_text_size;
    }
}
