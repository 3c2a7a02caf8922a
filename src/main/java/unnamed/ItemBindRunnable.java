/*
 * Deferred task that asks the loader task for a still-usable callbacks object and, only if one is
 * returned, binds the stored widget item through it; otherwise it does nothing.
 */
package unnamed;

final class ItemBindRunnable implements Runnable{
    private LauncherCallbacks callerRef;

    private LoaderTask owner;

    private WidgetItem widgetItem;

    ItemBindRunnable(LoaderTask owner, LauncherCallbacks callerRef,
            WidgetItem widgetItem) {
        this.owner = owner;
        this.callerRef = callerRef;
        this.widgetItem = widgetItem;
    }

    @Override
    public final void run() {
        LauncherCallbacks callerRef = this.owner.tryGetCallbacks(this.callerRef);
        if (callerRef != null)
            callerRef.bindCallback(this.widgetItem);
    }
}
