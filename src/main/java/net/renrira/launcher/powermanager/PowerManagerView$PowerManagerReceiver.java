/*
 * Handles power-mode broadcasts for one PowerManagerView. SET_POWER_MODE with a non-empty id
 * builds the current mode from the extras, keeping the stored name and description where the
 * extras are empty, and then refreshes the mode text. SET_POWER_MODE_RESULT for a stored id marks
 * that mode current and posts message 3 on success, or posts message 2 with the error text. A
 * result for an id with no stored mode changes nothing.
 */
package net.renrira.launcher.powermanager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import unnamed.LauncherUtils;
import unnamed.PowerMode;
import unnamed.PowerModeManager;

public class PowerManagerView$PowerManagerReceiver extends BroadcastReceiver {

		private PowerManagerView view;

		public PowerManagerView$PowerManagerReceiver(PowerManagerView view) {
			this.view = view;
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			Log.i("Launcher.PowerModeReceiver", "receive intent action: " + intent.getAction());
			if ("net.renrira.launcher.action.SET_POWER_MODE".equals(intent.getAction())) {
				String id = intent.getStringExtra("mode_id");
				String name = intent.getStringExtra("mode_name");
				String description = intent
						.getStringExtra("mode_description");

				if (!TextUtils.isEmpty(id)) {
					PowerModeManager manager = PowerModeManager
							.getInstance(context);
					PowerMode mode = manager.getPowerMode(id);
					PowerMode newMode;

					// An unknown id becomes a new enabled mode with no summary, built from the
					// extras as they are, even if they are null.
					if (mode == null) {
						newMode = new PowerMode(id, name, description, null,
								true);
					} else {
						if (TextUtils.isEmpty(name)) {
							name = mode.name;
						}
						if (TextUtils.isEmpty(description)) {
							description = mode.description;
						}
						// Summary and enabled always come from the stored mode, never from the
						// broadcast.
						newMode = new PowerMode(id, name, description,
								mode.summary, mode.enabled);
					}
					PowerModeManager.getInstance(context).setCurrentPowerMode(
							newMode);
					PowerManagerView.refreshModeText(view);
				}
			} else if ("net.renrira.launcher.action.SET_POWER_MODE_RESULT".equals(intent
					.getAction())) {
				String id = intent.getStringExtra("mode_id");
				PowerMode mode = PowerModeManager.getInstance(context)
						.getPowerMode(id);
				if (mode != null) {
					String errorMsg = intent.getStringExtra("result");
					// An empty or missing result extra counts as success; codes 3 and 2 match
					// those sent by applyPowerMode.
					if (TextUtils.isEmpty(errorMsg)) {
						// Apply succeeded
						PowerModeManager.getInstance(context)
								.setCurrentPowerMode(mode);
						PowerManagerView.getMessageHandler(view).sendEmptyMessage(3);
					} else {
						// Apply failed
						Message msg = LauncherUtils.obtainMessage(
								PowerManagerView.getMessageHandler(view),
								2,
								null, errorMsg);
						PowerManagerView.getMessageHandler(view).sendMessage(msg);
					}
				}
			}
		}

	}
