/*
 * Caches values in two tiers: a strong, access-ordered map holding the 512 most recently used
 * entries, and a map of weak references to every value put. A value evicted from the first tier
 * can still be returned while other code keeps it reachable. Each operation except clear first
 * removes weak entries whose values were collected.
 */
package unnamed;

import java.lang.ref.ReferenceQueue;
import java.util.HashMap;

public final class ReferenceLruCache {

    private final HashMap mWeakCache = new HashMap();
    private ReferenceQueue mRefQueue = new ReferenceQueue();
    private final HashMap mLruCache;

    public ReferenceLruCache(int capacity) {
        mLruCache = new LruMap(this, 16, 0.75F, true, 512);
    }

    private void expungeStaleEntries() {
        for (WeakKeyReference ref = (WeakKeyReference) mRefQueue.poll();
             ref != null;
             ref = (WeakKeyReference) mRefQueue.poll()) {
            // The identity check skips a key whose entry a newer put has already replaced.
            if (mWeakCache.get(ref.mKey) == ref) mWeakCache.remove(ref.mKey);
        }
    }

    public final synchronized Object put(Object key, Object value) {
        expungeStaleEntries();
        mLruCache.put(key, value);
        WeakKeyReference ref = (WeakKeyReference) mWeakCache.put(key, new WeakKeyReference(key, value, mRefQueue));
        return ref == null ? null : ref.get();
    }

    public final synchronized Object get(Object key) {
        expungeStaleEntries();
        // Looking in the strong tier first also refreshes that entry's place in access order.
        Object ret = mLruCache.get(key);
        if (ret == null) {
            WeakKeyReference ref = (WeakKeyReference) mWeakCache.get(key);
            ret = ref == null ? null : ref.get();
        }
        return ret;
    }

    public final synchronized void remove(Object key) {
        expungeStaleEntries();
        mLruCache.remove(key);
        mWeakCache.remove(key);
    }

    public final synchronized void clear() {
        mLruCache.clear();
        mWeakCache.clear();
        // A fresh queue keeps references from the cleared entries from being polled later.
        mRefQueue = new ReferenceQueue();
    }

}
