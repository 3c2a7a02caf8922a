package net.renrira.launcher.screenlock;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.format.DateFormat;
import android.view.Gravity;
import android.widget.TextView;

import java.util.Date;

import unnamed.ScreenLockClockReceiver;

/**
 * The time and date on the lock screen, kept current by the time broadcasts.
 */
public class ScreenLockClockView extends TextView {
	private final ScreenLockClockReceiver receiver = new ScreenLockClockReceiver(this);

	public ScreenLockClockView(Context context) {
		super(context);
		setGravity(Gravity.CENTER);
	}

	public void refresh() {
		Date now = new Date();
		setText(DateFormat.getTimeFormat(getContext()).format(now) + "\n"
				+ DateFormat.getDateFormat(getContext()).format(now));
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		IntentFilter filter = new IntentFilter(Intent.ACTION_TIME_TICK);
		filter.addAction(Intent.ACTION_TIME_CHANGED);
		filter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
		getContext().registerReceiver(receiver, filter);
		refresh();
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		getContext().unregisterReceiver(receiver);
	}
}
