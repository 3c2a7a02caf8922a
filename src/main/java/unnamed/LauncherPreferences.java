/*
 * Keeps process-wide launcher settings backed by the default SharedPreferences. Each getter reads
 * its key or resource once into a static field, where null means not yet loaded. Some setters
 * change only that cache, and others also commit the value to storage. Update methods raise a
 * changed flag, which the matching consume method reports once and then clears. The file also
 * starts or stops ScreenLockService to follow the screen-lock setting, and builds a package white
 * list from fixed, device-specific and saved entries.
 */
package unnamed;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.renrira.launcher.LauncherApplication;
import net.renrira.launcher.R;

public final class LauncherPreferences
{
    /**
     * Returns a fixed answer with no stored setting behind it; isFeatureDisabled below returns the
     * opposite constant.
     */
    public synchronized static boolean isFeatureEnabled()
    {
        return false;
    }

    public synchronized static boolean isFeatureDisabled()
    {
        return true;
    }

    /**
     * The first call loads the flag through loadScreenLockState, which also starts or stops
     * ScreenLockService, so even a query can change the service state once.
     */
    public synchronized static boolean isScreenLockEnabled(Context context)
    {
        if(screenLockEnabled == null)
        	loadScreenLockState(context);
        return screenLockEnabled.booleanValue();
    }

    /**
     * commit() writes the flag synchronously before applyScreenLock updates the cache and the
     * service.
     */
    public synchronized static void enableScreenLock(Context context, boolean flag)
    {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("pref_key_screenlock", flag).commit();
        applyScreenLock(context, flag);
    }

    /**
     * Updates the cache and starts or stops the service without writing the preference;
     * enableScreenLock is the path that persists the flag.
     */
    public synchronized static void applyScreenLock(Context context, boolean flag)
    {
        screenLockEnabled = Boolean.valueOf(flag);
        if(flag)
            context.startService(new Intent(context, net.renrira.launcher.screenlock.ScreenLockService.class));
        else
            context.stopService(new Intent(context, net.renrira.launcher.screenlock.ScreenLockService.class));
    }

    /**
     * Rereads pref_key_screenlock, which is false when absent, and starts or stops the service to
     * match it.
     */
    public synchronized static void loadScreenLockState(Context context)
    {
        screenLockEnabled = Boolean.valueOf(PreferenceManager.getDefaultSharedPreferences(context).getBoolean("pref_key_screenlock", false));
        if(screenLockEnabled.booleanValue())
            context.startService(new Intent(context, net.renrira.launcher.screenlock.ScreenLockService.class));
        else
            context.stopService(new Intent(context, net.renrira.launcher.screenlock.ScreenLockService.class));
    }

    /**
     * Returns the stored type string, or the theme type name when none is saved.
     */
    public synchronized static String getWallpaperType(Context context)
    {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("pref_key_screenlock_wallpaper_type", "settings_screenlock_wallpaper_type_theme");
    }
    

    /**
     * Commits the new type, then calls onWallpaperTypeChanged.
     */
    public synchronized static void setWallpaperType(Context context, String s)
    {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("pref_key_screenlock_wallpaper_type", s).commit();
        onWallpaperTypeChanged();
    }

    public synchronized static void onWallpaperTypeChanged()
    {
    }

    /**
     * Reads the flag once with a default of false; setLockHomeScreen later changes only the cache.
     */
    public synchronized static boolean isLockHomeScreen(Context context)
    {
        if(lockHomeScreen == null)
            lockHomeScreen = Boolean.valueOf(PreferenceManager.getDefaultSharedPreferences(context).getBoolean("pref_lock_home_screen", false));
        return lockHomeScreen.booleanValue();
    }

    // Devices on which a toast is shown instead of a notification
    private static boolean isProblemDevice()
    {
        boolean flag = Build.MANUFACTURER.equals("ZTE") && Build.MODEL.equals("Blade-\u5200\u950B");
        boolean flag1 = Build.MANUFACTURER.equals("HTC") && Build.MODEL.equals("HTC HD2");
        return flag || flag1;
    }
    
