/*
 * Caps a feedback field at 140 characters. A change that makes the text longer shows an overflow
 * toast and cuts the text in the getContactEdit field to its first 140 characters.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import net.renrira.launcher.FeedbackActivity;
import net.renrira.launcher.R;

public final class FeedbackContentWatcher implements TextWatcher {
    private FeedbackActivity activity;

    public FeedbackContentWatcher(FeedbackActivity activity) {
        this.activity = activity;
    }

    public final void afterTextChanged(Editable s) {
    }

    public final void beforeTextChanged(CharSequence s, int start, int count,
            int after) {
    }

    public final void onTextChanged(CharSequence s, int start, int before,
            int count) {
        if (s.length() > 140) {
            LauncherUtils.showToastResource(FeedbackActivity
                    .getHostContext(activity), R.string.feedback_input_overflow);
            // Afterwards the length is exactly 140, which fails the > 140 test, so a later
            // notification for the cut text does nothing; pasting 200 characters keeps the first
            // 140.
            FeedbackActivity.getContactEdit(activity).setText(s.subSequence(0,
                    140));
            // The cursor goes after the last kept character so typing resumes at the end.
            FeedbackActivity.getContactEdit(activity).setSelection(
                    FeedbackActivity.getContactEdit(activity).length());
        }
    }
}
