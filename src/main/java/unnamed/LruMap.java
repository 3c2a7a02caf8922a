/*
 * Access-ordered map that evicts its least recently used entry once a put pushes the size above
 * mMaxSize.
 */
package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

final class LruMap extends LinkedHashMap {

    private int mMaxSize;

    LruMap(ReferenceLruCache cache, int initialCapacity, float loadFactor, boolean accessOrder, int maxSize) {
        super(16, .75F, true);
        mMaxSize = maxSize;
    }

    @Override
    protected final boolean removeEldestEntry(Map.Entry entry) {
        // For example, with a limit of 512 the 513th entry evicts the eldest one.
        return size() > mMaxSize ? true : false;
    }
}
