package unnamed;

/**
 * Empty hooks. Subclasses override only the ones they need.
 */
public class ActionCallbacks {

    public void onStart() {}

    public void onUpdate() {}

    public void onStop() {}
}
