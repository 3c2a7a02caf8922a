/*
 * Shows a feedback form with a message field and a contact field, both restored from default
 * shared preferences under the keys "feedback" and "contact". Send rejects a blank message, saves
 * the contact, checks connectivity and then hands the activity to FeedbackSubmitTask. Cancel
 * clears the saved message and closes the screen. The static accessors let code outside the class
 * reach the private fields, including a progress dialog slot that starts as null; the task and
 * both text watchers are each given this activity.
 */
package net.renrira.launcher;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import unnamed.FeedbackContentWatcher;
import unnamed.FeedbackSubmitTask;
import unnamed.FeedbackTitleWatcher;
import unnamed.LauncherUtils;

public class FeedbackActivity extends Activity implements View.OnClickListener {
    private Button sendButton;
    private Button cancelButton;
    private EditText feedbackEdit;
    private EditText contactEdit;
    private ProgressDialog progressDialog = null;

    private Context hostContext;
    private SharedPreferences prefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.feedback_activity);

        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // Kept as a separate field so getHostContext can return it; it is the same object as the
        // activity.
        hostContext = this;

        sendButton = (Button) findViewById(R.id.feedback_send_btn);
        sendButton.setOnClickListener(this);

        cancelButton = (Button) findViewById(R.id.feedback_cancel_btn);
        cancelButton.setOnClickListener(this);

        feedbackEdit = (EditText) findViewById(R.id.feedback_content);
        // The draft saved by onBackPressed is restored before the watcher is attached, so
        // restoring it does not reach the watcher.
        feedbackEdit.setText(prefs.getString("feedback", ""));
        feedbackEdit.addTextChangedListener(new FeedbackTitleWatcher(this));

        contactEdit = (EditText) findViewById(R.id.contact_content);
        contactEdit.setText(prefs.getString("contact", ""));
        contactEdit.addTextChangedListener(new FeedbackContentWatcher(this));
    }

    public void onClick(View view) {
        if (view == sendButton) {
            String msg = feedbackEdit.getText().toString();
            // A message made only of whitespace, such as "   ", trims to length 0 and is rejected
            // before anything is saved or sent.
            if (msg.trim().length() == 0) {
                LauncherUtils.showToastResource(view.getContext(), R.string.feedback_not_be_empty);
                return;
            }

            // The contact is saved before the network check, so it is kept even when sending stops
            // because the device is offline; commit writes synchronously on the UI thread.
            prefs.edit().putString("contact", contactEdit.getText().toString())
                    .commit();

            if (!LauncherUtils.isNetworkConnected(hostContext)) {
                LauncherUtils.showToastResource(hostContext, R.string.feedback_msg_network_disconnected);
                return;
            }

            // The actual submission is done by the task, which gets this activity as both of its
            // constructor arguments.
            new FeedbackSubmitTask(this, this).execute();

        } else if (view == cancelButton) {
            // Only the message draft is cleared; the stored contact stays for the next visit.
            prefs.edit().putString("feedback", "").commit();

            finish();
        }
    }

    public static EditText getFeedbackEdit(FeedbackActivity activity) {
        return activity.feedbackEdit;
    }

    public static EditText getContactEdit(FeedbackActivity activity) {
        return activity.contactEdit;
    }

    public static Context getHostContext(FeedbackActivity activity) {
        return activity.hostContext;
    }

    public static SharedPreferences getPrefs(FeedbackActivity activity) {
        return activity.prefs;
    }

    public static ProgressDialog getProgressDialog(FeedbackActivity activity) {
        return activity.progressDialog;
    }

    public static void setProgressDialog(FeedbackActivity activity, ProgressDialog dialog) {
        activity.progressDialog = dialog;
    }

    @Override
    public void onBackPressed() {
        // save the feedback and contact information to pref
        prefs.edit().putString("feedback", feedbackEdit.getText().toString())
                .commit();
        prefs.edit().putString("contact", contactEdit.getText().toString())
                .commit();
        super.onBackPressed();
    }
}
