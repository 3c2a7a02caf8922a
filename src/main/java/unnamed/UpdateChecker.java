/*
 * Checks the theme server, at most once a day per content type, for how many new items of that
 * type exist. It caches the last check time and the count in default SharedPreferences. Types are
 * bit flags 1, 2, 4, 8 and 16; pendingMask holds a bit for each check in progress so repeat calls
 * return early. setTypeKeys fills shared fields with the path and preference keys for one type, so
 * every public method calls it before reading those keys.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.format.DateUtils;

import java.util.Calendar;

public final class UpdateChecker
{

    public UpdateChecker(Context context)
    {
        pendingMask = 0;
        lastUpdateKey = null;
        countKey = null;
        http = new HttpClientHelper(context);
    }

    /**
     * An unknown type falls back to the theme keys and path.
     */
    void setTypeKeys(int type)
    {
        switch(type)
        {
        case 1:
            pathSuffix = "/themes";
            lastUpdateKey = "pref_last_update_theme_time";
            countKey = "pref_update_theme_num";
            break;

        case 4:
            pathSuffix = "/iconbgs";
            lastUpdateKey = "pref_last_update_iconbg_time";
            countKey = "pref_update_iconbg_num";
            break;

        case 2:
            pathSuffix = "/wallpapers";
            lastUpdateKey = "pref_last_update_wallpaper_time";
            countKey = "pref_update_wallpaper_num";
            break;

        case 8:
            pathSuffix = "/screenlocks";
            lastUpdateKey = "pref_last_update_screenlock_time";
            countKey = "pref_update_screenlock_num";
            break;

        case 16:
            pathSuffix = "/clockweather_skins";
            lastUpdateKey = "pref_last_update_clockweather_skin_time";
            countKey = "pref_update_clockweather_skin_num";
            break;

        default:
            pathSuffix = "/themes";
            lastUpdateKey = "pref_last_update_theme_time";
            countKey = "pref_update_theme_num";
            break;
        }
    }

    /**
     * Example: type 8 queries the "/screenlocks/since?t=<last check>" path of the API. A first run
     * has a stored time of 0, so the day check fails and a network fetch follows.
     */
    public final synchronized void checkUpdate(int type, Context context, HttpCallback callback)
    {
        // Returns at once if this type's bit is already set, so concurrent checks for one type are
        // not repeated.
        if(markPending(type)){
        	return;
        }
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        long calender = currentTimeMillis();
        setTypeKeys(type);
        long lastUpdateTime = sp.getLong(lastUpdateKey, 0L);
        // checked within the last day: report the cached count
        if(calender - lastUpdateTime < DateUtils.DAY_IN_MILLIS)
        {
            long count = sp.getLong(countKey, 0L);
            // A cached count of 0 produces no callback at all.
            if(count != 0L)
                callback.onResponse(200, String.valueOf(count));
            // The pending bit is cleared on both local paths. On the network path it stays set
            // here, and later calls for this type return early until something clears it.
            pendingMask &= ~type;
        } else
        if(LauncherUtils.isNetworkConnected(context))
        {
            long count2 = sp.getLong(countKey, 0L);
            StringBuilder sb = (new StringBuilder("http://theme.launcher.example/api")).append(pathSuffix).append("/since?t=").append(lastUpdateTime);
            // The callback receives the previous count, the type and the time this check started.
            http.fetchString(sb.toString(), new OnlineNumberCallback(this, count2, type, context, calender, callback));
        }else
        	pendingMask &= ~type;
    }

    /**
     * Tests and sets in one step. Example: with pendingMask 1, markPending(4) returns false and
     * leaves the mask at 5; a combined type such as 3 counts as pending if either of its bits is
     * set.
     */
    private synchronized boolean markPending(int iconNum)
    {
        boolean contained = (iconNum & pendingMask) != 0;
        pendingMask |= iconNum;
        return contained;
    }

    /**
     * Returns the count cached by the last check for this type, or 0 when none is stored.
     */
    public final long getUpdateCount(int type, Context context)
    {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        setTypeKeys(type);
        return sp.getLong(countKey, 0L);
    }
    
    
    private HttpClientHelper http;
    /**
     * Bitwise OR of the types whose checks are in progress.
     */
    public int pendingMask;
	private String pathSuffix;
    String lastUpdateKey;
    String countKey;
    
    
    public static long currentTimeMillis() {
        return Calendar.getInstance().getTimeInMillis();
    }
}
