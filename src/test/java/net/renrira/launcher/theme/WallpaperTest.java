/*
 * Checks the wallpaper part of the theme centre: applying a listed wallpaper from its preview,
 * setting one through the local entry's chooser, and where the preview moves after a removal. Each
 * test builds the overview directly, taps entries by handing onClick a view tagged with a
 * ThemeItem, and builds the preview from the intent that click starts. Results are read back
 * through ThemeItem.getCurrent, which the assertions compare with wallpaper keys.
 */
package net.renrira.launcher.theme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import net.renrira.launcher.R;
import net.renrira.launcher.WallpaperChooser;

import unnamed.OnlineThemeType;
import unnamed.ThemeItem;

/** Wallpapers: from the overview to the preview, applied; the local entry's chooser. */
@RunWith(RobolectricTestRunner.class)
public class WallpaperTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Confirms that the home menu's themes entry targets LocalThemes, then builds the wallpaper
     * overview on its own, without that parent.
     */
    private WallpaperOverviewActivity openOverview() {
        Intent centre = HomeMenu.open(HomeMenu.THEMES);
        assertEquals(LocalThemes.class.getName(), centre.getComponent().getClassName());
        return Robolectric.buildActivity(WallpaperOverviewActivity.class).setup().get();
    }

    /** Taps an overview entry and opens the preview it starts. */
    private static WallpaperPreviewActivity openPreview(WallpaperOverviewActivity overview, ThemeItem item) {
        // The tagged view is passed to onClick, and the next activity it starts is taken as the
        // preview intent.
        View entry = new View(overview);
        entry.setTag(item);
        overview.onClick(entry);
        Intent intent = shadowOf(overview).getNextStartedActivity();
        return Robolectric.buildActivity(WallpaperPreviewActivity.class, intent).setup().get();
    }

    @Test
    public void aWallpaperAppliedFromItsPreviewBecomesTheSystemWallpaper() throws Exception {
        WallpaperOverviewActivity overview = openOverview();
        ThemeItem sky = null;
        for (Object item : WallpaperOverviewActivity.getWallpapers(overview))
            if (item != null && ((ThemeItem) item).getKey().equals("default-wallpaper_sky"))
                sky = (ThemeItem) item;
        // Applying must finish the preview with wallpaper_applied set in its result, record the
        // sky key as current, and give the system wallpaper an id above zero.
        WallpaperPreviewActivity preview = openPreview(overview, sky);
        assertEquals(sky.getName(), WallpaperPreviewActivity.getTitleView(preview).getText().toString());
        WallpaperPreviewActivity.getApplyButton(preview).performClick();
        ThemeJobsTest.waitUntilFinishing(preview);
        assertTrue(shadowOf(preview).getResultIntent().getBooleanExtra("wallpaper_applied", false));
        assertEquals("default-wallpaper_sky", ThemeItem.getCurrent(app));
        assertTrue(WallpaperManager.getInstance(app).getWallpaperId(WallpaperManager.FLAG_SYSTEM) > 0);
    }

    @Test
    public void theLocalEntryOpensTheChooserWhichSetsTheWallpaper() throws Exception {
        WallpaperOverviewActivity overview = openOverview();
        overview.findViewById(R.id.local_wallpaper_entry).performClick();
        // The local entry starts a chooser intent, and its wrapped EXTRA_INTENT must resolve to
        // WallpaperChooser, which is then built with that target.
        Intent chooser = shadowOf(overview).getNextStartedActivity();
        Intent target = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        ResolveInfo handler = app.getPackageManager().resolveActivity(target, 0);
        assertEquals(WallpaperChooser.class.getName(), handler.activityInfo.name);

        WallpaperChooser wallpapers = Robolectric.buildActivity(WallpaperChooser.class, target).setup().get();
        // The chooser's image may appear only after setup, so the main looper is idled in up to
        // 100 rounds of 20 ms until a drawable is shown.
        for (int i = 0; i < 100 && WallpaperChooser.getImageView(wallpapers).getDrawable() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Once a drawable is shown, clicking child 2 of the image view's parent must set the
        // wallpaper and finish the chooser, making default-default_workspace_bg current.
        assertNotNull(WallpaperChooser.getImageView(wallpapers).getDrawable());
        ((android.view.ViewGroup) WallpaperChooser.getImageView(wallpapers).getParent()).getChildAt(2).performClick();
        ThemeJobsTest.waitUntilFinishing(wallpapers);
        assertEquals("default-default_workspace_bg", ThemeItem.getCurrent(app));
    }

    @Test
    public void removingAWallpaperLeavesTheGalleryOnTheOneAfterIt() throws Exception {
        WallpaperOverviewActivity overview = openOverview();
        // Each name's zip is written to that name's wallpaper download file and then installed,
        // adding three entries.
        for (String name : new String[] {"Hill", "Lake", "Sea"}) {
            OnlineThemesTest.writeWallpaperZip(OnlineThemeType.WALLPAPER.getDownloadFile(name), name);
            OnlineThemeType.WALLPAPER.installPackage(overview, name);
        }
        shadowOf(Looper.getMainLooper()).idle(); // the overview lists them on the download-done broadcast
        // With the list laid out as current, a null gap, then the newest, indexes 3 and 4 are two
        // adjacent installed wallpapers; removing the one at 3 must leave the preview on the one
        // at 4.
        List shown = WallpaperOverviewActivity.getWallpapers(overview); // [current, null, newest, ...]
        ThemeItem second = (ThemeItem) shown.get(3), third = (ThemeItem) shown.get(4);
        WallpaperPreviewActivity preview = openPreview(overview, second);
        assertEquals(second.getName(), WallpaperPreviewActivity.getTitleView(preview).getText().toString());
        WallpaperPreviewActivity.getRemoveButton(preview).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The removal's work runs on the main looper, which is idled before the title is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(third.getName(), WallpaperPreviewActivity.getTitleView(preview).getText().toString());
    }
}
