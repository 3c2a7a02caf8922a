/*
 * Sorts app entries by descending calledNum, so the most-called app comes first, and equal counts
 * fall back to collator title order.
 */
package unnamed;

import java.util.Comparator;

public final class AppScoreComparator implements Comparator {
    public final int compare(Object obj1, Object obj2) {
        LauncherAppInfo info1 = (LauncherAppInfo) obj1;
        LauncherAppInfo info2 = (LauncherAppInfo) obj2;
        if (info1.calledNum == info2.calledNum) {
            return LauncherUtils.collator
                    .compare(info1.title, info2.title);
        }
        // Counts 9 and 4 give -1, placing the entry with 9 first.
        return info1.calledNum > info2.calledNum ? -1 : 1;
    }
}
