/*
 * Deferred task carrying a folder view and a map. When run, it asks the loader task for usable
 * callbacks and, if any are returned, passes both values to addItemWithParams; a null result makes
 * the run a no-op.
 */
package unnamed;

import java.util.HashMap;

final class ItemMapRunnable implements Runnable{
    private LauncherCallbacks callerRef;

    private HashMap widgetMap;

    private FolderView item;

    private LoaderTask owner;

    ItemMapRunnable(LoaderTask owner, LauncherCallbacks callerRef,
            FolderView item, HashMap widgetMap) {
        this.owner = owner;
        this.callerRef = callerRef;
        this.item = item;
        this.widgetMap = widgetMap;
    }

    @Override
    public final void run() {
        LauncherCallbacks callerRef = this.owner.tryGetCallbacks(this.callerRef);
        if (callerRef != null)
            callerRef.addItemWithParams(this.item, this.widgetMap);
    }
}
