/*
 * Gives APN switchers a device settings resolver; for any other switcher, resolver stays null.
 */
package unnamed;

public final class SettingsResolverHolder
{
	public SettingsComponentResolver resolver;
	
	public SettingsResolverHolder(SwitcherBase switcher)
	{
		if (switcher instanceof ApnSwitcher)
		{
			resolver = new DeviceSettingsResolver();
		}
	}
}
