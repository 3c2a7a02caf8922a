/*
 * Base for choosing a settings screen from manufacturer and model; set the device info before
 * asking for components.
 */
package unnamed;

public abstract class SettingsComponentResolver
{
	protected String manufacturer;
	protected String model;
	
	public abstract void setDeviceInfo(String manufacturer, String model);
	
	public abstract String[] getSettingsComponents();
}
