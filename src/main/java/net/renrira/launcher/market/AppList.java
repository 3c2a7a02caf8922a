/*
 * Activity showing market apps on pages of a HorizontalPager, with the request URL template built
 * from the API_URL_SUFFIX extra. Each addPage appends an AppListScreen given its page index and a
 * running cell total, and buildPageUrl fills a page's offset and count into the template. The
 * static accessors let helper classes reach the pager, indicators, loader, listener and loaded
 * flag.
 */
package net.renrira.launcher.market;

import android.app.Activity;
import android.os.Bundle;
import android.view.ViewGroup;

import java.text.MessageFormat;

import net.renrira.launcher.R;
import net.renrira.launcher.util.HorizontalPager;

import unnamed.AppListIndicator;
import unnamed.AppListScreen;
import unnamed.HttpClientHelper;

public class AppList extends Activity {

    private HorizontalPager screens;
    private boolean loaded = false;
    private String apiUrl;
    private HttpClientHelper loader;
    private ViewGroup indicators;
    private final AppListIndicator screenListener =
            new AppListIndicator(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.market_applist);

        loader = new HttpClientHelper(this);

        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            // Without extras there is no URL suffix, so creation throws.
            throw new RuntimeException(
                    "Miss extra information, eg. API URL suffix.");
        }
        apiUrl = "http://appstore.example/mintf"
                + bundle.getString("API_URL_SUFFIX");
        screens = ((HorizontalPager) findViewById(R.id.market_screens));
        screens.setOnScreenSwitchListener(screenListener);
        indicators = (ViewGroup) findViewById(R.id.market_indicators);
        addPage();
    }

    private void addPage() {
        int cellCount = 16;
        int screenCount = screens.getChildCount();
        // The first call passes index 0 and 16 cells and the second index 1 and 32, since the
        // total grows by 16 per page.
        screens.addView(new AppListScreen(this, this, screenCount,
                cellCount * (screenCount + 1)));
    }

    public static ViewGroup getIndicators(AppList appList) {
        return appList.indicators;
    }

    public static String buildPageUrl(AppList appList, int offset, int count) {
        // MessageFormat puts offset into {0} and count into {1} using the locale number format, so
        // an offset of 1000 appears as 1,000 in an English locale.
        return MessageFormat.format(appList.apiUrl, offset, count);
    }

    public static boolean markLoaded(AppList appList, boolean loaded) {
        appList.loaded = true;
        return true;
    }

    public static HorizontalPager getScreens(AppList appList) {
        return appList.screens;
    }

    public static boolean isLoaded(AppList appList) {
        return appList.loaded;
    }

    public static void invokeAddPage(AppList appList) {
        appList.addPage();
    }

    public static HttpClientHelper getLoader(AppList appList) {
        return appList.loader;
    }

    public static AppListIndicator getScreenListener(AppList appList) {
        return appList.screenListener;
    }
}
