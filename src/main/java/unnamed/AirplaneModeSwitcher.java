package unnamed;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import net.renrira.launcher.R;
import net.renrira.launcher.switcher.AbstractSwitcherView;

/**
 * switcher to toggle airplane mode
 */
public final class AirplaneModeSwitcher extends SwitcherBase
{
	/**
	 * The view argument is dropped; the base always gets null.
	 */
	private AirplaneModeSwitcher(Context context, AbstractSwitcherView view)
	{
		super(context, null);
	}
	
	public AirplaneModeSwitcher(Context context)
	{
		this(context, null);
	}

	@Override
	protected final int getTypeRes()
	{
		return R.integer.switcher_type_air_mode;
	}

	@Override
	public final int getIconForState(boolean state)
	{
		return state ? R.drawable.switcher_air_mode_state_on : R.drawable.switcher_air_mode_state_off; 
	}

	/**
	 * read the switcher state of system.
	 * 
	 * @param context
	 * @return <code>1</code> - if airplane mode is on.
	 *         <code>0</code> - if airplane mode is off.
	 */
	@Override
	public final int readSystemState(Context context)
	{
		// A missing setting reads as 0, meaning off.
		boolean isAirplaneMode = Settings.Global.getInt(context.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0) != 0;
		return isAirplaneMode ? 1 : 0;
	}
	
	/**
	 * set the enabled state
	 * 
	 * @param context
	 * @param enabled
	 */
	@Override
	public final void setEnabled(Context context, boolean enabled)
	{
		// Writes through the switcher's own context but broadcasts with the passed one. The
		// broadcast carries the new state in "state".
		try
		{
			Settings.Global.putInt(this.context.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, enabled ? 1 : 0);
			// Same action as getAction, so this switcher's own state listener also receives it.
			Intent intent = new Intent("android.intent.action.AIRPLANE_MODE");
			intent.putExtra("state", enabled);
			context.sendBroadcast(intent);
		}
		catch (SecurityException e)
		{
			// The system refuses the write here; let the user switch it in system settings.
			Intent settings = new Intent(Settings.ACTION_AIRPLANE_MODE_SETTINGS);
			settings.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(settings);
			applyState(context, readSystemState(context));
		}
	}

	/**
	 * to synchronize the switcher state
	 * 
	 * @param context
	 * @param intent
	 */
	@Override
	public final void onStateChanged(Context context, Intent intent)
	{
		// Re-reads the system setting rather than trusting the intent's extra.
		applyState(context, readSystemState(context));
	}

	@Override
	public final String getAction()
	{
		return "android.intent.action.AIRPLANE_MODE";
	}

	@Override
	public final int getTitleRes()
	{
		return R.string.switcher_air_mode;
	}
}
