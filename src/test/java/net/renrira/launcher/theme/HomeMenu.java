package net.renrira.launcher.theme;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.BatteryManager;
import android.view.KeyEvent;
import android.widget.AdapterView;
import android.widget.PopupWindow;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import net.renrira.launcher.Launcher;

import unnamed.MenuTables;

/** Opens an entry of the home screen's menu as a user does: menu key, then the item. */
public final class HomeMenu {
    public static final int THEMES = 3;
    public static final int SETTINGS = 8;

    private HomeMenu() {
    }

    /** Starts the launcher, picks the menu entry with this command and returns what it started. */
    public static Intent open(int command) {
        return open(start().get(), command);
    }

    /** Starts the launcher as the device does. */
    public static ActivityController<Launcher> start() {
        // A device always holds the sticky battery state.
        RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 80).putExtra(BatteryManager.EXTRA_SCALE, 100));
        return Robolectric.buildActivity(Launcher.class).setup();
    }

    /** Picks the menu entry with this command on the running launcher and returns what it started. */
    public static Intent open(Launcher launcher, int command) {
        launcher.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull("the home menu shows", menu);
        AdapterView grid = (AdapterView) menu.getContentView();
        int position = 0;
        while (MenuTables.mainCommands[position] != command)
            position++;
        grid.performItemClick(null, position, position);
        return shadowOf(launcher).getNextStartedActivity();
    }
}
