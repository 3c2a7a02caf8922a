/*
 * Tab indicator whose text lives in a text_label child found once in onFinishInflate; getText,
 * setText and setTextColor all forward to that label, so they work only after inflation has
 * finished.
 */
package net.renrira.launcher;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class DrawerTabIndicator extends RelativeLayout {
    private TextView label;

	public DrawerTabIndicator(final Context context) {
		super(context);
	}

	public DrawerTabIndicator(final Context context, final AttributeSet attrs) {
		super(context, attrs);
	}

	public DrawerTabIndicator(final Context context, final AttributeSet attrs, final int defStyle) {
		super(context, attrs, defStyle);
	}
	
	@Override
	public void onFinishInflate() {
		label = (TextView) findViewById(R.id.text_label);
	}

	public final CharSequence getText() {
		return label.getText();
	}

	public void setText(final CharSequence text) {
		label.setText(text);
	}

	public void setTextColor(final int color) {
		label.setTextColor(color);
	}
}
