/*
 * Abstract on/off feature that subclasses implement; attachTo does nothing unless overridden.
 */
package unnamed;

import android.widget.FrameLayout;

public abstract class SwitchFeature {

	public void attachTo(FrameLayout handle) {}

	/**
	 * 判断是否可用
	 * @return 是否可用
	 */
	public abstract boolean isAvailable();

	public abstract void enable();

	public abstract void disable();

	public abstract boolean isEnabled();
}
