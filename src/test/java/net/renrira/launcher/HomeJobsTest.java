/*
 * Drives the Add dialog and a folder's add tile the way a user would, then checks both the views
 * and the favorites provider. Each helper lets the launcher start a picker activity, captures that
 * intent and answers it with receiveResult, so the launcher's own result handling runs as if the
 * picker had returned. HomeScreenTest.idle then lets the loader and main threads finish before
 * rows are counted. Other test classes reuse pickInAddDialog, addAppWidget and count. The folder
 * test picks twice to show that a second pick replaces the folder's contents rather than adding to
 * them.
 */
package net.renrira.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import unnamed.FavoritesContract;
import unnamed.FolderInfo;
import unnamed.ShortcutItemInfo;

/** Adding items from the Add dialog and filling a folder, as a user drives the launcher. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeJobsTest {

    /** Opens the Add dialog from the home menu and picks one of its entries. */
    static Intent pickInAddDialog(Launcher launcher, int entry) {
        // Drains any start already queued, such as the getting-started wizard, so the intent
        // returned below is the one the dialog entry started.
        shadowOf(launcher).getNextStartedActivity();
        new unnamed.LauncherMenuHandler(launcher).onMenuAction(2);
        HomeScreenTest.idle();
        // The latest dialog is the Add dialog that the menu action just showed; clicking the
        // entry's view starts the picker activity.
        ShadowDialog.getLatestDialog().findViewById(entry).performClick();
        return shadowOf(launcher).getNextStartedActivity();
    }

    static int count(Launcher launcher, String where) {
        // Counts rows of the favorites content URI that match the where clause, through
        // HomeScreenTest.count.
        return HomeScreenTest.count(launcher, FavoritesContract.getContentUri(false), where);
    }

    @Test
    public void addDialogShortcutPlacesThePickedShortcut() {
        Launcher launcher = HomeScreenTest.startLauncher();
        Intent pick = pickInAddDialog(launcher, R.id.add_shortcut);
        assertEquals(Intent.ACTION_PICK_ACTIVITY, pick.getAction());

        Intent result = new Intent();
        result.putExtra(Intent.EXTRA_SHORTCUT_INTENT, new Intent(Intent.ACTION_VIEW,
                android.net.Uri.parse("http://example.invalid/")));
        result.putExtra(Intent.EXTRA_SHORTCUT_NAME, "Example");
        // Delivers the result against the captured pick intent, so it reaches the launcher under
        // the request that intent was started with.
        shadowOf(launcher).receiveResult(pick, Activity.RESULT_OK, result);
        HomeScreenTest.idle();

        // Checks the stored row first, then that a view tagged with the new shortcut sits in the
        // current screen's layout.
        assertEquals(1, count(launcher, "container=-100 and title='Example'"));
        boolean shown = false;
        android.view.ViewGroup layout = (android.view.ViewGroup) launcher.getWorkspace()
                .getChildAt(launcher.getWorkspace().getCurrentScreen());
        for (int i = 0; i < layout.getChildCount(); i++) {
            Object tag = layout.getChildAt(i).getTag();
            shown |= tag instanceof ShortcutItemInfo && "Example".equals(String.valueOf(((ShortcutItemInfo) tag).title));
        }
        assertTrue(shown);
    }

    /** Adds an app widget from the Add dialog as a user picks and binds it; returns its id. */
    static int addAppWidget(Launcher launcher) {
        Intent pick = pickInAddDialog(launcher, R.id.add_widget);
        assertEquals(AppWidgetManager.ACTION_APPWIDGET_PICK, pick.getAction());
        // The launcher sends a widget id with the pick; -1 is only the getIntExtra default, so the
        // assertion fails when no id was sent.
        int appWidgetId = pick.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1);
        assertTrue(appWidgetId != -1);

        AppWidgetManager manager = AppWidgetManager.getInstance(launcher);
        AppWidgetProviderInfo provider = new AppWidgetProviderInfo();
        provider.provider = new ComponentName("com.example.clock", "com.example.clock.Provider");
        provider.minWidth = 1;
        provider.minHeight = 1;
        // The shadow manager binds only providers it has registered. Adding one provider and
        // allowing binding lets bindAppWidgetIdIfAllowed succeed without a permission prompt.
        shadowOf(manager).addInstalledProvider(provider);
        shadowOf(manager).setAllowedToBindAppWidgets(true);
        assertTrue(manager.bindAppWidgetIdIfAllowed(appWidgetId, provider.provider));

        // The result returns the same id the launcher allocated, so the launcher can place the
        // widget it has just bound.
        shadowOf(launcher).receiveResult(pick, Activity.RESULT_OK,
                new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId));
        HomeScreenTest.idle();
        return appWidgetId;
    }

    @Test
    public void addDialogWidgetBindsAndPlacesThePickedAppWidget() {
        Launcher launcher = HomeScreenTest.startLauncher();
        int appWidgetId = addAppWidget(launcher);
        assertEquals(1, count(launcher, "container=-100 and appWidgetId=" + appWidgetId));
    }

    @Test
    public void addDialogBuiltInWidgetPlacesItsView() {
        Launcher launcher = HomeScreenTest.startLauncher();
        int before = count(launcher, "container=-100");
        // Repeats pickInAddDialog's steps by hand, because this entry opens a list dialog in the
        // launcher instead of starting an activity. The latest dialog after the click is that
        // list.
        shadowOf(launcher).getNextStartedActivity();
        new unnamed.LauncherMenuHandler(launcher).onMenuAction(2);
        ShadowDialog.getLatestDialog().findViewById(R.id.add_qihoo_widget).performClick();
        android.app.AlertDialog list = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        shadowOf(list).clickOnItem(4); // the feedback view, one cell
        HomeScreenTest.idle();

        // Placing the chosen view adds exactly one row to the count taken before.
        assertEquals(before + 1, count(launcher, "container=-100"));
    }

    /**
     * Opens the folder, taps its add tile and answers the app list as AppListMultiple does: the
     * apps picked, for the folder the list was opened for.
     */
    private static void pickForFolder(Launcher launcher, View icon, String... packages) {
        // Opening the folder first is needed: the grid searched below belongs to the workspace's
        // open folder.
        icon.performClick();
        HomeScreenTest.idle();
        android.view.ViewGroup grid = (android.view.ViewGroup) launcher.getWorkspace().getUserFolder()
                .findViewById(R.id.folder_content);
        // the add tile comes last
        ((FolderAppIcon) grid.getChildAt(grid.getChildCount() - 1)).getView().performClick();
        // The add tile starts the app list; its intent carries the folder's target id and type,
        // which are copied back into the result below.
        Intent pick = shadowOf(launcher).getNextStartedActivity();
        ArrayList<Intent> picked = new ArrayList<Intent>();
        for (String pkg : packages) {
            picked.add(launcher.getPackageManager().getLaunchIntentForPackage(pkg));
        }
        Intent result = new Intent();
        result.putParcelableArrayListExtra("intent_list", picked);
        // An empty shortcut id list, so only the launch intents picked here make up the answer.
        result.putExtra("intent_shortcut_id_list", new ArrayList<Long>());
        // The -1 defaults would only appear if the launcher had left these extras off the pick.
        result.putExtra("intent_target", pick.getLongExtra("intent_target", -1));
        result.putExtra("intent_target_type", pick.getIntExtra("intent_target_type", -1));
        shadowOf(launcher).receiveResult(pick, Activity.RESULT_OK, result);
        HomeScreenTest.idle();
    }

    @Test
    public void folderAddsPickedAppsAndDropsUnpickedOnes() {
        Launcher launcher = HomeScreenTest.startLauncher();
        shadowOf(launcher).getNextStartedActivity(); // the getting-started wizard
        View icon = HomeScreenTest.viewAt(launcher, 2, 3, 3);
        FolderInfo info = (FolderInfo) icon.getTag();

        pickForFolder(launcher, icon, "com.android.dialer", "com.android.browser");
        // After the first pick, two rows and two info entries: one each for the dialer and the
        // browser.
        assertEquals(2, count(launcher, "container=" + info.id));
        assertEquals(2, info.contents.size());
        // The second pick holds only the browser, so the dialer must be removed from both the
        // provider and info.contents, leaving one.
        pickForFolder(launcher, icon, "com.android.browser");
        assertEquals(1, count(launcher, "container=" + info.id));
        assertEquals(1, count(launcher, "container=" + info.id + " and intent like '%com.android.browser%'"));
        assertEquals(1, info.contents.size());
    }

    @Test
    public void screenManagerAddsAScreenToTheHomeScreenAndPrefs() {
        Launcher launcher = HomeScreenTest.startLauncher();
        Workspace workspace = launcher.getWorkspace();
        int screens = workspace.getChildCount();
        launcher.showScreenManager();
        HomeScreenTest.idle();
        ScreenManager manager = (ScreenManager) launcher.findViewById(R.id.screen_manager);
        android.view.ViewGroup grid = manager.screensGrid;

        grid.getChildAt(screens).performClick(); // the "add" placeholder after the previews
        HomeScreenTest.idle();

        assertEquals(screens + 1, workspace.getChildCount());
        // The new screen count is also persisted under SCREEN_NUMBER in the default preferences;
        // -1 is the default when the key is missing.
        assertEquals(screens + 1, android.preference.PreferenceManager.getDefaultSharedPreferences(launcher)
                .getInt("SCREEN_NUMBER", -1));
    }
}