    /**
     * On devices that isProblemDevice matches, shows only a toast and returns before any
     * notification is built.
     */
    public static void showHomeScreenLockedNotification(Context context)
    {
        Notification notification;
        int i;
        if(isProblemDevice())
        {
            LauncherUtils.showToastResource(context, R.string.home_screen_locked_notification);
            return;
        }
        // Math.random() is below 1 and the cast truncates, so the id falls in 0..2147483646.
        // Separate calls are therefore unlikely to share an id, and notifyIfAllowed and
        // cancelNotification below get the same id in that order.
        i = (int)(Math.random() * 2147483647D);
        String s = context.getString(R.string.home_screen_locked_notification);
        // The message is carried as ticker text; the title and body are left empty.
        notification = new Notification(R.drawable.lock_home_screen_notification, s, System.currentTimeMillis());
        notification.contentIntent = PendingIntent.getActivity(context, 0, new Intent(), 0);
        LauncherUtils.notifyIfAllowed(context, i, notification);
        LauncherUtils.cancelNotification(context, i);
    }

    /**
     * Follows the same flow as showHomeScreenLockedNotification, with the settings-lock message.
     */
    public static void showSettingsLockNotification(Context context)
    {
        Notification notification;
        int i;
        if(isProblemDevice())
        {
            LauncherUtils.showToastResource(context, R.string.settings_lock_home_screen_notification);
            return;
        }
        i = (int)(Math.random() * 2147483647D);
        String s = context.getString(R.string.settings_lock_home_screen_notification);
        notification = new Notification(R.drawable.lock_home_screen_notification, s, System.currentTimeMillis());
        notification.contentIntent = PendingIntent.getActivity(context, 0, new Intent(), 0);
        LauncherUtils.notifyIfAllowed(context, i, notification);
        LauncherUtils.cancelNotification(context, i);
    }

    /**
     * Follows the same flow again, with the unlock message and the unlock icon.
     */
    public static void showSettingsUnlockNotification(Context context)
    {
        Notification notification;
        int i;
        if(isProblemDevice())
        {
            LauncherUtils.showToastResource(context, R.string.settings_unlock_home_screen_notification);
            return;
        }
        i = (int)(Math.random() * 2147483647D);
        String s = context.getString(R.string.settings_unlock_home_screen_notification);
        notification = new Notification(R.drawable.unlock_home_screen_notification, s, System.currentTimeMillis());
        notification.contentIntent = PendingIntent.getActivity(context, 0, new Intent(), 0);
        LauncherUtils.notifyIfAllowed(context, i, notification);
        LauncherUtils.cancelNotification(context, i);
    }

    /**
     * Changes only the cache; nothing is written to storage here.
     */
    public synchronized static void setLockHomeScreen(boolean flag)
    {
        lockHomeScreen = Boolean.valueOf(flag);
    }

    /**
     * Each loop setting defaults to true when nothing is stored, and each matching setter below
     * replaces only the cache.
     */
    public synchronized static boolean isLoopWallpaper(Context context)
    {
        if(loopWallpaper == null)
            loopWallpaper = Boolean.valueOf(PreferenceManager.getDefaultSharedPreferences(context).getBoolean("pref_key_loop_wallpaper", true));
        return loopWallpaper.booleanValue();
    }

    public synchronized static void setLoopWallpaper(boolean flag)
    {
        loopWallpaper = Boolean.valueOf(flag);
    }

    public synchronized static boolean isLoopHomeScreen(Context context)
    {
        if(loopHomeScreen == null)
            loopHomeScreen = Boolean.valueOf(PreferenceManager.getDefaultSharedPreferences(context).getBoolean("pref_key_loop_home_screen", true));
        return loopHomeScreen.booleanValue();
    }

    public synchronized static void setLoopHomeScreen(boolean flag)
    {
        loopHomeScreen = Boolean.valueOf(flag);
    }

