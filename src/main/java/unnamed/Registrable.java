/*
 * A component that ComponentRegistry passes to itself when the component is registered.
 */
package unnamed;

public interface Registrable  extends LauncherBase{
	public abstract void onRegistered(ComponentRegistry registry);
}
