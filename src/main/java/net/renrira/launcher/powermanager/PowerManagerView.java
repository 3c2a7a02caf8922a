/*
 * A launcher widget, four cells by one, that shows battery charge as an icon and digit images, has
 * a button that kills background tasks while an animation plays, and offers a power-mode picker.
 * Battery changes come from BatteryInfoManager's listener and are forwarded to the handler as
 * message 5. Mode results come back from the mode receiver and the apply threads as messages 3 and
 * 2. setup must run before any lifecycle callback, and the listening flags make registering and
 * unregistering repeatable across the lifecycle. The public static accessors give the handler,
 * listeners and threads access to private fields.
 */
package net.renrira.launcher.powermanager;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;

import net.renrira.launcher.R;
import net.renrira.launcher.widget.WidgetView;

import unnamed.BatteryInfoListener;
import unnamed.BatteryInfoManager;
import unnamed.BatteryStatus;
import unnamed.DialogCancelListener2;
import unnamed.InstallConfirmListener;
import unnamed.LauncherUtils;
import unnamed.PowerManagerHandler;
import unnamed.PowerModeAdapter;
import unnamed.PowerModeApplyThread;
import unnamed.PowerModeClickListener;
import unnamed.PowerModeManager;
import unnamed.PowerModeSwitchThread;
import unnamed.PowerMode;
import unnamed.ProcessCleanReceiver;
import unnamed.StatsReporter;
import unnamed.TaskKiller;
import unnamed.WidgetItem;

