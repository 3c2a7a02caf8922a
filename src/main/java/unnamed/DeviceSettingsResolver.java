/*
 * Picks the package and activity class of a settings screen for the current device, based on its
 * model and manufacturer.
 */
package unnamed;

public final class DeviceSettingsResolver extends SettingsComponentResolver
{
	/**
	 * Index 0 holds the package name and index 1 the activity class; the same array is overwritten
	 * and returned on every call.
	 */
	private String[] components = new String[] {null, null};
	
	@Override
	public final String[] getSettingsComponents()
	{
		// Model is checked before manufacturer, and both fields must have been set through
		// setDeviceInfo first.
		if (model.equalsIgnoreCase("ME525") || model.equalsIgnoreCase("MB525"))
		{
			components[0] = "com.motorola.blur.datamanager.app";
			components[1] = "com.motorola.blur.datamanager.app.DataManagerAppPreferenceActivity";
		}
		else if (manufacturer.equalsIgnoreCase("HTC"))
		{
			components[0] = "com.android.settings";
			components[1] = "com.android.settings.WirelessSettings";
		}
		else
		{
			components[0] = "com.android.phone";
			components[1] = "com.android.phone.Settings";
		}
		return components;
	}

	@Override
	public final void setDeviceInfo(String manufacturer, String model)
	{
		this.manufacturer = manufacturer;
		this.model = model;
	}

}
