/*
 * Checks the switcher widget on a started Launcher. switcher finds a toggle in the widget's main
 * row by the type number its resolver reports, and type numbers come from integer resources. One
 * test clicks toggles and reads the resulting ringer mode, settings values or started activity.
 * The other reorders the switcher_seq list sent to SwitcherDetailActivity and returns it as the
 * result. It then expects the new first switcher to be shown, the moved one to be gone from the
 * row, and a freshly built Launcher to show the saved order.
 */
package net.renrira.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import net.renrira.launcher.switcher.AbstractSwitcherView;
import net.renrira.launcher.switcher.SwitcherDetailActivity;
import net.renrira.launcher.switcher.SwitcherWidgetView;
import net.renrira.launcher.switcher.WhiteScreenForFlashlightActivity;
import net.renrira.launcher.switcher.resolver.BrightnessResolverActivity;

import unnamed.SwitcherBase;

/** The switcher widget: toggles in the device state and their icons, and the order screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SwitchersTest {

    /** The switcher of that type in the widget's row, or null. */
    private static AbstractSwitcherView switcher(SwitcherWidgetView widget, int type) {
        // Each cell is expected to be a ViewGroup whose first child is the switcher; cells of any
        // other shape are skipped, and null is returned when no type matches.
        ViewGroup row = (ViewGroup) widget.findViewById(R.id.main);
        for (int i = 0; i < row.getChildCount(); i++) {
            View cell = row.getChildAt(i);
            if (cell instanceof ViewGroup && ((ViewGroup) cell).getChildAt(0) instanceof AbstractSwitcherView) {
                AbstractSwitcherView view = (AbstractSwitcherView) ((ViewGroup) cell).getChildAt(0);
                if (view.getResolver().getType() == type) {
                    return view;
                }
            }
        }
        return null;
    }

    private static int type(int res) {
        // Type numbers are read from integer resources rather than written as literals.
        return RuntimeEnvironment.getApplication().getResources().getInteger(res);
    }

    /** Each toggle changes its setting in the device state. */
    @Test
    public void togglesChangeTheDeviceState() {
        Launcher launcher = HomeScreenTest.startLauncher();
        Context context = launcher;
        SwitcherWidgetView widget = WidgetViewsTest.view(launcher, SwitcherWidgetView.class);

        // ringer, in the widget's row: normal -> silent
        AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // Starting from normal gives one click a known target, silent.
        audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
        AbstractSwitcherView ringer = switcher(widget, type(R.integer.switcher_type_ringer));
        assertNotNull(ringer);
        // The click goes to the switcher's first child, not to the switcher view itself.
        ringer.getChildAt(0).performClick();
        HomeScreenTest.idle();
        assertEquals(AudioManager.RINGER_MODE_SILENT, audio.getRingerMode());

        // brightness, in the row: opens the resolver with the next step
        switcher(widget, type(R.integer.switcher_type_brightness)).getChildAt(0).performClick();
        // Brightness is checked by the activity the click starts, not by a setting.
        Intent brightness = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(BrightnessResolverActivity.class.getName(), brightness.getComponent().getClassName());

        // the others through the same switcher classes
        View anyView = new View(context);
        // create builds a switcher from a type number alone; airplane mode, read with 0 as the
        // default, must be 1 after one click.
        SwitcherBase.create(context, type(R.integer.switcher_type_air_mode)).onClick(anyView);
        assertEquals(1, Settings.Global.getInt(context.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0));
        SwitcherBase.create(context, type(R.integer.switcher_type_autorotate)).onClick(anyView);
        // accelerometer_rotation is read by its raw key and must likewise read 1.
        assertEquals(1, Settings.System.getInt(context.getContentResolver(), "accelerometer_rotation", 0));

        // no writable LED and no camera torch: the white screen stands in for the flashlight
        SwitcherBase.create(context, type(R.integer.switcher_type_flashlight)).onClick(anyView);
        Intent white = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WhiteScreenForFlashlightActivity.class.getName(), white.getComponent().getClassName());
    }

    /** The order chosen on the detail screen is saved and shown. */
    @Test
    public void reorderIsSavedAndShown() {
        Launcher launcher = HomeScreenTest.startLauncher();
        SwitcherWidgetView widget = WidgetViewsTest.view(launcher, SwitcherWidgetView.class);
        widget.findViewById(R.id.btn_switcher_more).performClick();
        // The detail screen is started for a result, carrying the current order in switcher_seq.
        Intent intent = shadowOf(launcher).getNextStartedActivityForResult().intent;
        assertEquals(SwitcherDetailActivity.class.getName(), intent.getComponent().getClassName());
        ArrayList<Integer> order = intent.getIntegerArrayListExtra("switcher_seq");
        // Moves the first type to the end: [a, b, c] becomes [b, c, a].
        Integer first = order.remove(0);
        order.add(first);

        Intent result = net.renrira.launcher.widget.WidgetView.createResultIntent(widget.widgetId);
        result.putIntegerArrayListExtra("switcher_seq", order);
        // Delivers the reordered list to the launcher as an OK result of the detail screen, built
        // from this widget's id.
        shadowOf(launcher).receiveResult(intent, android.app.Activity.RESULT_OK, result);
        HomeScreenTest.idle();
        assertNotNull(switcher(widget, order.get(0)));
        // Moved to the end, the former first type is expected to be absent from the row
        // altogether.
        assertEquals(null, switcher(widget, first));

        // A second Launcher built from scratch must show the new first type, so the order was
        // stored and not only applied to the live view.
        Launcher again = Robolectric.buildActivity(Launcher.class).setup().get();
        HomeScreenTest.idle();
        SwitcherWidgetView back = WidgetViewsTest.view(again, SwitcherWidgetView.class);
        assertNotNull(switcher(back, order.get(0)));
    }
}
