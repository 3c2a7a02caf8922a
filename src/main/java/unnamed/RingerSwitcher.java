/*
 * Ringer mode switcher that treats only normal mode as on, though it shows three icons. Each
 * setEnabled call ignores its argument and advances the mode one step in the silent, vibrate,
 * normal cycle; the ringer-mode-changed broadcast then maps the new mode to 1 or 0 through
 * applyState, while getIcon reads the mode directly to choose the silent, vibrate or sound icon.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;

import net.renrira.launcher.R;
import net.renrira.launcher.switcher.AbstractSwitcherView;

/**
 * Ringer Switcher
 */
public final class RingerSwitcher extends SwitcherBase {

	private AudioManager audioManager;

	private RingerSwitcher(Context context, AbstractSwitcherView view) {
		super(context, null);
		audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
	}

	public RingerSwitcher(Context context) {
		this(context, null);
	}

	@Override
	public int getIconForState(boolean on) {
		return 0;
	}

	// 更新图标到正确的状态
	@Override
	public int getIcon(Context context) {
		int icon;
		// Unknown modes fall back to the sound-on icon.
		switch (audioManager.getRingerMode()) {
		case AudioManager.RINGER_MODE_SILENT:
			icon = R.drawable.switcher_sound_state_off;
			break;
		case AudioManager.RINGER_MODE_VIBRATE:
			icon = R.drawable.switcher_sound_state_vibrate;
			break;
		case AudioManager.RINGER_MODE_NORMAL:
			icon = R.drawable.switcher_sound_state_on;
			break;
		default:
			icon = R.drawable.switcher_sound_state_on;
		}
		return icon;
	}

	@Override
	public int readSystemState(Context context) {
		// Silent and vibrate both read as 0, so the on/off state can't tell them apart; the icon
		// can.
		return audioManager == null ? 4
				: audioManager.getRingerMode() == AudioManager.RINGER_MODE_NORMAL ? 1
						: 0;
	}

	@Override
	public void setEnabled(Context context, boolean enabled) { // cycles silent -> vibrate -> normal -> silent
		if (audioManager == null)
			return;

		// Any other mode leaves the ringer unchanged.
		switch (audioManager.getRingerMode()) {
		case AudioManager.RINGER_MODE_SILENT:
			audioManager.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
			break;
		case AudioManager.RINGER_MODE_VIBRATE:
			audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
			break;
		case AudioManager.RINGER_MODE_NORMAL:
			audioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
			break;
		}
	}
	
	@Override
	public void onStateChanged(Context context, Intent intent) {
		String action = intent.getAction();
		if (AudioManager.RINGER_MODE_CHANGED_ACTION.equals(action)) {
			// A missing mode extra defaults to vibrate, which reads as off.
			applyState(context, intent.getIntExtra(AudioManager.EXTRA_RINGER_MODE, AudioManager.RINGER_MODE_VIBRATE) == AudioManager.RINGER_MODE_NORMAL ? 1
					: 0);
		}
	}

	@Override
	public String getAction() {
		return AudioManager.RINGER_MODE_CHANGED_ACTION;
	}

	@Override
	public boolean shouldShowToast() {
		return false;
	}

	@Override
	public int getTitleRes() {
		return R.string.switcher_ringer;
	}

	@Override
	protected int getTypeRes() {
		return R.integer.switcher_type_ringer;
	}

}
