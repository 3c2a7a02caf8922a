/*
 * Orders BaseIconTheme objects for BaseIconTheme.listAll; both arguments are cast, so any other
 * element type throws ClassCastException.
 */
package unnamed;

import java.util.Comparator;

/**
 * Newest first by getTime. Equal times return 0.
 */
final class TimeComparator implements Comparator {
    public final int compare(Object a, Object b) {
        BaseIconTheme ati = (BaseIconTheme) a;
        BaseIconTheme bti = (BaseIconTheme) b;

        if (ati.getTime() > bti.getTime()) {
            return -1;
        } else if (ati.getTime() < bti.getTime()) {
            return 1;
        } else {
            return 0;
        }
    }
}
