/*
 * Robolectric tests that start the launcher and check the built-in widget views on the workspace:
 * their spans in the default layout, adding each one from the add dialog's widget list, and the
 * feedback widget's click. The static helpers views and view search every workspace screen's
 * direct children for a view class, and widgetRows counts favorites rows of item type 5. Each test
 * compares what is on screen with what the favorites provider stores. HomeScreenTest.startLauncher
 * brings up the launcher and HomeScreenTest.idle runs pending work before the checks.
 */
package net.renrira.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import net.renrira.launcher.clockweather.ClockWeatherView;
import net.renrira.launcher.feedback.FeedbackView;
import net.renrira.launcher.powermanager.PowerManagerView;
import net.renrira.launcher.switcher.SwitcherWidgetView;
import net.renrira.launcher.taskmanager.TaskManagerView;
import net.renrira.launcher.widget.WidgetView;

import unnamed.FavoritesContract;

/** The built-in widget views, as the home screen places and adds them. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WidgetViewsTest {

    /** Every widget view on every screen, of the given class. */
    static <T> List<T> views(Launcher launcher, Class<T> type) {
        // Only the direct children of each screen are checked, so a widget view nested deeper
        // inside a layout is not found.
        List<T> found = new ArrayList<T>();
        ViewGroup workspace = launcher.getWorkspace();
        for (int s = 0; s < workspace.getChildCount(); s++) {
            // Each workspace child is cast to ViewGroup, so a screen that is not one would throw
            // ClassCastException.
            ViewGroup layout = (ViewGroup) workspace.getChildAt(s);
            for (int i = 0; i < layout.getChildCount(); i++) {
                if (type.isInstance(layout.getChildAt(i))) {
                    found.add(type.cast(layout.getChildAt(i)));
                }
            }
        }
        return found;
    }

    static <T> T view(Launcher launcher, Class<T> type) {
        List<T> found = views(launcher, type);
        // Fails, with the class's simple name as its message, unless exactly one such view exists,
        // so callers always get one unambiguous view.
        assertEquals(type.getSimpleName(), 1, found.size());
        return found.get(0);
    }

    private static int widgetRows() {
        // The tests treat item type 5 as the widget rows: the default layout places five widget
        // views and expects five such rows.
        Cursor c = RuntimeEnvironment.getApplication().getContentResolver()
                .query(FavoritesContract.getContentUri(false), null, "itemType=5", null, null);
        try {
            return c.getCount();
        } finally {
            // Closed in finally, so the cursor is released even when getCount throws.
            c.close();
        }
    }

    @Test
    public void defaultWorkspacePlacesEveryWidgetView() {
        Launcher launcher = HomeScreenTest.startLauncher();
        // Each view() call walks all screens again and checks again that there is only one of that
        // class.
        assertEquals(4, view(launcher, ClockWeatherView.class).getSpanX());
        assertEquals(2, view(launcher, ClockWeatherView.class).getSpanY());
        assertEquals(4, view(launcher, SwitcherWidgetView.class).getSpanX());
        assertEquals(4, view(launcher, PowerManagerView.class).getSpanX());
        assertEquals(1, view(launcher, TaskManagerView.class).getSpanX());
        assertEquals(1, view(launcher, FeedbackView.class).getSpanX());
        assertEquals(5, widgetRows());
    }

    /** Each built-in widget view added from the Add dialog takes its cells, is saved and comes back. */
    @Test
    public void addEachWidgetViewFromTheAddDialog() {
        Launcher launcher = HomeScreenTest.startLauncher();
        Class[] types = { ClockWeatherView.class, SwitcherWidgetView.class, TaskManagerView.class,
                PowerManagerView.class, FeedbackView.class };
        ViewGroup workspace = launcher.getWorkspace();
        // Adds start on the last screen, which the clock's two rows must fit into.
        int screen = workspace.getChildCount() - 1;
        for (int i = 0; i < types.length; i++) {
            launcher.getWorkspace().setCurrentScreen(screen);
            Launcher.dismissDrawer(launcher); // the menu's "add"
            // The add dialog is taken to be whichever dialog was shown most recently.
            Dialog add = ShadowDialog.getLatestDialog();
            add.findViewById(R.id.add_qihoo_widget).performClick();
            AlertDialog list = ShadowAlertDialog.getLatestAlertDialog();
            // Item i of the list must add types[i], so the list order must match the array order.
            shadowOf(list).clickOnItem(i);
            HomeScreenTest.idle();
            // Two, because the default layout already holds one of each type.
            assertEquals(types[i].getSimpleName(), 2, views(launcher, types[i]).size());
            // After the first pick the screen index drops by one and stays there for the remaining
            // four adds.
            if (i == 0) {
                screen--; // the clock takes two rows of the empty screen; the others go on the next
            }
        }
        // Five default widget rows plus five added ones.
        assertEquals(10, widgetRows());

        // A fresh Launcher loads from the provider, so two of each here shows the adds were saved
        // and not only placed.
        Launcher again = Robolectric.buildActivity(Launcher.class).setup().get();
        HomeScreenTest.idle();
        for (Class type : types) {
            assertEquals(type.getSimpleName(), 2, views(again, type).size());
        }
    }

    /** The feedback widget view opens the feedback screen. */
    @Test
    public void feedbackViewOpensFeedback() {
        Launcher launcher = HomeScreenTest.startLauncher();
        FeedbackView feedback = view(launcher, FeedbackView.class);
        // The click goes to the feedback view's first child, not to the view itself.
        feedback.getChildAt(0).performClick();
        Intent started = shadowOf(launcher).getNextStartedActivity();
        assertEquals(FeedbackActivity.class.getName(), started.getComponent().getClassName());
    }
}
