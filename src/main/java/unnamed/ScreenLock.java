/*
 * Abstract base for screen-lock themes, with static helpers that list them, look one up by id and
 * record the current choice in preferences. In getScreenLock the id "SCREENLOCK_ID_DEFAULT" maps
 * to the built-in ScreenLockDefault, and any other id is resolved through ScreenLockTheme's
 * installed themes. setCurrent compares the old and new choice before saving it. A switch that
 * counts as a theme change resets the lock-screen wallpaper type to the theme's own and drops the
 * custom wallpaper.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

import net.renrira.launcher.R;

public abstract class ScreenLock extends ThemeResource
{
	
	
    public ScreenLock(Context context, String id, String name, String author, long size)
    {
        super(context, id, name, author, size);
    }

    protected ScreenLock(Context context, String packageName)
    {
        super(context, packageName);
    }

    @Override
    public String toString()
    {
        return (new StringBuilder("ScreenLock [id=")).append(id).append(", name=").append(name).append("]").toString();
    }

    /**
     * Both image helpers decode the same default drawable and differ only in target size: overview
     * dimensions here, preview dimensions below.
     */
    protected final Bitmap createOverviewIcon(int variant)
    {
        Resources resources = context.getResources();
        int di = R.drawable.theme_screenlock_default;
        int width = resources.getDimensionPixelSize(R.dimen.theme_screenlock_overview_width);
        int height = resources.getDimensionPixelSize(R.dimen.theme_screenlock_overview_height);
        return LauncherUtils.decodeResourceScaled(resources, di, width, height, true);
    }

    protected final Bitmap createPreviewImage(int i)
    {
        Resources resources = context.getResources();
        int j = R.drawable.theme_screenlock_default;
        int k = resources.getDimensionPixelSize(R.dimen.theme_screenlock_preview_height);
        // The dimensions are read height first, but decodeResourceScaled receives width l, then
        // height k.
        int l = context.getResources().getDimensionPixelSize(R.dimen.theme_screenlock_preview_width);
        return LauncherUtils.decodeResourceScaled(context.getResources(), j, l, k, true);
    }

    public abstract Intent getSettingsIntent();

    /**
     * The default lock is always added last, which is why the list is given one extra slot.
     */
    public static List listScreenLocks(Context context)
    {
        List original = ScreenLockTheme.listScreenLocks(context);

        List result = new ArrayList(original.size() + 1);
        result.addAll(original);
        result.add(new ScreenLockDefault(context));
        return result;
    }

    /**
     * Returns null when the id is neither the default id nor an installed theme.
     */
    public static ScreenLock getScreenLock(Context context, String id)
    {
        ScreenLock result = null;
        if("SCREENLOCK_ID_DEFAULT".equals(id))
            result = new ScreenLockDefault(context);
        if(result == null)
        {
            result = ScreenLockTheme.findInstalled(context, id);
            if(result == null)
                result = null;
        }
        return result;
    }

    public static String getCurrentId(Context context)
    {
        String pref = "PREF_CURRENT_SCREENLOCK_KEY";
        String targetDefault = "SCREENLOCK_ID_DEFAULT";
        return LauncherUtils.getStringPref(context, pref, targetDefault);
    }

    /**
     * Also turns the screen lock on if it was disabled, before it compares the saved id with the
     * new one.
     */
    public static void setCurrent(Context context, String id)
    {
        boolean themeChanged = true;
        if(!LauncherPreferences.isScreenLockEnabled(context))
            LauncherPreferences.enableScreenLock(context, true);
        String id2 = getCurrentId(context);
        // When both the old and new ids are the default, this is no change and the wallpaper
        // settings are kept.
        if(!"SCREENLOCK_ID_DEFAULT".equals(id2) || !"SCREENLOCK_ID_DEFAULT".equals(id))
        {
            // A switch between the default and any theme counts as a change.
            if(!"SCREENLOCK_ID_DEFAULT".equals(id2) && "SCREENLOCK_ID_DEFAULT".equals(id)
               || "SCREENLOCK_ID_DEFAULT".equals(id2) && !"SCREENLOCK_ID_DEFAULT".equals(id))
                themeChanged = true;
            else
            {
                // With two theme ids, it is a change only if the themes come from different
                // packages. Two locks from one package keep the wallpaper. If exactly one lookup
                // returns null it counts as a change, and if both do it does not.
                ScreenLockTheme current = ScreenLockTheme.findInstalled(context, id2);
                ScreenLockTheme to = ScreenLockTheme.findInstalled(context, id);
                if(current != null && to != null)
                    themeChanged = !current.getPackageName().equals(to.getPackageName());
                else
                    themeChanged = current != null || to != null;
            }
        } else
            themeChanged = false;
        // The new id is saved only after getCurrentId has been read; in the opposite order the new
        // id would be compared with itself.
        LauncherUtils.setStringPref(context, "PREF_CURRENT_SCREENLOCK_KEY", id);
        if(themeChanged)
        {
            // A change resets the wallpaper type to the theme's wallpaper and removes the stored
            // custom wallpaper URI.
            LauncherPreferences.setWallpaperType(context, "settings_screenlock_wallpaper_type_theme");
            LauncherUtils.removePref(context, "key_screenlock_custom_wallpaper_uri");
        }
    }
}