public class PowerManagerView extends WidgetView implements View.OnClickListener,
		View.OnLongClickListener, BatteryInfoListener {
	/**
	 * Action name made of this class name plus a suffix; batteryReceiver is registered for it
	 * while the battery listener is active.
	 */
	public static final String ACTION_OPTIMIZE_FINISHED = PowerManagerView.class
			.getName() + ".OPTIMIZE_FINISHED";
	private static final String TAG = "Launcher.PowerManagerView";

	private View mainView = null;

	private ImageView tensDigit;
	private ImageView unitsDigit;
	private ImageView hundredsDigit;

	private ImageView batteryIcon;
	private ImageView optimizerButton;
	private ImageView optimizeAnimView;
	private ImageView inactiveModeIcon;
	private TextView modeText;

	private AnimationDrawable optimizeDrawable;

	/**
	 * Starting at -1 makes the first battery callback redraw for any level of 0 or more, since
	 * onBatteryChanged compares against this field but only setBatteryLevel writes it.
	 */
	private int batteryLevel = -1;

	private Dialog dialog;
	private ProgressDialog progressDialog;

	private BatteryInfoManager batteryHelper;
	private PowerModeManager powerModeManager;

	private final Handler handler = new PowerManagerHandler(this);
	/**
	 * These flags guard each register and unregister, so a receiver is never registered twice or
	 * unregistered while unregistered, which would make unregisterReceiver throw.
	 */
	private boolean batteryListening;
	private boolean modeListening;
	private BroadcastReceiver batteryReceiver = new ProcessCleanReceiver(this);

	private BroadcastReceiver modeReceiver = new PowerManagerView$PowerManagerReceiver(this);

	public static int setBatteryLevel(PowerManagerView view, int level) {
		view.batteryLevel = level;
		return level;
	}

	/**
	 * Always sets the field to null and returns null; the dialog argument is ignored.
	 */
	public static Dialog clearDialog(PowerManagerView view, Dialog dialog) {
		view.dialog = null;
		return null;
	}

	public static ProgressDialog getProgressDialog(PowerManagerView view) {
		return view.progressDialog;
	}

	public static ProgressDialog clearProgressDialog(PowerManagerView view,
			ProgressDialog dialog) {
		view.progressDialog = null;
		return null;
	}

	public static void refreshModeText(PowerManagerView view) {
		view.updateModeText();
	}

	// Runs on its own thread with a looper: applies the mode and reports the result to the handler
	public static void applyPowerMode(PowerManagerView view, PowerMode mode) {
		// Gives the calling thread a looper so the mode code can create handlers on it; this
		// throws if the thread already has one.
		Looper.prepare();
		try {
			view.powerModeManager.applyPowerMode(mode.summary);
			// Marks the mode current only when applyPowerMode returns without an exception; the
			// handler gets 3 on success or 2 on failure.
			view.powerModeManager.setCurrentPowerMode(mode);
			view.handler.sendEmptyMessage(3);
		} catch (Exception e) {
			Log.e(TAG, "Failed to apply the powe mode: " + mode.name, e);
			view.handler.sendEmptyMessage(2);
		}
		// Runs what the mode posted to this looper, then ends the thread.
		Looper.myLooper().quitSafely();
		Looper.loop();
	}

	public static int getBatteryLevel(PowerManagerView view) {
		return view.batteryLevel;
	}

	public static ImageView getBatteryIcon(PowerManagerView view) {
		return view.batteryIcon;
	}

	public static AnimationDrawable getOptimizeDrawable(PowerManagerView view) {
		return view.optimizeDrawable;
	}

	public static ImageView getOptimizeAnimView(PowerManagerView view) {
		return view.optimizeAnimView;
	}

	public static Dialog getDialog(PowerManagerView view) {
		return view.dialog;
	}

	public static void launchPowerCtl(PowerManagerView view) {
		view.startPowerCtlActivity();
	}

	public static Handler getMessageHandler(PowerManagerView view) {
		return view.handler;
	}

	public static Context getWidgetContext(PowerManagerView view) {
		return view.mContext;
	}

	public PowerManagerView(Activity context) {
		super(context);
	}

	/**
	 * Fills every view field and fetches both singletons, so it must run before any callback that
	 * uses them. The layout is inflated into this widget. The optimizer button, battery icon and
	 * both mode areas share this click and long-click handler. The digit views are found from the
	 * whole widget, not from the main view.
	 */
	@Override
	public final void setup(WidgetItem model) {
		super.setup(model);

		BatteryInfoManager batteryHelper = BatteryInfoManager
				.getInstance(getContext());
		this.batteryHelper = batteryHelper;
		powerModeManager = PowerModeManager.getInstance(getContext());

		View mainView = inflate(mContext, R.layout.powermanager_widget, this);
		mainView.setOnLongClickListener(this);

		this.mainView = mainView.findViewById(R.id.main);

		optimizerButton = (ImageView) this.mainView
				.findViewById(R.id.power_optimizer);
		optimizerButton.setOnClickListener(this);
		optimizerButton.setOnLongClickListener(this);
		optimizeAnimView = (ImageView) this.mainView
				.findViewById(R.id.power_optimizer_anim);
		optimizeDrawable = (AnimationDrawable) optimizeAnimView.getDrawable();

		batteryIcon = (ImageView) this.mainView.findViewById(R.id.battery_power);
		batteryIcon.setOnClickListener(this);
		batteryIcon.setOnLongClickListener(this);

		inactiveModeIcon = (ImageView) this.mainView
				.findViewById(R.id.inactive_power_mode);

		View areaView = this.mainView.findViewById(R.id.power_mode_area);
		areaView.setOnClickListener(this);
		areaView.setOnLongClickListener(this);

		areaView = this.mainView.findViewById(R.id.power_mode_text_area);
		areaView.setOnClickListener(this);
		areaView.setOnLongClickListener(this);

		modeText = (TextView) this.mainView.findViewById(R.id.power_mode_text);

		hundredsDigit = (ImageView) findViewById(R.id.img_num_h);
		tensDigit = (ImageView) findViewById(R.id.img_num_t);
		unitsDigit = (ImageView) findViewById(R.id.img_num_n);
	}

	@Override
	public final int getSpanX() {
		return 4;
	}

	@Override
	public final int getSpanY() {
		return 1;
	}

	/**
	 * Pairs the battery listener with the receiver for ACTION_OPTIMIZE_FINISHED, so onStart
	 * followed by onResume registers them only once.
	 */
	private void registerBatteryListener() {
		if (!batteryListening) {
			batteryListening = true;
			batteryHelper.addListener(this);
			IntentFilter filter = new IntentFilter(ACTION_OPTIMIZE_FINISHED);
			mContext.registerReceiver(batteryReceiver, filter);
		}
	}

	private void unregisterBatteryListener() {
		if (batteryListening) {
			batteryListening = false;
			batteryHelper.removeListener(this);
			mContext.unregisterReceiver(batteryReceiver);
		}
	}

	private void unregisterModeReceiver() {
		if (modeListening) {
			modeListening = false;
			mContext.unregisterReceiver(modeReceiver);
		}
	}

	@Override
	public final String getWidgetName() {
		return getContext().getString(R.string.powermanager_name);
	}

	@Override
	public final void onPause() {
		unregisterBatteryListener();
	}

	@Override
	public final void onResume() {
		registerBatteryListener();
		updateModeText();
	}

	/**
	 * The mode receiver is registered only here and released in onStop or onDestroy; onResume and
	 * onPause leave it alone.
	 */
	@Override
	public final void onStart() {
		registerBatteryListener();
		if (!modeListening) {
			modeListening = true;
			IntentFilter filter = new IntentFilter(
					"net.renrira.launcher.action.SET_POWER_MODE");
			filter.addAction("net.renrira.launcher.action.SET_POWER_MODE_RESULT");
			mContext.registerReceiver(modeReceiver, filter);
		}
		updateModeText();
	}

	@Override
	public final void onStop(boolean visible) {
		unregisterBatteryListener();
		unregisterModeReceiver();
	}

	/**
	 * After unregistering, resets both shared singletons so that a later getInstance builds fresh
	 * ones.
	 */
	@Override
	public final void onDestroy() {
		unregisterBatteryListener();
		unregisterModeReceiver();
		PowerModeManager.resetInstance();
		BatteryInfoManager.reset();
	}

	/**
	 * Starts and stops BatteryInfoManager itself, separately from adding and removing this widget
	 * as a listener.
	 */
	@Override
	public final void onActivate() {
		batteryHelper.register();
	}

	@Override
	public final void onDeactivate() {
		batteryHelper.unregister();
	}

	/**
	 * Dismisses only the mode picker; a progress dialog that is showing stays open.
	 */
	@Override
	public final void closeDialogs() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	/**
	 * Passes a long press on any child to the widget itself.
	 */
	@Override
	public boolean onLongClick(View v) {
		return performLongClick();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.power_optimizer:
			// Starts the animation only when it is idle, so repeated taps do not restart it; the
			// stats record and task killing run on every tap.
			if (!optimizeDrawable.isRunning()) {
				optimizeAnimView.setVisibility(View.VISIBLE);
				optimizeDrawable.start();
			}
			StatsReporter.recordPowerWidget(getContext().getString(
					R.string.powermanager_optimize_name));
			TaskKiller.killBackgroundTasks(getContext());
			break;
		case R.id.battery_power:
		case R.id.power_mode_area:
		case R.id.power_mode_text_area:
			// The picker lists the stored modes plus a final entry with a null id and summary,
			// enabled, with its name and description taken from resources.
			ArrayList<PowerMode> list = powerModeManager.getPowerModes();
			// Add the mode: more
			PowerMode mode = new PowerMode(
					null,
					getContext()
							.getString(R.string.powermanager_mode_more_name),
					getContext()
							.getString(
									R.string.powermanager_mode_more_description),
					null, true);
			list.add(mode);

			PowerMode currentMode = powerModeManager.getCurrentPowerMode();
			AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
			// The listener and the adapter share one list, so a row position picks the matching
			// mode; the adapter also gets the current mode.
			PowerModeClickListener listener = new PowerModeClickListener(this, list);
			PowerModeAdapter adapter = new PowerModeAdapter(getContext(), list, currentMode,
					listener);
			builder.setTitle(R.string.powermanager_mode_select_title);
			builder.setAdapter(adapter, listener);
			builder.setOnCancelListener(new DialogCancelListener2(this));
			// Kept so that closeDialogs can dismiss it.
			dialog = builder.show();
			break;
		}
	}

	/**
	 * Picks how to apply a mode. With the power-control package installed, the activity opens if
	 * the first isServiceRunning check passes or the second fails. Only when the second passes and
	 * the first fails does a progress dialog show while PowerModeApplyThread runs. Without the
	 * package, an enabled mode brings up the install dialog, and a disabled one is applied by
	 * PowerModeSwitchThread under the same progress dialog.
	 */
	public static void applyMode(PowerManagerView view, PowerMode mode) {
		if (view.isPowerCtlInstalled()) {
			if (LauncherUtils
					.isServiceRunning(view.getContext(),
							"com.qihoo360.mobilesafe.opti.powerctl",
							"com.qihoo360.mobilesafe.opti.powerctl.PowerCtlService")
					|| !LauncherUtils
							.isServiceRunning(view.getContext(),
									"com.qihoo360.mobilesafe",
									"com.qihoo360.mobilesafe.service.PowerCtlService")) {
				view.startPowerCtlActivity();
			} else {
				view.progressDialog = LauncherUtils
						.showProgressDialog(
								view.getContext(),
								view.getContext()
										.getString(
												R.string.powermanager_mode_applying_title),
								view.getContext()
										.getString(
												R.string.powermanager_mode_applying_message),
								true, false);
				new PowerModeApplyThread(view, mode).start();
			}
		} else {
			if (mode.enabled) {
				view.showInstallDialog();
			} else {
				view.progressDialog = LauncherUtils
						.showProgressDialog(
								view.getContext(),
								view.getContext()
										.getString(
												R.string.powermanager_mode_applying_title),
								view.getContext()
										.getString(
												R.string.powermanager_mode_applying_message),
								true, false);
				new PowerModeSwitchThread(view, mode).start();
			}
		}
	}

	/**
	 * Opens the power-mode activity of that package as a new task, with a boolean extra. A missing
	 * activity and a refused permission show the same toast, and a missing package shows the
	 * install dialog.
	 */
	private void startPowerCtlActivity() {
		if (isPowerCtlInstalled()) {
			Intent intent = new Intent("com.qihoo360.mobilesafe.opti.powerctl.POWER_MODE");
			intent.setPackage("com.qihoo360.mobilesafe");
			intent.putExtra("START_BY_360LAUNCHER", true);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			try {
				getContext().startActivity(intent);
			} catch (ActivityNotFoundException ex) {
				LauncherUtils.showToastResource(getContext(),
						R.string.activity_not_found);
			} catch (SecurityException ex) {
				LauncherUtils.showToastResource(getContext(),
						R.string.activity_not_found);
			}
		} else {
			showInstallDialog();
		}
	}

	/**
	 * True only when the package exists with version code 126 or higher. A missing package throws
	 * inside the try and, like any other failure, gives false.
	 */
	private boolean isPowerCtlInstalled() {
		PackageManager packageManager = getContext().getPackageManager();
		ApplicationInfo info;
		try {
			info = packageManager.getApplicationInfo("com.qihoo360.mobilesafe",
					0);
			if (info != null) {
				PackageInfo packageInfo = packageManager.getPackageInfo(
						info.packageName, 0);
				if (packageInfo != null) {
					final int minVersionCode = 126;
					if (packageInfo.versionCode >= minVersionCode) {
						return true;
					} else {
						return false;
					}
				}
			}
		} catch (Exception ex) {
		}
		return false;
	}

	/**
	 * The first button reads install when a non-empty file exists at getMobileSafePath, and
	 * download otherwise. Both buttons share one InstallConfirmListener, and the second uses the
	 * platform's no string.
	 */
	private void showInstallDialog() {
		InstallConfirmListener listener = new InstallConfirmListener(this);
		File file = new File(LauncherUtils.getMobileSafePath());
		String button1Text;
		if (file.exists() && file.length() > 0) {
			button1Text = getContext().getString(
					R.string.powermanager_install_360_mobile_install_confirm);
		} else {
			button1Text = getContext()
					.getString(
							R.string.powermanager_install_360_mobile_download_confirm);
		}
		LauncherUtils.showTwoButtonDialog(
				getContext(),
				getContext().getString(
						R.string.powermanager_install_360_mobile_title),
				getContext().getString(
						R.string.powermanager_install_360_mobile_message),
				button1Text,
				listener,
				getContext().getString(android.R.string.no),
				listener);
	}

	/**
	 * Redraws only when the level differs from batteryLevel. The icon follows level divided by
	 * scale: above 0.5 is high, above 0.2 is middle, else low, so 45 of 100 gives 0.45 and the
	 * middle icon. With a zero scale, a positive level gives infinity and the high icon, while
	 * level 0 gives NaN, which fails both tests and selects low.
	 */
	@Override
	public final void onBatteryChanged(BatteryStatus status) {
		if (batteryLevel != status.level) {
			final float batterProgress = (float) status.level / status.scale;
			if (batterProgress > 0.5f) {
				batteryIcon.setImageResource(R.drawable.battery_high_power_full);
			} else if (batterProgress > 0.2f) {
				batteryIcon
						.setImageResource(R.drawable.battery_middle_power_full);
			} else {
				batteryIcon.setImageResource(R.drawable.battery_low_power_full);
			}
			// Below 10, only the units image is set, so 7 shows 7. From 10 to 99 the level splits
			// into tens and units, so 47 shows 4 and 7. At 100 or more the images are always 1, 0
			// and 0.
			if (status.level < 10) {
				hundredsDigit.setVisibility(View.GONE);
				tensDigit.setVisibility(View.GONE);
				unitsDigit.setImageResource(getDigitResource(status.level));
			} else if (status.level >= 10 && status.level <= 99) {
				hundredsDigit.setVisibility(View.GONE);
				tensDigit.setVisibility(View.VISIBLE);
				tensDigit.setImageResource(getDigitResource(status.level / 10));
				unitsDigit.setImageResource(getDigitResource(status.level % 10));
			} else if (status.level >= 100) {
				hundredsDigit.setVisibility(View.VISIBLE);
				hundredsDigit.setImageResource(getDigitResource(1));
				tensDigit.setVisibility(View.VISIBLE);
				tensDigit.setImageResource(getDigitResource(0));
				unitsDigit.setImageResource(getDigitResource(0));
			}

			// Message 5 carries the level in arg1 and the scale in arg2.
			Message msg = LauncherUtils.obtainMessage(
					handler, 5, null, null);
			msg.arg1 = status.level;
			msg.arg2 = status.scale;
			handler.sendMessage(msg);
		}
	}

	/**
	 * Looks up the drawable named powermanager_num_ followed by the digit; anything outside 0 to
	 * 9, such as a negative level, falls back to the zero image.
	 */
	private int getDigitResource(int digit) {
		if (digit >= 0 && digit <= 9) {
			return LauncherUtils.getDrawableId(getContext(),
					"powermanager_num_" + digit);
		} else {
			return R.drawable.powermanager_num_0;
		}
	}

	/**
	 * A null current mode shows the inactive icon and the unset text; otherwise the icon is hidden
	 * and the mode name is shown.
	 */
	private void updateModeText() {
		PowerMode mode = powerModeManager.getCurrentPowerMode();
		if (mode == null) {
			inactiveModeIcon.setVisibility(View.VISIBLE);
			modeText.setText(getContext().getString(R.string.powermanager_mode_unset));
		} else {
			inactiveModeIcon.setVisibility(View.GONE);
			modeText.setText(mode.name);
		}
	}

}