    public synchronized static boolean isLoopDrawerScreen(Context context)
    {
        if(loopDrawerScreen == null)
            loopDrawerScreen = Boolean.valueOf(PreferenceManager.getDefaultSharedPreferences(context).getBoolean("pref_key_loop_drawer_screen", true));
        return loopDrawerScreen.booleanValue();
    }

    public synchronized static void setLoopDrawerScreen(boolean flag)
    {
        loopDrawerScreen = Boolean.valueOf(flag);
    }

    public static int getDefaultHomeTransformationType()
    {
        return 0;
    }

    /**
     * Returns the boxed cached value, read once with getDefaultHomeTransformationType() as the
     * fallback.
     */
    public synchronized static Integer getHomeTransformationType(Context context)
    {
        if(homeTransformationType == null)
            homeTransformationType = Integer.valueOf(PreferenceManager.getDefaultSharedPreferences(context).getInt("pref_home_screen_transformation_type", getDefaultHomeTransformationType()));
        return homeTransformationType;
    }

    public synchronized static void setHomeTransformationType(int i)
    {
        homeTransformationType = Integer.valueOf(i);
    }

    public static int getDefaultDrawerTransformationType()
    {
        return 0;
    }

    /**
     * Reads the value once, falling back to getDefaultDrawerTransformationType();
     * setDrawerTransformationType changes only the cache.
     */
    public synchronized static Integer getDrawerTransformationType(Context context)
    {
        if(drawerTransformationType == null)
            drawerTransformationType = Integer.valueOf(PreferenceManager.getDefaultSharedPreferences(context).getInt("pref_drawer_screen_transformation_type", getDefaultDrawerTransformationType()));
        return drawerTransformationType;
    }

    public synchronized static void setDrawerTransformationType(int i)
    {
        drawerTransformationType = Integer.valueOf(i);
    }

    /**
     * Takes and releases the class lock, so values cached by other threads are seen afterwards.
     */
    public synchronized static void sync()
    {
    }

    /**
     * Drops the cached values that a restore from backup may change, so each is read from storage
     * again.
     */
    public synchronized static void clearCachedValues()
    {
        // screenLockEnabled, the two resource defaults and the changed flags are not reset here.
        lockHomeScreen = null;
        loopWallpaper = null;
        loopHomeScreen = null;
        loopDrawerScreen = null;
        homeTransformationType = null;
        drawerTransformationType = null;
        homeLayoutType = null;
        homeLayout = null;
        drawerLayoutType = null;
        drawerLayout = null;
        hiddenTabs = null;
        drawerTabsEnabled = null;
        appsViewType = null;
        iconSizeType = null;
        // Nulling the loaded marker makes the next getWhiteList rebuild the set; the set keeps its
        // current entries until then.
        whiteListLoaded = null;
        taskManagerDegree = -1;
    }

    /**
     * Reads the resource default once; clearCachedValues leaves it cached.
     */
    private synchronized static int getDefaultHomeLayoutType(Context context)
    {
        if(defaultHomeLayoutType == null)
            defaultHomeLayoutType = Integer.valueOf(context.getResources().getInteger(R.integer.default_home_layout_type));
        return defaultHomeLayoutType.intValue();
    }

    /**
     * The layout type is stored as a string. The resource default serves as the getString fallback
     * and as the result when parsing throws. For example, a stored "2" gives 2, while "x" or a
     * missing key gives the default.
     */
    public synchronized static int getHomeLayoutType(Context context)
    {
        if(homeLayoutType == null)
        {
            SharedPreferences sharedpreferences = PreferenceManager.getDefaultSharedPreferences(context);
            homeLayoutType = Integer.valueOf(getDefaultHomeLayoutType(context));
            try
            {
                homeLayoutType = Integer.valueOf(Integer.parseInt(sharedpreferences.getString("pref_home_layout_type", String.valueOf(homeLayoutType))));
            }
            catch(Exception exception)
            {
            }
        }
        return homeLayoutType.intValue();
    }

