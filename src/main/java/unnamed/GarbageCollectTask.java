/*
 * Runnable that only calls System.gc(), which the JVM may treat as a hint.
 */
package unnamed;

/** Requests a garbage collection. */
final class GarbageCollectTask implements Runnable {
    GarbageCollectTask(LoaderTask loadertask) {
    }

    public final void run() {
        System.gc();
    }
}
