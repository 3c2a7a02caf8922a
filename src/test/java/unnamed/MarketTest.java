/*
 * Checks the market's app list against a market.json served by StandInServer. The first page fills
 * one screen and the next is fetched ahead onto a second; paging on asks for another page, which
 * is empty and ends the list. With no market.json written, a single empty screen is left. open
 * builds the AppList as the Market tab starts it, and apps counts the entries an AppListScreen
 * holds.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import java.io.File;

import net.renrira.launcher.market.AppList;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import standin.StandInServerRule;

/** The market list: pages of apps with names and icons, paging to the end, a server error. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MarketTest {
    @Rule
    public StandInServerRule standIn = new StandInServerRule();

    /** The Collections tab of Market, as Market starts it. */
    private AppList open() {
        // The API suffix is a template with {0} and {1} in its start and count parameters.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AppList.class)
                .putExtra("API_URL_SUFFIX", "/getRecomendApps?cid=0&start={0}&count={1}");
        return Robolectric.buildActivity(AppList.class, intent).setup().get();
    }

    private static int apps(AppList list, int screen) {
        return ((AppListScreen) AppList.getScreens(list).getChildAt(screen)).apps.size();
    }

    @Test
    public void pagesOfAppsLoadUntilAnEmptyPage() throws Exception {
        StringBuilder market = new StringBuilder("[");
        // Twenty apps, each with a logo file under the data folder's files directory.
        for (int i = 0; i < 20; i++) {
            market.append(i == 0 ? "" : ",").append("{\"id\":\"").append(i).append("\",\"apkid\":\"com.example.app")
                    .append(i).append("\",\"name\":\"App ").append(i).append("\",\"version_name\":\"1.0\",")
                    .append("\"version_code\":\"1\",\"size\":\"100\",\"download_times\":\"3\",\"rating\":\"5\",")
                    .append("\"recommend\":true,\"logo\":\"logos/app").append(i).append(".png\"}");
            OnlineTestSupport.write(standIn.data, "files/logos/app" + i + ".png", "not really a png " + i);
        }
        OnlineTestSupport.write(standIn.data, "market.json", market.append("]").toString());
        final AppList list = open();
        // The first page loads, then the next one is fetched ahead.
        OnlineTestSupport.waitFor(() -> AppList.getScreens(list).getChildCount() == 2 && apps(list, 1) == 4);
        // The 20 apps split as 16 on the first screen and 4 on the second.
        assertEquals(16, apps(list, 0));
        assertEquals("App 0", ((MarketApp) ((AppListScreen) AppList.getScreens(list).getChildAt(0)).apps.get(0)).name);
        // Logos are cached by apkid under LauncherUtils' cache directory, as com.example.app0
        // shows.
        OnlineTestSupport.waitFor(() -> new File(LauncherUtils.getCacheDirectory(), "com.example.app0").exists());
        assertTrue(new File(LauncherUtils.getCacheDirectory(), "com.example.app0").exists());
        // Paging to the last page asks for the next, which is empty and ends the list.
        AppList.getScreenListener(list).select(1);
        OnlineTestSupport.waitFor(() -> AppList.isLoaded(list));
        // The page after screen 1 came back empty, so both the screen and indicator counts stay at
        // 2.
        assertEquals(2, AppList.getScreens(list).getChildCount());
        assertEquals(2, AppList.getIndicators(list).getChildCount());
    }

    @Test
    public void serverErrorLeavesThePageEmpty() throws Exception {
        final AppList list = open();
        // With no market.json written, the test waits for a request to reach the server, then
        // gives the loader time to finish before expecting one screen with no apps.
        OnlineTestSupport.waitFor(() -> !standIn.server.requests().isEmpty());
        Thread.sleep(200);
        OnlineTestSupport.waitFor(() -> true);
        assertEquals(1, AppList.getScreens(list).getChildCount());
        assertEquals(0, apps(list, 0));
    }
}