    /**
     * Takes the R.array.layout_values entry at the current type and parses it with
     * LauncherUtils.parseVersionParts. A type outside the array throws
     * ArrayIndexOutOfBoundsException. The result stays cached until setHomeLayout or
     * clearCachedValues.
     */
    public synchronized static int[] getHomeLayout(Context context)
    {
        if(homeLayout == null)
        {
            int i = getHomeLayoutType(context);
            String s = context.getResources().getStringArray(R.array.layout_values)[i];
            homeLayout = LauncherUtils.parseVersionParts(s);
        }
        return homeLayout;
    }

    /**
     * Stores the caller's array as the cached layout and clears the type cache, then asks the
     * application's LauncherModel to start its loader. Nothing is persisted, and the application
     * context must be a LauncherApplication.
     */
    public synchronized static void setHomeLayout(Context context, int ai[])
    {
        homeLayoutType = null;
        homeLayout = ai;
        ((LauncherApplication)context.getApplicationContext()).getLauncherModel().startLoaderWithCallback(context, false, null, true, false, false);
    }

    private synchronized static int getDefaultDrawerLayoutType(Context context)
    {
        if(defaultDrawerLayoutType == null)
            defaultDrawerLayoutType = Integer.valueOf(context.getResources().getInteger(R.integer.default_drawer_layout_type));
        return defaultDrawerLayoutType.intValue();
    }

    /**
     * Uses the same string parsing and fallback as getHomeLayoutType, with the drawer key and the
     * drawer resource default.
     */
    public synchronized static int getDrawerLayoutType(Context context)
    {
        if(drawerLayoutType == null)
        {
            SharedPreferences sharedpreferences = PreferenceManager.getDefaultSharedPreferences(context);
            drawerLayoutType = Integer.valueOf(getDefaultDrawerLayoutType(context));
            try
            {
                drawerLayoutType = Integer.valueOf(Integer.parseInt(sharedpreferences.getString("pref_drawer_layout_type", String.valueOf(drawerLayoutType))));
            }
            catch(Exception exception)
            {
            }
        }
        return drawerLayoutType.intValue();
    }

    /**
     * Does the same lookup as getHomeLayout, using the drawer layout type.
     */
    public synchronized static int[] getDrawerLayout(Context context)
    {
        if(drawerLayout == null)
        {
            int i = getDrawerLayoutType(context);
            String s = context.getResources().getStringArray(R.array.layout_values)[i];
            drawerLayout = LauncherUtils.parseVersionParts(s);
        }
        return drawerLayout;
    }

    /**
     * Unlike setHomeLayout, starts no loader; it only raises drawerLayoutChanged for
     * consumeDrawerLayoutChanged to pick up.
     */
    public synchronized static void setDrawerLayout(int ai[])
    {
        drawerLayoutType = null;
        drawerLayout = ai;
        drawerLayoutChanged = true;
    }

    /**
     * Tests and clears the flag: returns true once after each setDrawerLayout, then false until
     * the next one. Because it is synchronized, two threads can't both see true for one change.
     */
    public synchronized static boolean consumeDrawerLayoutChanged()
    {
        boolean flag;
        if(drawerLayoutChanged)
        {
            drawerLayoutChanged = false;
            flag = true;
        } else
        {
            flag = false;
        }
        return flag;
    }

    /**
     * Commits and caches the tab string without raising hiddenTabsChanged; updateHiddenTabs is the
     * path that flags a change.
     */
    public synchronized static void setHiddenTabs(Context context, String s)
    {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("pref_drawer_hidden_tabs", s).commit();
        hiddenTabs = s;
    }

    public synchronized static String getHiddenTabs(Context context)
    {
        if(hiddenTabs == null)
            hiddenTabs = PreferenceManager.getDefaultSharedPreferences(context).getString("pref_drawer_hidden_tabs", "");
        return hiddenTabs;
    }

    /**
     * Flags a change only when the value differs from the cache. With an empty cache, any value
     * counts as changed, even one equal to storage. Nothing is written to storage.
     */
    public synchronized static void updateHiddenTabs(String s)
    {
        if(hiddenTabs == null || !hiddenTabs.equals(s))
        {
            hiddenTabs = s;
            hiddenTabsChanged = true;
        }
    }

