/*
 * Holds a value weakly but its key strongly, so a queued reference identifies its map entry.
 */
package unnamed;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;

final class WeakKeyReference extends WeakReference {

    Object mKey;

    public WeakKeyReference(Object key, Object value, ReferenceQueue queue) {
        super(value, queue);
        mKey = key;
    }
}
