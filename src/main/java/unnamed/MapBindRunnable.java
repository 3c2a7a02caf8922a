/*
 * Deferred task that hands the stored map to setParams on the callbacks, but only when the loader
 * task's tryGetCallbacks returns a non-null object for the captured reference.
 */
package unnamed;

import java.util.HashMap;

final class MapBindRunnable implements Runnable{
    private LauncherCallbacks callerRef;

    private LoaderTask owner;

    private HashMap widgetMap;

    MapBindRunnable(LoaderTask owner, LauncherCallbacks callerRef,
            HashMap widgetMap) {
        this.owner = owner;
        this.callerRef = callerRef;
        this.widgetMap = widgetMap;
    }

    @Override
    public final void run() {
        LauncherCallbacks callerRef = this.owner.tryGetCallbacks(this.callerRef);
        if (callerRef != null)
            callerRef.setParams(this.widgetMap);
    }
}