    /**
     * Returns true once for each flagged change, then clears the flag.
     */
    public synchronized static boolean consumeHiddenTabsChanged()
    {
        boolean flag;
        if(hiddenTabsChanged)
        {
            hiddenTabsChanged = false;
            flag = true;
        } else
        {
            flag = false;
        }
        return flag;
    }

    /**
     * Defaults to true; setDrawerTabsEnabled changes only the cache.
     */
    public synchronized static boolean isDrawerTabsEnabled(Context context)
    {
        if(drawerTabsEnabled == null)
            drawerTabsEnabled = Boolean.valueOf(PreferenceManager.getDefaultSharedPreferences(context).getBoolean("pref_drawer_tabs_enabled", true));
        return drawerTabsEnabled.booleanValue();
    }

    public synchronized static void setDrawerTabsEnabled(boolean flag)
    {
        drawerTabsEnabled = Boolean.valueOf(flag);
    }

    /**
     * The value is stored as a string, and a non-numeric one falls back to 0. Only
     * NumberFormatException is caught here, while the layout getters catch any exception.
     */
    public synchronized static int getAppsViewType(Context context)
    {
        if(appsViewType == null)
        {
            SharedPreferences sharedpreferences = PreferenceManager.getDefaultSharedPreferences(context);
            try
            {
                appsViewType = Integer.valueOf(Integer.parseInt(sharedpreferences.getString("drawer_apps_view_type", "0")));
            }
            catch(NumberFormatException numberformatexception)
            {
                appsViewType = Integer.valueOf(0);
            }
        }
        return appsViewType.intValue();
    }

    /**
     * Commits and caches the value without raising appsViewTypeChanged.
     */
    public synchronized static void setAppsViewType(Context context, int i)
    {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("drawer_apps_view_type", String.valueOf(i)).commit();
        appsViewType = Integer.valueOf(i);
    }

    /**
     * Raises the changed flag when nothing is cached or the value differs from the cache; storage
     * is untouched.
     */
    public synchronized static void updateAppsViewType(int i)
    {
        if(appsViewType == null || appsViewType.intValue() != i)
        {
            appsViewType = Integer.valueOf(i);
            appsViewTypeChanged = true;
        }
    }

    public synchronized static boolean consumeAppsViewTypeChanged()
    {
        boolean flag;
        if(appsViewTypeChanged)
        {
            appsViewTypeChanged = false;
            flag = true;
        } else
        {
            flag = false;
        }
        return flag;
    }

    /**
     * Defaults to "1" when nothing is stored, and keeps the value as a string.
     */
    public synchronized static String getIconSizeType(Context context)
    {
        if(iconSizeType == null)
            iconSizeType = PreferenceManager.getDefaultSharedPreferences(context).getString("pref_icon_size_type", "1");
        return iconSizeType;
    }

    public synchronized static void setIconSizeType(Context context, String s)
    {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("pref_icon_size_type", s).commit();
        iconSizeType = s;
    }

    /**
     * Replaces only the cache; nothing is written to storage.
     */
    public synchronized static void cacheIconSizeType(String s)
    {
        iconSizeType = s;
    }

