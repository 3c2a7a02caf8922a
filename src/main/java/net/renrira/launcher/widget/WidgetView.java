package net.renrira.launcher.widget;

import android.app.Activity;
import android.content.Intent;
import android.widget.FrameLayout;

import unnamed.WidgetItem;

/**
 * Base of the launcher's built-in widget views (itemType 5 rows, made by WidgetViewFactory).
 * The Launcher drives every view through one set of calls:
 * <ul>
 * <li>setup(item) once, after the row is saved (so item.id is known) and before the view is placed;</li>
 * <li>onStart() when the view is placed or bound, onStop(isCurrentPage) when it leaves the workspace;</li>
 * <li>onResume()/onPause() with the activity's onResume/onPause;</li>
 * <li>onActivate()/onDeactivate() with the activity's onStart/onStop (onActivate also right after
 * onStart when the activity is already started);</li>
 * <li>onDestroy() when the view is removed or the activity is destroyed; closeDialogs() from the
 * Launcher's closeDialogs;</li>
 * <li>onActivityResult(...) for request code REQUEST_CODE, sent to the view whose widgetId equals
 * the result's EXTRA_WIDGET_ID (see createResultIntent).</li>
 * </ul>
 */
public abstract class WidgetView extends FrameLayout {
	public static final int REQUEST_CODE = 0x5717;
	public static final String EXTRA_WIDGET_ID = "widget_view_id";

	/** The id of this view's WidgetItem row; -1 until setup. */
	public long widgetId = -1;

	public WidgetView(Activity context) {
		super(context);
	}

	public void setup(WidgetItem item) {
		widgetId = item.id;
		item.widgetView = this;
		setTag(item);
	}

	public abstract String getWidgetName();

	public int getSpanX() {
		return 1;
	}

	public int getSpanY() {
		return 1;
	}

	public void onStart() {
	}

	public void onStop(boolean isCurrentPage) {
	}

	public void onResume() {
	}

	public void onPause() {
	}

	public void onActivate() {
	}

	public void onDeactivate() {
	}

	public void onDestroy() {
	}

	public void closeDialogs() {
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	/** Starts an activity whose result (made by createResultIntent) comes back to this view. */
	public void startActivityForResult(Intent intent) {
		((Activity) getContext()).startActivityForResult(intent, REQUEST_CODE);
	}

	public static Intent createResultIntent(long widgetId) {
		Intent intent = new Intent();
		intent.putExtra(EXTRA_WIDGET_ID, widgetId);
		return intent;
	}
}
