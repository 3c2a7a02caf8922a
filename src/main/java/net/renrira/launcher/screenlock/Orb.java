package net.renrira.launcher.screenlock;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.Gravity;
import android.view.MotionEvent;

import unnamed.BatteryReceiver2;
import unnamed.Circle;

/**
 * The handle in the centre of the lock circle. It shows the battery level while charging, follows
 * the finger inside the circle and, when let go, asks the activity to open what it was dropped on.
 */
public class Orb extends android.widget.TextView {
	private final ScreenLockActivity activity;
	private final Circle activeArea;
	private final BatteryReceiver2 batteryReceiver = new BatteryReceiver2(this);
	private boolean charging;
	private int batteryLevel;
	private float downX;
	private float downY;

	public Orb(ScreenLockActivity activity, Circle activeArea) {
		super(activity);
		this.activity = activity;
		this.activeArea = activeArea;
		setGravity(Gravity.CENTER);
		setCompoundDrawablesWithIntrinsicBounds(0, android.R.drawable.presence_online, 0, 0);
	}

	public static void setCharging(Orb orb, boolean charging) {
		orb.charging = charging;
	}

	public static void setBatteryLevel(Orb orb, int level) {
		orb.batteryLevel = level;
	}

	public static void updateBattery(Orb orb) {
		orb.setText(orb.charging ? orb.batteryLevel + "%" : null);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		Intent battery = getContext().registerReceiver(batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
		if (battery != null)
			batteryReceiver.onReceive(getContext(), battery);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		getContext().unregisterReceiver(batteryReceiver);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int x = activeArea.centerX + (int) (event.getRawX() - downX);
		int y = activeArea.centerY + (int) (event.getRawY() - downY);
		int clampedX = activeArea.clampX(x, y);
		int clampedY = activeArea.clampY(x, y);
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				downX = event.getRawX();
				downY = event.getRawY();
				return true;
			case MotionEvent.ACTION_MOVE:
				setTranslationX(clampedX - activeArea.centerX);
				setTranslationY(clampedY - activeArea.centerY);
				return true;
			case MotionEvent.ACTION_UP:
				setTranslationX(0);
				setTranslationY(0);
				activity.onOrbDropped(clampedX, clampedY);
				return true;
			case MotionEvent.ACTION_CANCEL:
				setTranslationX(0);
				setTranslationY(0);
				return true;
		}
		return super.onTouchEvent(event);
	}
}
