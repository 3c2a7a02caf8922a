/*
 * GPS switcher that shows the GPS provider's enabled state but does not change it: toggle opens
 * the system location settings screen and setEnabled is empty. The providers-changed broadcast
 * makes onStateChanged re-read the provider, so the icon follows whatever the user chose in
 * settings.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;

import net.renrira.launcher.R;
import net.renrira.launcher.switcher.AbstractSwitcherView;

/**
 * GPS Switcher
 */
public final class GpsSwitcher extends SwitcherBase {

	@SuppressWarnings("unused")
	private GpsSwitcher(Context context, AbstractSwitcherView view) {
		super(context, null);
	}

	public GpsSwitcher(Context context) {
		this(context, null);
	}
	

	@Override
	public int getIconForState(boolean on) {
		return on ? R.drawable.switcher_gps_on : R.drawable.switcher_gps_off; 
	}

	@Override
	public int readSystemState(Context context) {
		LocationManager locationManager = (LocationManager) context
				.getSystemService(Context.LOCATION_SERVICE);
		// No location service reads as 4.
		if (locationManager == null)
			return 4;
		// 判断GPS是否正常启动
		boolean gpsEnabled = locationManager
				.isProviderEnabled(LocationManager.GPS_PROVIDER);
		return gpsEnabled ? 1 : 0;
	}

	// 区别于系统的行为，本Switcher仅启动GPS Setting，透传给系统处理
	@Override
	public void toggle(Context context) {
		Intent intent = new Intent(
				Settings.ACTION_LOCATION_SOURCE_SETTINGS);
		// The new-task flag lets the screen start from a context that may not be an activity.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
	
	@Override
	public void setEnabled(Context context, boolean enabled) {	
	}
	
	@Override
	public boolean shouldShowToast() {
		return false;
	}

	@Override
	public int getTitleRes() {
		return R.string.switcher_gps;
	}

	@Override
	public void onStateChanged(Context context, Intent intent) {
		// Reads the provider instead of using the broadcast's extras.
		applyState(context, readSystemState(context));
	}

	@Override
	public String getAction() {
		return LocationManager.PROVIDERS_CHANGED_ACTION;
	}

	@Override
	protected int getTypeRes() {
		return R.integer.switcher_type_gps;
	}

}
