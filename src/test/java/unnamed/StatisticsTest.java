package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.telephony.TelephonyManager;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import standin.StandInServerRule;

/** Usage statistics: recorded events are stored, then sent with their token and marked sent. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class StatisticsTest {
    @Rule
    public StandInServerRule standIn = new StandInServerRule();

    @Test
    public void recordedEventsAreSentWithTheirTokenAndMarkedSent() throws Exception {
        final Context context = RuntimeEnvironment.getApplication();
        // This device id is the first half of the token string that is hashed and checked below.
        shadowOf((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("356938035643809");
        StatsReporter.initTracker(context);
        // The queue and sender threads make their handlers as they start; the state check runs first.
        Thread.sleep(500);
        // The condition is already true, so the loop never runs and this only idles the main
        // looper once.
        OnlineTestSupport.waitFor(() -> true);
        assertTrue(StatsReporter.recordThemeClick("online"));
        OnlineTestSupport.waitFor(() -> standIn.server.received("data").length > 0);
        // The server's request log is the failure message, so a failed count shows what was
        // actually sent.
        assertEquals(standIn.server.requests().toString(), 1, standIn.server.received("data").length);
        assertEquals(1, standIn.server.received("tokens").length);
        JSONObject token = new JSONObject(new String(Files.readAllBytes(standIn.server.received("tokens")[0].toPath()),
                StandardCharsets.UTF_8));
        JSONObject batch = new JSONObject(new String(Files.readAllBytes(standIn.server.received("data")[0].toPath()),
                StandardCharsets.UTF_8));
        assertEquals(CryptoUtil.md5("356938035643809_" + android.os.Build.MODEL), token.getString("token"));
        assertEquals(1, batch.getJSONArray("events").length());
        final EventStore store = new EventStore(context, "o");
        OnlineTestSupport.waitFor(() -> store.isEmpty());
        assertTrue(store.isEmpty());
    }
}
