/*
 * Robolectric tests of applying theme-centre items from their preview activities.
 * waitUntilFinishing() polls an activity until it finishes. applyFromPreview() taps a theme in the
 * overview, builds the preview that tap started and presses its apply button. installTheme() and
 * installApk() register theme packages. The tests check that an aapt-built theme package becomes
 * the current theme, sets the system wallpaper, draws icons on its background and restarts the
 * launcher. They also check that an applied icon background appears in the redrawn launcher icons,
 * and that a downloaded icon-background folder is listed and its image kept.
 */
package net.renrira.launcher.theme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import net.renrira.launcher.HomeScreenTest;
import net.renrira.launcher.R;

import unnamed.BaseIconTheme;
import unnamed.DownloadedIconBg;
import unnamed.IconHelper;
import unnamed.LauncherAppInfo;
import unnamed.Theme;
import unnamed.ThemeInfo;

/** Theme-centre jobs: a theme package and an icon background applied from their previews. */
@RunWith(RobolectricTestRunner.class)
public class ThemeJobsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Package-private so OnlineThemesTest can use it.
     */
    static void waitUntilFinishing(android.app.Activity activity) throws InterruptedException {
        // Up to 100 rounds, about 2 seconds in all: each real 20 ms sleep lets other threads post
        // their results, which idle() then runs on the main looper.
        for (int i = 0; i < 100 && !activity.isFinishing(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Fails the test when the activity has still not finished after the last round.
        assertTrue(activity.isFinishing());
    }

    /** Opens the theme's preview from the theme list and applies it there; returns the finished preview. */
    static ThemePreview applyFromPreview(ThemeOverviewActivity overview, Theme theme) throws InterruptedException {
        // A bare view tagged with the theme stands for the tapped entry, since onClick takes the
        // theme from the tag.
        View entry = new View(overview);
        entry.setTag(theme);
        overview.onClick(entry);
        Intent intent = shadowOf(overview).getNextStartedActivity();
        ThemePreview preview = Robolectric.buildActivity(ThemePreview.class, intent).setup().get();
        // The single-apply button starts the apply; the preview finishes once the apply is done.
        preview.findViewById(R.id.theme_apply_single).performClick();
        waitUntilFinishing(preview);
        return preview;
    }

    /** Installs a theme package: its info.json, and the given drawables as one picture. */
    static void installTheme(Application app, String pkg, String name, String... drawables) throws Exception {
        // The PNG is read from the source tree by a relative path, so the tests must run from the
        // module directory. Every drawable name gets the same picture bytes.
        byte[] png = Files.readAllBytes(Paths.get("src/main/res/drawable/icon_bg_1.png"));
        File apk = new File(app.getCacheDir(), pkg + ".apk");
        ZipOutputStream out = new ZipOutputStream(new FileOutputStream(apk));
        out.putNextEntry(new ZipEntry("assets/info.json"));
        out.write(("{\"name\":\"" + name + "\",\"author\":\"A\",\"size\":\"1K\",\"version\":\"1\"}").getBytes("UTF-8"));
        for (String drawable : drawables) {
            out.putNextEntry(new ZipEntry("res/drawable-hdpi/" + drawable + ".png"));
            out.write(png);
        }
        out.close();
        installApk(app, pkg, apk.getPath());
    }

    /** Installs the package of the given apk file in Robolectric's package manager. */
    static void installApk(Application app, String pkg, String path) {
        // No versionCode is set, so the package has the default of 0.
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.sourceDir = path;
        info.applicationInfo.publicSourceDir = path;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    /**
     * The theme is src/test/resources/theme-green.apk, made with {@code aapt package -M AndroidManifest.xml -S res
     * -A assets -I /usr/share/android-framework-res/framework-res.apk -F theme-green.apk} from a manifest of package
     * net.renrira.launcher.theme.green (application hasCode="false"), res/drawable-hdpi/workspace_bg.png (4x4,
     * #00C853), res/drawable-hdpi/icon_bg.png (4x4, #006400), assets/info.json (name Green) and
     * assets/preview/preview1.png: an apk whose resources Robolectric reads.
     */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE) // pixels drawn
    public void aThemePackageAppliedFromItsPreviewBecomesTheCurrentThemeAndReloadsTheLauncher() throws Exception {
        String pkg = "net.renrira.launcher.theme.green";
        // The real aapt-built APK is used because only a package with compiled resources lets
        // createPackageContext resolve its drawables.
        installApk(app, pkg, new File("src/test/resources/theme-green.apk").getAbsolutePath());
        android.content.res.Resources theme = app.createPackageContext(pkg, 0).getResources();
        // getIdentifier returns 0 when the drawable is missing, so this depends on the APK holding
        // workspace_bg.
        int wallpaper = theme.getIdentifier("workspace_bg", "drawable", pkg);
        android.app.WallpaperManager wallpapers = android.app.WallpaperManager.getInstance(app);
        // The wallpaper is checked before applying, so the later check proves the apply set it.
        assertFalse(wallpapers.hasResourceWallpaper(wallpaper));

        assertEquals(LocalThemes.class.getName(), HomeMenu.open(HomeMenu.THEMES).getComponent().getClassName());
        ThemeOverviewActivity overview = Robolectric.buildActivity(ThemeOverviewActivity.class).setup().get();
        ThemePreview preview = applyFromPreview(overview, (Theme) ThemeInfo.listInstalled(overview).get(0));
        // The preview's intent is kept so it can be passed back as the request when the result is
        // delivered.
        Intent intent = preview.getIntent();
        assertTrue(shadowOf(preview).getResultIntent().getBooleanExtra("theme_applied", false));
        assertEquals(pkg, Theme.getCurrentThemeId(app));
        // the system wallpaper is the theme's picture, and icons are drawn on the theme's background
        assertTrue(wallpapers.hasResourceWallpaper(wallpaper));
        assertEquals(0xFF00C853, android.graphics.BitmapFactory.decodeResource(theme, wallpaper).getPixel(1, 1));
        assertTrue(new ThemeInfo(app, pkg).getIconTheme().isCurrent());
        // A transparent icon leaves only the background visible at the centre, which must be the
        // theme's icon_bg colour.
        Bitmap icon = IconHelper.createIconBitmapWithBackground(new ColorDrawable(Color.TRANSPARENT), app, true);
        assertEquals(0xFF006400, icon.getPixel(icon.getWidth() / 2, icon.getHeight() / 2));
        // The preview's result is handed back to the overview, which then finishes and starts the
        // launcher.
        shadowOf(overview).receiveResult(intent, android.app.Activity.RESULT_OK, shadowOf(preview).getResultIntent());
        assertTrue(overview.isFinishing());
        assertEquals(net.renrira.launcher.Launcher.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE) // pixels drawn
    public void anIconBackgroundAppliedFromItsPreviewIsDrawnUnderTheIcons() throws Exception {
        net.renrira.launcher.Launcher launcher = HomeMenu.start().get();
        assertEquals(LocalThemes.class.getName(), HomeMenu.open(launcher, HomeMenu.THEMES).getComponent().getClassName());
        HomeScreenTest.idle();
        // The first visible app and its icon are captured before the change, so the redrawn icon
        // can be compared with the old one.
        LauncherAppInfo shown = (LauncherAppInfo) launcher.getModelField().getVisibleApps().get(0);
        IconBgOverviewActivity overview = Robolectric.buildActivity(IconBgOverviewActivity.class).setup().get();
        BaseIconTheme chosen = null;
        // Entries in the list may be null and are skipped; the loop keeps the entry keyed
        // "default-icon_bg_1".
        for (Object item : BaseIconTheme.listAll(overview))
            if (item != null && ((BaseIconTheme) item).getKey().equals("default-icon_bg_1"))
                chosen = (BaseIconTheme) item;
        View entry = new View(overview);
        entry.setTag(chosen);
        overview.onClick(entry);
        Intent intent = shadowOf(overview).getNextStartedActivity();
        // The preview is told which background to show through the IconBgCurrentId extra.
        assertEquals("default-icon_bg_1", intent.getStringExtra("IconBgCurrentId"));
        IconBgPreviewActivity preview = Robolectric.buildActivity(IconBgPreviewActivity.class, intent).setup().get();
        preview.findViewById(R.id.theme_apply_single).performClick();
        waitUntilFinishing(preview);
        assertTrue(shadowOf(preview).getResultIntent().getBooleanExtra("icon_bg_applied", false));
        assertEquals("default-icon_bg_1", BaseIconTheme.getCurrent(app));

        Bitmap icon = IconHelper.createIconBitmapWithBackground(new ColorDrawable(Color.TRANSPARENT), app, true);
        // The same transparent icon drawn without background, so any difference must come from the
        // background.
        Bitmap bare = IconHelper.createIconBitmapWithBackground(new ColorDrawable(Color.TRANSPARENT), app, false);
        assertFalse("the background is drawn under the icon", icon.sameAs(bare));

        // the launcher, started with the restart flag, shows its icons drawn anew on that background
        shadowOf(overview).receiveResult(intent, android.app.Activity.RESULT_OK, shadowOf(preview).getResultIntent());
        Intent restart = shadowOf(app).getNextStartedActivity();
        // The test expects restart flag 3 on the launcher intent.
        assertEquals(3, restart.getIntExtra("restart_flag", 0));
        // The intent is delivered through onNewIntent, as an already running launcher receives it.
        new android.app.Instrumentation().callActivityOnNewIntent(launcher, restart);
        HomeScreenTest.idle();
        // The app is looked up again by its intent, because the reload gives it a new icon.
        Bitmap redrawn = launcher.getModelField().findAppInfo(shown.intent).icon.getBitmap();
        assertFalse(redrawn.sameAs(shown.icon.getBitmap()));
        // The new icon must equal a fresh drawing of the app's activity icon on the chosen
        // background.
        assertTrue(redrawn.sameAs(IconHelper.createIconBitmapWithBackground(
                app.getPackageManager().getActivityIcon(shown.componentName), app, true)));
    }

    @Test
    public void aDownloadedIconBackgroundFolderWithNumberedImagesIsListedAndKept() throws Exception {
        // The folder name becomes the key "downloaded-blue" under which the overview lists it.
        File folder = new File(DownloadedIconBg.downloadDir, "blue");
        new File(folder, "data").mkdirs();
        Files.write(new File(folder, "info.json").toPath(), "{\"name\":\"Blue\"}".getBytes("UTF-8"));
        // The image is named with a number, icon_bg_1.png, inside the folder's data directory.
        Files.copy(Paths.get("src/main/res/drawable/icon_bg_1.png"), new File(folder, "data/icon_bg_1.png").toPath());

        assertEquals(LocalThemes.class.getName(), HomeMenu.open(HomeMenu.THEMES).getComponent().getClassName());
        IconBgOverviewActivity overview = Robolectric.buildActivity(IconBgOverviewActivity.class).setup().get();
        BaseIconTheme blue = null;
        for (Object item : IconBgOverviewActivity.getIconBgList(overview))
            if (item != null && ((BaseIconTheme) item).getKey().equals("downloaded-blue"))
                blue = (BaseIconTheme) item;
        assertTrue("the folder is listed", blue != null);
        assertEquals("Blue", blue.getTitle());
        Thread.sleep(200); // a folder judged invalid is deleted on a background thread
        // The image is still there after the wait, so the folder was judged valid and not deleted.
        assertTrue(new File(folder, "data/icon_bg_1.png").exists());
    }
}
