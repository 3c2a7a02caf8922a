/*
 * Drives the theme centre and the default-apps settings screen under Robolectric: themes are
 * applied, applied back and removed, and a default dialer is set and cleared. Theme tests open the
 * list with openThemeList, look entries up with find, and either pass them to ThemeJobsTest
 * helpers or tap them. Every reopening builds a fresh overview, and package-manager changes made
 * through Robolectric's shadow persist across the steps of a test.
 */
package net.renrira.launcher.theme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import net.renrira.launcher.DefaultSettingActivity;
import net.renrira.launcher.R;
import net.renrira.launcher.WorkspaceSettingsActivity;

import unnamed.Theme;

/** The theme-centre and settings jobs left from the earlier rounds. */
@RunWith(RobolectricTestRunner.class)
public class ThemeLeftJobsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Returns the first non-null theme in the overview's list whose id equals pkg, or null when
     * none does; the removal test relies on that null to show a theme has gone.
     */
    private static Theme find(ThemeOverviewActivity overview, String pkg) {
        for (Object theme : ThemeOverviewActivity.getThemeList(overview))
            if (theme != null && ((Theme) theme).getId().equals(pkg))
                return (Theme) theme;
        return null;
    }

    /** The theme list tab of the theme centre opened from the home menu, once its themes are loaded. */
    private static ThemeOverviewActivity openThemeList() throws InterruptedException {
        // The centre starts from the home menu's themes intent and gets a second of looper time
        // before its tab is built.
        LocalThemes centre = Robolectric.buildActivity(LocalThemes.class, HomeMenu.open(HomeMenu.THEMES)).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Robolectric's tab host starts no tab activities: the theme tab is built with the centre as its parent.
        org.robolectric.android.controller.ActivityController<ThemeOverviewActivity> tab =
                Robolectric.buildActivity(ThemeOverviewActivity.class);
        shadowOf(tab.get()).setParent(centre);
        ThemeOverviewActivity overview = tab.setup().get();
        // At most 100 rounds of a 20 ms sleep plus 100 ms of looper time, about 12 seconds; after
        // that the overview is returned as it stands.
        for (int i = 0; i < 100 && ThemeOverviewActivity.getAdapter(overview) == null; i++) { // themes load on a thread
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        return overview;
    }

    /** The built-in theme is current on a first start, and is applied back after another theme. */
    @Test
    public void theBuiltInThemeIsCurrentOnAFirstStartAndAppliesBackAfterAnother() throws Exception {
        String pkg = "net.renrira.launcher.theme.green";
        ThemeJobsTest.installApk(app, pkg, new java.io.File("src/test/resources/theme-green.apk").getAbsolutePath());
        ThemeOverviewActivity overview = openThemeList();
        // Row 0 must show the built-in theme's name even with green installed, since nothing else
        // has been applied yet.
        View current = ThemeOverviewActivity.getAdapter(overview).getView(0, null, null);
        assertEquals("Default", ((TextView) current.findViewById(R.id.local_theme_list_detail_first_name)).getText().toString());
        ThemeJobsTest.applyFromPreview(overview, find(overview, pkg));
        assertEquals(pkg, Theme.getCurrentThemeId(app));

        // A fresh overview is opened with green current, and the built-in theme, id default, is
        // applied back.
        overview = openThemeList();
        ThemeJobsTest.applyFromPreview(overview, find(overview, "default"));
        assertEquals("default", Theme.getCurrentThemeId(app));
    }

    /** An installed theme removed from its preview leaves the local list. */
    @Test
    public void aRemovedThemeLeavesTheLocalList() throws Exception {
        String pkg = "net.renrira.launcher.theme.red";
        ThemeJobsTest.installTheme(app, pkg, "Red");

        ThemeOverviewActivity overview = openThemeList();
        Theme theme = find(overview, pkg);
        assertNotNull(theme);
        // onClick gets a bare view tagged with the theme; the intent it starts for a result is
        // kept, because the overview's result must later come back against it.
        android.view.View entry = new android.view.View(overview);
        entry.setTag(theme);
        overview.onClick(entry);
        Intent intent = shadowOf(overview).getNextStartedActivityForResult().intent;
        ThemePreview preview = Robolectric.buildActivity(ThemePreview.class, intent).setup().get();
        assertEquals(android.view.View.VISIBLE, preview.findViewById(R.id.theme_remove).getVisibility());
        // Remove asks for confirmation, and the positive button confirms it.
        preview.findViewById(R.id.theme_remove).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The uninstall request is polled for: up to 100 rounds of a 20 ms sleep and a main-looper
        // idle.
        Intent uninstall = null;
        for (int i = 0; i < 100 && uninstall == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            org.robolectric.shadows.ShadowActivity.IntentForResult started = shadowOf(preview).getNextStartedActivityForResult();
            uninstall = started == null ? null : started.intent;
        }
        // Removal goes through ACTION_DELETE with a package URI whose scheme-specific part is the
        // theme's package.
        assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
        assertEquals(pkg, uninstall.getData().getSchemeSpecificPart());

        // the system's uninstaller removes the package and returns
        shadowOf(app.getPackageManager()).deletePackage(pkg);
        // With the package gone, RESULT_OK makes the preview finish; its result, returned to the
        // overview against the preview intent, drops the theme from the list.
        shadowOf(preview).receiveResult(uninstall, Activity.RESULT_OK, null);
        assertTrue(preview.isFinishing());
        shadowOf(overview).receiveResult(intent, Activity.RESULT_OK, shadowOf(preview).getResultIntent());
        assertNull(find(overview, pkg));
    }

    /** Two dialers: one activity each for DIAL, as a phone app declares it. */
    private void installDialer(String pkg) {
        // Each dialer is an activity named pkg.Dial and labelled with its package; the DIAL filter
        // needs CATEGORY_DEFAULT for implicit activity intents to resolve to it.
        android.content.ComponentName component = new android.content.ComponentName(pkg, pkg + ".Dial");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(component).nonLocalizedLabel = pkg;
        IntentFilter dial = new IntentFilter(Intent.ACTION_DIAL);
        dial.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(component, dial);
    }

    /**
     * Builds row 1, which the test takes to be the dialer's, through the adapter with no view to
     * reuse, and returns its app button.
     */
    private static Button dialerButton(DefaultSettingActivity defaults) {
        ListView list = (ListView) defaults.findViewById(R.id.list);
        View row = list.getAdapter().getView(1, null, list);
        return (Button) row.findViewById(R.id.app_button);
    }

    /** The default-apps screen lists the choices, sets one and offers to clear it. */
    @Test
    public void theDefaultAppsScreenSetsAndClearsADefault() {
        installDialer("com.example.dialer");
        installDialer("com.example.dialer2");
        Intent settingsIntent = HomeMenu.open(HomeMenu.SETTINGS);
        // Clicking the default-setting preference in settings must start the default-apps screen;
        // its controller is kept for the later pause and resume.
        WorkspaceSettingsActivity settings = Robolectric.buildActivity(WorkspaceSettingsActivity.class, settingsIntent).setup().get();
        settings.findPreference("pref_key_default_setting").performClick(settings.getPreferenceScreen());
        Intent intent = shadowOf(settings).getNextStartedActivity();
        org.robolectric.android.controller.ActivityController<DefaultSettingActivity> controller =
                Robolectric.buildActivity(DefaultSettingActivity.class, intent).setup();
        DefaultSettingActivity defaults = controller.get();

        // two dialers, none preferred: "set" starts the dial intent so that the system asks
        Button set = dialerButton(defaults);
        // With two DIAL handlers and no preferred one, the button reads global_setting and starts
        // a plain DIAL intent.
        assertEquals(defaults.getString(R.string.global_setting), set.getText().toString());
        set.performClick();
        assertEquals(Intent.ACTION_DIAL, shadowOf(defaults).getNextStartedActivity().getAction());

        // the user chose one as the default: the row offers to clear it in its app details
        IntentFilter dial = new IntentFilter(Intent.ACTION_DIAL);
        dial.addCategory(Intent.CATEGORY_DEFAULT);
        android.content.ComponentName chosen = new android.content.ComponentName("com.example.dialer2", "com.example.dialer2.Dial");
        // Making dialer2 preferred for the same filter, then pausing and resuming, makes the row
        // offer global_clear.
        app.getPackageManager().addPreferredActivity(dial, IntentFilter.MATCH_CATEGORY_EMPTY, null, chosen);
        controller.pause().resume();
        Button clear = dialerButton(defaults);
        assertEquals(defaults.getString(R.string.global_clear), clear.getText().toString());
        clear.performClick();
        // Clear opens the system app-details screen, whose data URI names the preferred package.
        Intent details = shadowOf(defaults).getNextStartedActivity();
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", details.getAction());
        assertEquals("com.example.dialer2", details.getData().getSchemeSpecificPart());

        // cleared there: back on the screen, no default again
        app.getPackageManager().clearPackagePreferredActivities("com.example.dialer2");
        controller.pause().resume();
        assertEquals(defaults.getString(R.string.global_setting), dialerButton(defaults).getText().toString());
    }
}
