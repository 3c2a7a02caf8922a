/*
 * Orders map keys by their mapped values, using LauncherUtils.collator when both values are
 * strings and compareTo otherwise.
 */
package unnamed;

import java.util.Comparator;
import java.util.Map;

public final class MapValueComparator implements Comparator {

    private Map map;

    private boolean asc;

    public MapValueComparator(Map map, boolean asc) {
        this.map = map;
        this.asc = asc;
    }

    public final int compare(Object a, Object b) {
        Comparable val_A = (Comparable) map.get(a);
        Comparable val_B = (Comparable) map.get(b);

        int diff;
        if (val_A == null && val_B == null) {
            diff = 0;
        } else if (val_A == null) {
            diff = 1;
        } else if (val_B == null) {
            diff = -1;
        } else if (val_A instanceof String && val_B instanceof String) {
            diff = LauncherUtils.collator.compare((String) val_A, (String) val_B);
        } else {
            diff = val_A.compareTo(val_B);
        }

        // Keys with null values sort last and are not flipped; asc true negates the order, putting
        // larger values first. Ties return -1, so the result is never 0.
        if (asc && val_A != null && val_B != null) {
            diff = -diff;
        }

        return diff == 0 ? -1 : diff;
    }

}
