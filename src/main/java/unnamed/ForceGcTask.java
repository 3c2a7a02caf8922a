package unnamed;

/** Requests a garbage collection. */
final class ForceGcTask implements Runnable {
    ForceGcTask(LoaderTask loadertask) {
    }

    public final void run() {
        // System.gc is only a request, and the runtime may run no collection at all.
        System.gc();
    }
}
