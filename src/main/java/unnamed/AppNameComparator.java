/*
 * Orders app entries by title through the shared LauncherUtils collator, not by String.compareTo,
 * and both arguments must be LauncherAppInfo.
 */
package unnamed;

import java.util.Comparator;

public final class AppNameComparator implements Comparator {
    public final int compare(Object obj1, Object obj2) {
        LauncherAppInfo info1 = (LauncherAppInfo) obj1;
        LauncherAppInfo info2 = (LauncherAppInfo) obj2;
        return LauncherUtils.collator
                .compare(info1.title, info2.title);
    }
}
