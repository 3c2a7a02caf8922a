/*
 * Offers three activity lifecycle hooks, each of which does nothing when called.
 */
package unnamed;

public class ActionCallbacks {

    public void onActivityDestroyed() {}

    public void onActivityStopped() {}

    public void onActivityStarted() {}
}
