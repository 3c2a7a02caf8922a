package unnamed;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.preference.PreferenceManager;

import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import standin.StandInServerRule;

/** New-item counts for the theme centre's tabs. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class OnlineUpdateTest {
    @Rule
    public StandInServerRule standIn = new StandInServerRule();
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void newItemCountComesFromTheServerAndIsKeptForADay() throws Exception {
        long now = System.currentTimeMillis();
        // Worked numbers: the publish times are 1 s, 2 s and 25 hours (90,000,000 ms) old. Against
        // a last update just over a day ago (86,400,001 ms), only the first two are newer, so the
        // expected count is 2.
        OnlineTestSupport.write(standIn.data, "items.json", "{\"themes\":[" + (now - 1000) + "," + (now - 2000) + ","
                + (now - 90000000L) + "]}");
        // A last update time just past a day old keeps the first check from being answered by a
        // stored count.
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putLong("pref_last_update_theme_time", now - 86400001L).commit();
        final List<String> answers = new ArrayList<String>();
        HttpCallback callback = new HttpCallback() {
            public void onResponse(int status, Object result) {
                answers.add(status + ":" + result);
            }

            public void onError(Exception e) {
                answers.add("error " + e);
            }
        };
        UpdateChecker checker = new UpdateChecker(context);
        checker.checkUpdate(1, context, callback);
        // The answer comes through the main looper, so waitFor has to drain it until the callback
        // has recorded something.
        OnlineTestSupport.waitFor(() -> !answers.isEmpty());
        assertEquals("[200:2]", answers.toString());
        assertEquals(2L, PreferenceManager.getDefaultSharedPreferences(context).getLong("pref_update_theme_num", 0));
        // Within the day the stored count answers without a request.
        checker.checkUpdate(1, context, callback);
        // There is no waitFor here, so the stored-count answer must already be in the list when
        // checkUpdate returns.
        assertEquals("[200:2, 200:2]", answers.toString());
        assertEquals(1, standIn.server.requests().size());
    }
}
