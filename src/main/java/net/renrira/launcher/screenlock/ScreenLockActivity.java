package net.renrira.launcher.screenlock;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import java.io.InputStream;

import unnamed.Circle;
import unnamed.LauncherPreferences;
import unnamed.LauncherUtils;
import unnamed.LockStateListener;
import unnamed.ScreenLockKeyListener;

/**
 * The built-in lock screen: the clock above a circle with the orb in its centre and the unlock,
 * phone and messaging targets on its edge. Dragging the orb onto a target dismisses the lock and
 * opens that target. Back does not leave it.
 */
public class ScreenLockActivity extends Activity {
	private Lock[] locks;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);

		DisplayMetrics dm = getResources().getDisplayMetrics();
		int radius = Math.min(dm.widthPixels, dm.heightPixels) / 3;
		Circle area = new Circle(dm.widthPixels / 2, dm.heightPixels * 2 / 3, radius);

		RelativeLayout root = new RelativeLayout(this);
		Drawable background = loadBackground();
		if (background != null)
			root.setBackgroundDrawable(background);
		root.setFocusableInTouchMode(true);
		root.setOnKeyListener(new ScreenLockKeyListener(this));

		ScreenLockClockView clock = new ScreenLockClockView(this);
		RelativeLayout.LayoutParams clockParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		clockParams.topMargin = dm.heightPixels / 8;
		root.addView(clock, clockParams);

		LockUnlock unlock = new LockUnlock(this, area, 270, root);
		LockStateListener listener = new LockStateListener(unlock);
		locks = new Lock[] { unlock, new LockPhone(this, area, 180, root, listener), new LockSms(this, area, 0, root, listener) };
		for (Lock lock : locks) {
			addOnCircle(root, lock, area, area.radius, Lock.getLockId(lock));
		}
		addOnCircle(root, new Orb(this, area), area, 0, 0);
		setContentView(root);
	}

	/** Centres the view on the point of the circle at this radius and angle. */
	private static void addOnCircle(RelativeLayout root, android.view.View view, Circle area, int radius, int angle) {
		view.measure(0, 0);
		root.addView(view, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT));
		Circle.moveView(view, area.pointX(radius, angle) - view.getMeasuredWidth() / 2,
				area.pointY(radius, angle) - view.getMeasuredHeight() / 2);
	}

	/** The custom picture, or else the home-screen wallpaper. */
	private Drawable loadBackground() {
		String uri = LauncherUtils.getStringPref(this, "key_screenlock_custom_wallpaper_uri", null);
		if ("settings_screenlock_wallpaper_type_custom".equals(LauncherPreferences.getWallpaperType(this))
				&& !TextUtils.isEmpty(uri)) {
			try {
				InputStream in = getContentResolver().openInputStream(Uri.parse(uri));
				try {
					return new BitmapDrawable(getResources(), in);
				} finally {
					in.close();
				}
			} catch (Exception e) {
				// fall back to the wallpaper
			}
		}
		return LauncherUtils.getWallpaperManager(this).peekDrawable();
	}

	/**
	 * The orb was let go at this point: on a target it unlocks and opens the target's activity;
	 * elsewhere nothing happens.
	 */
	void onOrbDropped(int x, int y) {
		Circle area = Lock.getActiveArea(locks[0]);
		for (Lock lock : locks) {
			int angle = Lock.getLockId(lock);
			if (Circle.distance(x, y, area.pointX(area.radius, angle), area.pointY(area.radius, angle)) <= area.radius / 3) {
				Intent target = lock.getTargetIntent();
				if (target != null) {
					try {
						startActivity(target.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
					} catch (android.content.ActivityNotFoundException e) {
						// nothing handles it: just unlock
					}
				}
				finish();
				return;
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		for (Lock lock : locks)
			lock.refreshState();
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK)
			return true;
		return super.dispatchKeyEvent(event);
	}
}
