/*
 * Sorts items by ascending position, so position 1 comes before position 4.
 */
package unnamed;

import java.util.Comparator;

public final class ItemPositionComparator implements Comparator {
    public final int compare(Object obj1, Object obj2) {
        ItemInfo item1 = (ItemInfo) obj1;
        ItemInfo item2 = (ItemInfo) obj2;
        return item1.position - item2.position;
    }
}
