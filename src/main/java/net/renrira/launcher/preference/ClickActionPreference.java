package net.renrira.launcher.preference;

import android.content.Context;
import android.content.res.TypedArray;
import android.preference.DialogPreference;
import android.util.AttributeSet;

import unnamed.StyleableIds;

/**
 * A preference that runs an action when clicked: with showDialog (the default) only after the
 * user confirms the dialog message. The action is the change listener given here.
 */
public class ClickActionPreference extends DialogPreference {
	private final boolean showDialog;
	private OnPreferenceChangeListener changeListener;

	public ClickActionPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, StyleableIds.ClickActionPreference);
		showDialog = a.getBoolean(StyleableIds.ClickActionPreference_showDialog, true);
		a.recycle();
	}

	public void setChangeListener(OnPreferenceChangeListener listener) {
		changeListener = listener;
	}

	@Override
	protected void onClick() {
		if (showDialog)
			super.onClick();
		else
			runAction();
	}

	@Override
	protected void onDialogClosed(boolean positiveResult) {
		if (positiveResult)
			runAction();
	}

	private void runAction() {
		if (changeListener != null)
			changeListener.onPreferenceChange(this, null);
	}
}
