/*
 * Activity that keeps a duplicate-free list of ActionCallbacks and, after each of its own onStart,
 * onStop and onDestroy steps, calls the matching callback on every listener in registration order.
 */
package net.renrira.launcher.gallery;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.Iterator;

import unnamed.ActionCallbacks;

public class MonitoredActivity extends NoSearchActivity {

    private final ArrayList listeners = new ArrayList();


    public final void addListener(ActionCallbacks listener) {
        // contains compares by equals, so a listener equal to one already held is ignored.
        if (!listeners.contains(listener))
            listeners.add(listener);
    }

    public final void removeListener(ActionCallbacks listener) {
        listeners.remove(listener);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Iterator iterator = listeners.iterator();
        while (iterator.hasNext()) {
            iterator.next();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Iterator iterator = listeners.iterator();
        while (iterator.hasNext()) {
            final ActionCallbacks listener = (ActionCallbacks) iterator.next();
            listener.onActivityDestroyed();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Listeners must not add or remove listeners from inside these callbacks, since the
        // ArrayList iterator fails on changes made while it runs.
        Iterator iterator = listeners.iterator();
        while (iterator.hasNext()) {
            final ActionCallbacks listener = (ActionCallbacks) iterator.next();
            listener.onActivityStarted();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        Iterator iterator = listeners.iterator();
        while (iterator.hasNext()) {
            final ActionCallbacks listener = (ActionCallbacks) iterator.next();
            listener.onActivityStopped();
        }
    }
}