    /**
     * Rebuilds the shared set in place. It clears the set, adds a fixed base of package names that
     * includes this launcher's own package and core Android packages, then adds further entries
     * from one of two sources.
     */
    public synchronized static void refreshWhiteList(Context context, List list)
    {
        whiteList.clear();
        whiteList.add("net.renrira.launcher");
        whiteList.add("com.qihoo360.mobilesafe");
        whiteList.add("com.qihoo360.mobilesafe_konka");
        whiteList.add("com.qihoo360.mobilesafe_moto");
        whiteList.add("com.qihoo360.mobilesafe_ophone");
        whiteList.add("com.qihoo360.mobilesafe.payguard");
        whiteList.add("com.qihoo360.kouxin");
        whiteList.add("com.qihoo360.mobilesafe.opti");
        whiteList.add("com.qihoo360.mobilesafe.opti.powerctl");
        whiteList.add("com.qihoo360.fileexplorer");
        whiteList.add("com.qihoo.appstore");
        whiteList.add("com.qihoo.androidbrowser");
        whiteList.add("com.qihoo.androidpadbrowser");
        whiteList.add("com.qihoo.androidphonebrowser");
        whiteList.add("com.qihu.tuan");
        whiteList.add("com.qihoo360.daemon");
        whiteList.add("android");
        whiteList.add("com.android.phone");
        whiteList.add("com.android.mms");
        whiteList.add("com.android.settings");
        whiteList.add("com.android.systemui");
        whiteList.add("com.android.providers.settings");
        whiteList.add("com.android.providers.applications");
        whiteList.add("com.android.providers.contacts");
        whiteList.add("com.android.providers.userdictionary");
        whiteList.add("com.android.providers.telephony");
        whiteList.add("com.android.providers.drm");
        whiteList.add("com.android.providers.downloads");
        whiteList.add("com.android.providers.media");
        // A caller-supplied list replaces both other sources, so only the base and that list are
        // used.
        if(list != null)
        {
            whiteList.addAll(list);
            // The loaded marker is set on both paths, so getWhiteList stops rebuilding the set.
            whiteListLoaded = true;
        } else
        {
            List list1 = getVendorWhiteList(context);
            if(list1 != null)
                whiteList.addAll(list1);
            String as[] = null;
            // The saved list is one comma-separated string; for example, "a.b,c.d" adds "a.b" and
            // "c.d". split does not trim, so spaces after commas stay in the names.
            String s = PreferenceManager.getDefaultSharedPreferences(context).getString("task_manager_white_list_preference", null);
            if(s != null)
            {
                as = s.split(",");
                whiteList.addAll(Arrays.asList(as));
            }
            whiteListLoaded = true;
        }
    }

    // Extra packages to keep, chosen by device manufacturer and model; null if none
    private synchronized static List getVendorWhiteList(Context context)
    {
        // One manufacturer branch and then one model branch can both match, so a device may get
        // entries from both chains. Duplicates collapse once they are added to the HashSet.
        String s = AppList2.getModel();
        String s1 = AppList2.getManufacturer();
        ArrayList arraylist = new ArrayList();
        if(s1.equalsIgnoreCase("HTC"))
        {
            arraylist.add("com.android.htccontacts");
            arraylist.add("com.android.htcdialer");
            arraylist.add("com.htc.messagecs");
            arraylist.add("com.htc.idlescreen.shortcut");
            arraylist.add("com.android.providers.htcCheckin");
        } else
        if(s1.equalsIgnoreCase("ZTE"))
        {
            arraylist.add("zte.com.cn.alarmclock");
            arraylist.add("com.android.utk");
        } else
        if(s1.equalsIgnoreCase("Sony Ericsson"))
        {
            arraylist.add("com.sonyericsson.provider.useragent");
            arraylist.add("com.sonyericsson.provider.customization");
        } else
        if(s1.equalsIgnoreCase("samsung"))
        {
            arraylist.add("com.samsung.inputmethod");
            arraylist.add("com.sec.android.app.controlpanel");
            arraylist.add("com.sonyericsson.provider.customization");
        } else
        if(s1.equalsIgnoreCase("motorola"))
        {
            arraylist.add("com.motorola.numberlocation");
            arraylist.add("com.motorola.android.fota");
            arraylist.add("com.motorola.atcmd");
            arraylist.add("com.motorola.locationsensor");
            arraylist.add("com.motorola.blur.conversations");
            arraylist.add("com.motorola.blur.alarmclock");
            arraylist.add("com.motorola.blur.providers.contacts");
        } else
        if(s1.equalsIgnoreCase("LGE"))
            arraylist.add("com.lge.clock");
        if(s.equalsIgnoreCase("HTC Sensation Z710e") || s.equalsIgnoreCase("HTC Sensation G14") || s.equalsIgnoreCase("HTC Z710e"))
            arraylist.add("android.process.acore");
        else
        if(s.equalsIgnoreCase("LT18i"))
        {
            arraylist.add("com.sonyericsson.provider.customization");
            arraylist.add("com.sonyericsson.provider.useragent");
        } else
        if(s.equalsIgnoreCase("U8500") || s.equalsIgnoreCase("U8500 HiQQ"))
        {
            arraylist.add("android.process.launcherdb");
            arraylist.add("com.motorola.process.system");
            arraylist.add("com.nd.assistance.ServerService");
        } else
        if(s.equalsIgnoreCase("MT15I"))
            arraylist.add("com.sonyericsson.eventstream.calllogplugin");
        else
        if(s.equalsIgnoreCase("GT-I9100") || s.equalsIgnoreCase("GT-I9100G"))
        {
            arraylist.add("com.samsung.inputmethod");
            arraylist.add("com.sec.android.app.controlpanel");
            arraylist.add("com.sec.android.app.FileTransferManager");
        } else
        if(s.equalsIgnoreCase("DROIDX"))
        {
            arraylist.add("com.motorola.blur.contacts.data");
            arraylist.add("com.motorola.blur.contacts");
        } else
        if(s.equalsIgnoreCase("DROID2") || s.equalsIgnoreCase("DROID2 GLOBA"))
            arraylist.add("com.motorola.blur.contacts");
        else
        if(s.equalsIgnoreCase("U8800+"))
            arraylist.add("com.huawei.android.gpms");
        else
        if(s.equalsIgnoreCase("LG-P503"))
            arraylist.add("com.lge.simcontacts");
        // An empty result becomes null, which refreshWhiteList checks before adding.
        if(arraylist.size() == 0)
            arraylist = null;
        return arraylist;
    }

