/*
 * A component that ComponentRegistry starts through startAll and stops through stopAll.
 */
package unnamed;

public interface Startable  extends LauncherBase{
	public abstract void start2();

	public abstract void stop();
}
