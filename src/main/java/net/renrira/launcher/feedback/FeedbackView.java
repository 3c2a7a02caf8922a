/*
 * A widget view whose single label, icon above text, opens the feedback screen on a tap.
 */
package net.renrira.launcher.feedback;

import android.app.Activity;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import net.renrira.launcher.FeedbackActivity;
import net.renrira.launcher.R;
import net.renrira.launcher.widget.WidgetView;

/**
 * One-cell widget view: an icon and label that open the feedback screen.
 */
public class FeedbackView extends WidgetView implements View.OnClickListener, View.OnLongClickListener {

	public FeedbackView(Activity context) {
		super(context);
		TextView label = new TextView(context);
		label.setGravity(Gravity.CENTER);
		label.setText(R.string.feedback);
		label.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.menu_feedback, 0, 0);
		addView(label);
		label.setOnClickListener(this);
		label.setOnLongClickListener(this);
	}

	@Override
	public String getWidgetName() {
		return getContext().getString(R.string.feedback);
	}

	@Override
	public void onClick(View v) {
		getContext().startActivity(new Intent(getContext(), FeedbackActivity.class));
	}

	@Override
	public boolean onLongClick(View v) {
		// Passes a long press on the label to the widget view's own long-click handling, so
		// long-pressing the label acts like long-pressing the widget.
		return performLongClick();
	}
}
