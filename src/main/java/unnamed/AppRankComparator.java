/*
 * Sorts app entries by descending lastCalledTime, so the most recently called comes first, and
 * falls back to collator title order on ties.
 */
package unnamed;

import java.util.Comparator;

public final class AppRankComparator implements Comparator {
    public final int compare(Object obj1, Object obj2) {
        LauncherAppInfo info1 = (LauncherAppInfo) obj1;
        LauncherAppInfo info2 = (LauncherAppInfo) obj2;
        if (info1.lastCalledTime == info2.lastCalledTime) {
            return LauncherUtils.collator
                    .compare(info1.title, info2.title);
        }
        // Times 500 and 300 give -1, placing the later call first.
        return info1.lastCalledTime > info2.lastCalledTime ? -1 : 1;
    }
}
