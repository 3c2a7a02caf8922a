/*
 * Sorts app entries by descending lastUpdateTime, so the most recently updated comes first, and
 * equal times fall back to collator title order.
 */
package unnamed;

import java.util.Comparator;

public final class AppUsageComparator implements Comparator {
    public final int compare(Object obj1, Object obj2) {
        LauncherAppInfo info1 = (LauncherAppInfo) obj1;
        LauncherAppInfo info2 = (LauncherAppInfo) obj2;
        if (info1.lastUpdateTime == info2.lastUpdateTime) {
            return LauncherUtils.collator
                    .compare(info1.title, info2.title);
        }
        // Times 800 and 200 give -1, placing the newer update first.
        return info1.lastUpdateTime > info2.lastUpdateTime ? -1 : 1;
    }
}
