/*
 * Robolectric tests of the theme centre, reached the way a user gets there, through the home
 * menu's themes entry. openThemeCentre() follows that path and builds the LocalThemes activity the
 * menu started. installTheme() registers a zip with an assets/info.json as an installed package,
 * so theme listing can find it. One test applies the effect at index 6 from the home and drawer
 * effect previews, then checks that both the workspace and the drawer grid scroll with it. Another
 * applies the first screen lock from its preview and expects the lock service to start.
 */
package net.renrira.launcher.theme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import net.renrira.launcher.Launcher;
import net.renrira.launcher.R;
import net.renrira.launcher.screenlock.ScreenLockService;

import unnamed.OverviewEffect;
import unnamed.ScreenLock;
import unnamed.Theme;
import unnamed.ThemeInfo;

/** The theme centre as the home menu opens it, and the jobs of its tabs. */
@RunWith(RobolectricTestRunner.class)
public class ThemeCentreTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private LocalThemes openThemeCentre() {
        // Robolectric records the started activity without launching it, so the intent is built
        // into an activity here.
        Intent intent = HomeMenu.open(HomeMenu.THEMES);
        assertEquals(LocalThemes.class.getName(), intent.getComponent().getClassName());
        LocalThemes centre = Robolectric.buildActivity(LocalThemes.class, intent).setup().get();
        // Running a second of main-looper time lets delayed work from the centre's setup finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return centre;
    }

    /** Installs a theme package: an APK holding info.json and a drawable-hdpi picture. */
    private void installTheme(String pkg) throws Exception {
        // A plain zip in the cache dir serves as the APK; its picture entry is one byte, not a
        // decodable image.
        File apk = new File(app.getCacheDir(), pkg + ".apk");
        ZipOutputStream out = new ZipOutputStream(new FileOutputStream(apk));
        out.putNextEntry(new ZipEntry("assets/info.json"));
        out.write("{\"name\":\"Blue\",\"author\":\"A\",\"size\":\"1K\",\"version\":\"1\"}".getBytes("UTF-8"));
        out.putNextEntry(new ZipEntry("res/drawable-hdpi/workspace_bg.png"));
        out.write(new byte[] { 1 });
        out.close();
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.versionCode = 1;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.sourceDir = apk.getPath();
        info.applicationInfo.publicSourceDir = apk.getPath();
        // sourceDir and publicSourceDir point at the zip, so code reading the package's files
        // opens it.
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    @Test
    public void theThemeCentreOpensWithItsTabsAndListsTheInstalledThemes() throws Exception {
        installTheme("net.renrira.launcher.theme.blue");
        LocalThemes centre = openThemeCentre();
        // The centre opens on the change-theme tab, and tab index 4 is the effect tab.
        assertEquals(centre.getString(R.string.menu_change_theme), centre.getTabHost().getCurrentTabTag());
        centre.getTabHost().setCurrentTab(4);
        assertEquals(centre.getString(R.string.theme_effect), centre.getTabHost().getCurrentTabTag());
        List<String> ids = new ArrayList<String>();
        for (Object theme : ThemeInfo.listInstalled(centre))
            ids.add(((Theme) theme).getId());
        // Comparing the list's string form also checks that exactly one installed theme is found.
        assertEquals("[net.renrira.launcher.theme.blue]", ids.toString());
    }

    @Test
    public void theEffectsChosenInTheirPreviewsAreTheOnesTheHomeScreenAndTheDrawerScrollWith() {
        ActivityController<Launcher> home = HomeMenu.start();
        // Opening the centre from the running launcher keeps that launcher. It is then paused and
        // stopped, as when the centre covers it.
        Robolectric.buildActivity(LocalThemes.class, HomeMenu.open(home.get(), HomeMenu.THEMES)).setup();
        home.pause().stop();
        OverviewEffect rotate = null;
        for (Class<? extends EffectOverviewActivity> place : Arrays.asList(EffectHomeOverviewActivity.class, EffectDrawerOverviewActivity.class)) {
            EffectOverviewActivity overview = Robolectric.buildActivity(place).setup().get();
            // rotate ends up holding the drawer list's entry, so the later checks assume both
            // lists have the same order at index 6.
            rotate = EffectOverviewActivity.getEffects(overview).get(6);
            View entry = new View(overview);
            // A bare view tagged with the effect stands for the tapped list entry, since onClick
            // takes the effect from the tag.
            entry.setTag(rotate);
            overview.onClick(entry);
            Intent intent = shadowOf(overview).getNextStartedActivity();
            EffectPreviewActivity preview = Robolectric.buildActivity(EffectPreviewActivity.class, intent).setup().get();
            preview.findViewById(R.id.wallpaper_apply).performClick();
            // Polls up to 100 times, 50 ms of looper time each, for at most 5 seconds until the
            // preview finishes applying.
            for (int i = 0; i < 100 && !preview.isFinishing(); i++)
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        // The default -2 makes a missing preference fail the check rather than match.
        assertEquals(rotate.order, PreferenceManager.getDefaultSharedPreferences(app).getInt("pref_home_screen_transformation_type", -2));

        // back on the home screen, a screen change takes the chosen effect, and so does the drawer's next one
        Launcher launcher = home.restart().resume().get();
        // 60 rounds of 16 ms looper time each, with computeScroll() called in every round, move
        // the workspace scroll to screen 1.
        launcher.getWorkspace().snapToScreen(1);
        for (int i = 0; i < 60; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            launcher.getWorkspace().computeScroll();
        }
        assertEquals(1, launcher.getWorkspace().getCurrentScreen());
        // getTransitionIndex is not public, so it is reached by reflection on both the workspace
        // and the drawer's app grid.
        assertEquals(rotate.order, (int) ReflectionHelpers.callInstanceMethod(launcher.getWorkspace(), "getTransitionIndex"));
        assertEquals(rotate.order, (int) ReflectionHelpers.callInstanceMethod(launcher.getDrawerView().getAppGrid(), "getTransitionIndex"));
    }

    @Test
    public void aLockAppliedFromItsPreviewRunsTheLockService() {
        openThemeCentre();
        ScreenLockOverview overview = Robolectric.buildActivity(ScreenLockOverview.class).setup().get();
        // Opens the preview of the first lock in the overview's list.
        ScreenLockOverview.openPreview(overview, (ScreenLock) ScreenLockOverview.getItems(overview).get(0));
        Intent intent = shadowOf(overview).getNextStartedActivity();
        ScreenLockPreview preview = Robolectric.buildActivity(ScreenLockPreview.class, intent).setup().get();
        preview.findViewById(R.id.theme_apply).performClick();
        // Idling runs the work posted by the apply click before finishing and the service start
        // are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(preview.isFinishing());
        assertEquals("SCREENLOCK_ID_DEFAULT", ScreenLock.getCurrentId(app));
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(ScreenLockService.class.getName(), service.getComponent().getClassName());
    }
}
