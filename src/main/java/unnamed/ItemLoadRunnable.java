/*
 * Deferred task that resolves the callbacks through the loader task and, only when that yields a
 * non-null object, adds the stored folder view to it.
 */
package unnamed;

final class ItemLoadRunnable implements Runnable{

    private LauncherCallbacks callerRef;

    private FolderView item;

    private LoaderTask owner;

    ItemLoadRunnable(LoaderTask owner, LauncherCallbacks callerRef,
            FolderView item) {
        this.owner = owner;
        this.callerRef = callerRef;
        this.item = item;
    }

    @Override
    public final void run() {
        LauncherCallbacks callerRef = this.owner.tryGetCallbacks(this.callerRef);
        if (callerRef != null)
            callerRef.addItem(this.item);
    }
}
