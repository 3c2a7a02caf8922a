/*
 * Drives FeedbackActivity against the server held by StandInServerRule. A send with empty fields
 * must be refused with a toast. A filled message and contact must then be posted once as JSON,
 * empty the saved "feedback" draft, show the thanks toast and finish the activity.
 */
package net.renrira.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.EditText;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServerRule;

/** Feedback: an empty message is refused, a message with a contact is posted. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class FeedbackTest {
    /**
     * Each test gets the rule's server, whose received("feedbacks") returns the files it recorded
     * under that name.
     */
    @Rule
    public StandInServerRule standIn = new StandInServerRule();

    @Test
    public void emptyMessageIsRefusedAndAMessageIsPosted() throws Exception {
        FeedbackActivity activity = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        activity.findViewById(R.id.feedback_send_btn).performClick();
        assertEquals(activity.getString(R.string.feedback_not_be_empty), ShadowToast.getTextOfLatestToast());

        ((EditText) activity.findViewById(R.id.feedback_content)).setText("Icons are too small");
        ((EditText) activity.findViewById(R.id.contact_content)).setText("me@example.org");
        // Seeds a draft so the final check can prove a good send empties it to "" rather than
        // leaving it untouched.
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putString("feedback", "draft").commit();
        activity.findViewById(R.id.feedback_send_btn).performClick();
        // The send completes later, so the loop keeps running main-looper tasks until the activity
        // finishes or 20 seconds pass; on timeout the asserts below report what went wrong.
        long end = System.currentTimeMillis() + 20000;
        while (!activity.isFinishing() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        File[] posted = standIn.server.received("feedbacks");
        // Exactly one post: the refused empty send must not have reached the server.
        assertEquals(1, posted.length);
        JSONObject json = new JSONObject(new String(Files.readAllBytes(posted[0].toPath()), StandardCharsets.UTF_8));
        assertEquals("Icons are too small", json.getString("message"));
        assertEquals("me@example.org", json.getString("contact"));
        assertEquals(activity.getString(R.string.feedback_msg_thanks), ShadowToast.getTextOfLatestToast());
        // The default is null, so "" proves the draft was overwritten, not just absent.
        assertEquals("", PreferenceManager.getDefaultSharedPreferences(activity).getString("feedback", null));
        assertTrue(activity.isFinishing());
    }
}
