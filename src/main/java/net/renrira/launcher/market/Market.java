/*
 * Tab host for the market with five tabs, each starting an AppList whose API_URL_SUFFIX picks a
 * request: getRecomendApps, three getAppsByCategory queries and a search. AppList appends the
 * suffix to its base URL and fills {0} and {1} through MessageFormat, so every suffix needs both
 * placeholders. Each tab runs its own AppList instance with its own pages.
 */
package net.renrira.launcher.market;

import android.app.ActivityGroup;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TabHost;

import net.renrira.launcher.R;

public class Market extends ActivityGroup {

    private TabHost tabHost;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(1);
        setContentView(R.layout.market);

        tabHost = (TabHost) findViewById(android.R.id.tabhost);
        // setup with the LocalActivityManager must run before any tab whose content is an Intent
        // is added.
        tabHost.setup(getLocalActivityManager());

        Intent intent = new Intent(this, AppList.class);
        // {0} takes the start offset and {1} the count, in that order, as buildPageUrl passes
        // them.
        intent.putExtra("API_URL_SUFFIX", 
                "/getRecomendApps?cid=0&start={0}&count={1}");
        tabHost.addTab(tabHost.newTabSpec("TAB_COLLECTION")
                .setIndicator(
                        getString(R.string.market_menuitem_collection),
                        getResources().getDrawable(R.drawable.theme_menu_effect_selected))
                .setContent(intent));

        Intent intent2 = new Intent(this, AppList.class);
        // This suffix also carries {0} and {1}, so the offset and count appear in its URLs.
        intent2.putExtra("API_URL_SUFFIX", 
                "/getAppsByCategory?cid=3&csid=11&start={0}&count={1}");
        tabHost.addTab(tabHost.newTabSpec("TAB_TOOLS")
                .setIndicator(
                        getString(R.string.market_menuitem_tools),
                        getResources().getDrawable(R.drawable.theme_menu_iconbg_selected))
                .setContent(intent2));

        Intent intent3 = new Intent(this, AppList.class);
        intent3.putExtra("API_URL_SUFFIX", 
                "/getAppsByCategory?cid=4&start={0}&count={1}");
        tabHost.addTab(tabHost.newTabSpec("TAB_GAMES")
                .setIndicator(
                        getString(R.string.market_menuitem_games),
                        getResources().getDrawable(R.drawable.theme_menu_theme_selected))
                .setContent(intent3));

        Intent intent4 = new Intent(this, AppList.class);
        // This suffix and the tools suffix share cid=3; the tools one narrows it with csid=11.
        intent4.putExtra("API_URL_SUFFIX", 
                "/getAppsByCategory?cid=3&start={0}&count={1}");
        tabHost.addTab(tabHost.newTabSpec("TAB_APPS")
                .setIndicator(
                        getString(R.string.market_menuitem_apps),
                        getResources().getDrawable(R.drawable.theme_menu_wallpaper_selected))
                .setContent(intent4));

        Intent intent5 = new Intent(this, AppList.class);
        // The keyword is fixed in the suffix, so this tab always sends the same search.
        intent5.putExtra("API_URL_SUFFIX", 
                "/search?kw=abc&start={0}&count={1}");
        tabHost.addTab(tabHost.newTabSpec("TAB_SEARCH")
                .setIndicator(
                        getString(R.string.market_menuitem_search),
                        getResources().getDrawable(R.drawable.theme_overview_title_download_left))
                .setContent(intent5));

        // Opens on the first tab added, TAB_COLLECTION.
        tabHost.setCurrentTab(0);

    }
}
