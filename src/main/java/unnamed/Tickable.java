/*
 * A component that ComponentRegistry calls once for each tickAll.
 */
package unnamed;

public interface Tickable extends LauncherBase{
	public abstract void tick();
}
