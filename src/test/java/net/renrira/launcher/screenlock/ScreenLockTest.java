/*
 * Robolectric tests that follow the screen lock from being applied to being dismissed. Applying
 * the default lock stores its id in a preference and starts ScreenLockService. Once that service
 * runs, a screen-off broadcast starts ScreenLockActivity, except when the SIM state is PIN
 * required. On the lock screen, drag() presses the orb at the centre of the lock's circle, moves
 * it to the rim at a given angle and releases it. The tests check that 270 unlocks, 180 opens the
 * call log, 45 changes nothing and back is swallowed.
 */
package net.renrira.launcher.screenlock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.CallLog;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import unnamed.Circle;
import unnamed.LauncherUtils;
import unnamed.ScreenLock;
import unnamed.ScreenLockDefault;

/** Screen lock: applying it runs the service, screen-off shows it and the orb unlocks it. */
@RunWith(RobolectricTestRunner.class)
public class ScreenLockTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void applyingTheLockStartsTheServiceWhichShowsItAtScreenOff() {
        // Applying records the lock id and asks for the service to start; Robolectric only records
        // that start request, which the next line reads.
        new ScreenLockDefault(app).apply(null);
        assertEquals("SCREENLOCK_ID_DEFAULT", LauncherUtils.getStringPref(app, "PREF_CURRENT_SCREENLOCK_KEY", null));
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(ScreenLockService.class.getName(), service.getComponent().getClassName());

        // The service is built from the recorded intent and given a start command (flags 0,
        // startId 1) before the broadcast, so it is running when screen-off arrives.
        Robolectric.buildService(ScreenLockService.class, service).create().startCommand(0, 1);
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        // Broadcasts are delivered on the main looper; idling it runs the service's handling
        // before the started activities are read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent shown = shadowOf(app).getNextStartedActivity();
        assertEquals(ScreenLockActivity.class.getName(), shown.getComponent().getClassName());
    }

    @Test
    public void aLockedSimKeepsTheSystemKeyguard() {
        // The SIM state is set before the service exists, so the service sees the locked SIM from
        // the start.
        shadowOf((TelephonyManager) app.getSystemService(TelephonyManager.class)).setSimState(TelephonyManager.SIM_STATE_PIN_REQUIRED);
        // The service here is only created, with no start command.
        Robolectric.buildService(ScreenLockService.class).create();
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idle();
        // A null next activity means the screen-off broadcast started nothing.
        assertEquals(null, shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void draggingTheOrbOntoUnlockDismissesTheLock() {
        ScreenLockActivity activity = Robolectric.buildActivity(ScreenLockActivity.class).setup().get();
        drag(activity, 270);
        assertTrue(activity.isFinishing());
        // Unlocking only finishes the activity; no other activity is started.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void draggingTheOrbOntoPhoneOpensTheCallLog() {
        ScreenLockActivity activity = Robolectric.buildActivity(ScreenLockActivity.class).setup().get();
        drag(activity, 180);
        assertTrue(activity.isFinishing());
        Intent opened = shadowOf(activity).getNextStartedActivity();
        // The orb at 180 starts an activity whose data is the call log URI, and the lock finishes.
        assertEquals(CallLog.Calls.CONTENT_URI, opened.getData());
    }

    @Test
    public void droppingTheOrbBesideTheTargetsKeepsTheLock() {
        ScreenLockActivity activity = Robolectric.buildActivity(ScreenLockActivity.class).setup().get();
        drag(activity, 45);
        assertFalse(activity.isFinishing());
    }

    @Test
    public void backDoesNotLeaveTheLock() {
        ScreenLockActivity activity = Robolectric.buildActivity(ScreenLockActivity.class).setup().get();
        // A true result means the activity consumed the back key instead of passing it on.
        assertTrue(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertFalse(activity.isFinishing());
    }

    /** Drags the orb from the centre to the edge of the circle at this angle and lets it go. */
    private static void drag(ScreenLockActivity activity, int angle) {
        ViewGroup root = (ViewGroup) activity.findViewById(android.R.id.content);
        Orb orb = find(root, Orb.class);
        Lock lock = find(root, Lock.class);
        assertNotNull(orb);
        // The circle comes from the lock view; its centre is where the press starts and its radius
        // sets how far the drag goes.
        Circle area = Lock.getActiveArea(lock);
        // All three events share the down time t, with event times 10 and 20 ms later, so the orb
        // sees them as one gesture.
        long t = SystemClock.uptimeMillis();
        // The events go straight to the orb with the circle's coordinates as given, and with no
        // meta keys held.
        orb.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, area.centerX, area.centerY, 0));
        int x = area.pointX(area.radius, angle);
        int y = area.pointY(area.radius, angle);
        orb.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x, y, 0));
        orb.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, x, y, 0));
    }

    /**
     * A depth-first search that returns the first view of the type in pre-order, starting with the
     * view itself, or null when none matches.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view))
            return type.cast(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null)
                    return found;
            }
        }
        return null;
    }
}
