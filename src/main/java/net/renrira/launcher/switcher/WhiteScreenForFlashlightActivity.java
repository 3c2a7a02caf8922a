/*
 * Full-screen white activity at maximum window brightness, kept on, that serves as a light and can
 * also drive a device flashlight. initFlashlight, reached through its static accessor, picks a
 * SwitchFeature implementation by device model, attaches it to the white root layout and enables
 * it. The lit flag, set from outside through setLit, gates turnOff, which disables the flashlight
 * and drops it. Back, pause, destroy and stop with the flashlight on call turnOff, and Back and
 * that stop case also finish the activity.
 */
package net.renrira.launcher.switcher;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import unnamed.AppList2;
import unnamed.CameraFlashController;
import unnamed.CameraFlashlight;
import unnamed.HardwareServiceFlashlight;
import unnamed.ReflectFlashlight;
import unnamed.SwitchFeature;
import unnamed.WhiteScreenHandler;

/**
 * 点亮白屏用
 */
public class WhiteScreenForFlashlightActivity extends Activity {

	private SwitchFeature flashlight;
	private FrameLayout rootLayout;
	private PowerManager.WakeLock wakeLock;
	private boolean lit = false;

	private Handler handler = new WhiteScreenHandler(this);

	public static SwitchFeature getFlashlight(WhiteScreenForFlashlightActivity activity) {
		return activity.flashlight;
	}

	public static boolean initFlashlightFor(WhiteScreenForFlashlightActivity activity, Context context) {
		return activity.initFlashlight(context);
	}

	public static boolean setLit(WhiteScreenForFlashlightActivity activity, boolean lit) {
		activity.lit = lit;
		return true;
	}

	public static Handler getHandler(WhiteScreenForFlashlightActivity activity) {
		return activity.handler;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.requestWindowFeature(Window.FEATURE_NO_TITLE);

		Window wd = this.getWindow();
		wd.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		wd.setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		WindowManager.LayoutParams manager = wd.getAttributes();
		// 1.0 is the top of the 0-to-1 window brightness range, overriding the user's setting
		// while this window shows.
		manager.screenBrightness = 1.0f;
		wd.setAttributes(manager);

		this.rootLayout = new FrameLayout(this);
		rootLayout.setBackgroundColor(Color.WHITE);
		rootLayout.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

		this.setContentView(rootLayout);
	}

	private boolean initFlashlight(Context context) {
		boolean inited = false;

		try {
			SwitchFeature acc = null;
			Context ctx = context.getApplicationContext();
			// Models are compared case-insensitively. Three listed models use the hardware-service
			// flashlight if it is available, and two use CameraFlashlight with no availability
			// check. All others try CameraFlashController and then ReflectFlashlight, ending with
			// null if neither is available.
			String model = AppList2.getModel().toLowerCase();

			if (model.equalsIgnoreCase("xt702")
					|| model.equalsIgnoreCase("milestone")
					|| model.equalsIgnoreCase("milestone xt720")) {
				acc = new HardwareServiceFlashlight();
				if (!acc.isAvailable()) {
					acc = null;
				}
			} else if (model.equalsIgnoreCase("gt-s5830")
					|| model.equalsIgnoreCase("gt-p1000")) {
				acc = new CameraFlashlight(ctx);
			} else {
				acc = new CameraFlashController(ctx);
				if (!acc.isAvailable()) {
					acc = new ReflectFlashlight(ctx);
					if (!acc.isAvailable()) {
						acc = null;
					}
				}
			}

			this.flashlight = acc;

			// Without an available implementation the screen only stays white and false is
			// returned; an exception during selection also leaves flashlight null.
			if (this.flashlight != null) {
				this.flashlight.attachTo(rootLayout);
				this.flashlight.enable();
				inited = true;
			}
		} catch (Exception e) {
			this.flashlight = null;
		}

		return inited;
	}

	@Override
	protected void onResume() {
		super.onResume();

		// A screen-dim wake lock is taken only while a flashlight exists and is not yet enabled,
		// and only if none is held; onPause releases it.
		if (this.flashlight != null && !this.flashlight.isEnabled()) {
			if (this.wakeLock == null) {
				PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
				this.wakeLock = pm.newWakeLock(
						PowerManager.SCREEN_DIM_WAKE_LOCK, this.getClass()
								.getCanonicalName());
				this.wakeLock.acquire();
			}
		}

		// Posts message 1 to WhiteScreenHandler after 200 ms, on every resume.
		handler.sendEmptyMessageDelayed(1, 200);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Leaving the foreground with the flashlight on turns it off and ends the activity.
		if (flashlight != null && flashlight.isEnabled()) {
			this.turnOff();
			this.finish();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();

		if (this.wakeLock != null && this.wakeLock.isHeld()) {
			this.wakeLock.release();
			this.wakeLock = null;
		}

		if (this.flashlight != null && this.flashlight.isEnabled()) {
			this.turnOff();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		this.turnOff();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent evt) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			this.turnOff();
			this.finish();
			break;

		default:
			break;
		}

		return super.onKeyDown(keyCode, evt);
	}

	private void turnOff() {
		try {
			// Does nothing unless lit is set and a flashlight exists; after disabling, both are
			// cleared so later calls do nothing, and exceptions from disable are ignored.
			if (this.lit && this.flashlight != null) {
				this.flashlight.disable();
				this.lit = false;
				this.flashlight = null;
			}
		} catch (Exception e) {
		}
	}
}