    /**
     * Builds the set on first use from the vendor and saved sources, then returns the shared set
     * itself, so callers see later refreshes.
     */
    public synchronized static Set getWhiteList(Context context)
    {
        if(whiteListLoaded == null)
            refreshWhiteList(context, null);
        return whiteList;
    }

    /**
     * Commits the degree and caches it. Writing -1 leaves the cache looking unset, so every later
     * get reads storage again.
     */
    public synchronized static void setTaskManagerDegree(Context context, int i)
    {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("pref_key_taskmanager_degree", i).commit();
        taskManagerDegree = i;
    }

    public synchronized static int getTaskManagerDegree(Context context)
    {
        // -1 marks the cache as unset; the first call reads the saved degree (0 when none).
        if(taskManagerDegree == -1)
            taskManagerDegree = PreferenceManager.getDefaultSharedPreferences(context).getInt("pref_key_taskmanager_degree", 0);
        return taskManagerDegree;
    }

    /**
     * Each boxed field is a lazy cache: null means not loaded, and the getters fill it from
     * storage or resources on first use.
     */
    private static Boolean screenLockEnabled;
    private static Boolean lockHomeScreen;
    private static Boolean loopWallpaper;
    private static Boolean loopHomeScreen;
    private static Boolean loopDrawerScreen;
    private static Integer homeTransformationType;
    private static Integer drawerTransformationType;
    private static int homeLayout[];
    private static int drawerLayout[];
    private static Integer homeLayoutType;
    /**
     * This and the other boolean changed flags are raised by setDrawerLayout or an update method
     * and cleared by the matching consume method.
     */
    private static boolean drawerLayoutChanged;
    private static Integer drawerLayoutType;
    private static Integer defaultHomeLayoutType;
    private static Integer defaultDrawerLayoutType;
    private static String hiddenTabs;
    private static boolean hiddenTabsChanged;
    private static Boolean drawerTabsEnabled;
    private static Integer appsViewType;
    private static boolean appsViewTypeChanged;
    private static String iconSizeType;
    private static Boolean whiteListLoaded;
    /**
     * refreshWhiteList clears and refills this same instance, which getWhiteList hands out.
     */
    private static Set whiteList = new HashSet();
    private static int taskManagerDegree = -1;

}
