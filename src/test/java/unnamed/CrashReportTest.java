/*
 * Checks that an uncaught exception given to the crash reporter's handler is stored as an event
 * and restarts Launcher, while a temporary SecurityManager refuses process exit.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import java.security.Permission;

import net.renrira.launcher.Launcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A crash is recorded as a statistics event and the Launcher is started again. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CrashReportTest {
    @Test
    public void crashIsRecordedAndTheLauncherRestarts() throws Exception {
        Application context = RuntimeEnvironment.getApplication();
        // The existing default handler and security manager are kept so that the finally block can
        // restore both for later tests.
        Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        SecurityManager manager = System.getSecurityManager();
        // As the application starts them: statistics, then the crash reporter.
        StatsReporter.initTracker(context);
        // Half a second lets statistics finish starting before the reporter installs its handler.
        Thread.sleep(500);
        CrashReporter reporter = new CrashReporter();
        reporter.install(context);
        // The reporter ends the process; here the exit is refused so the test can look on.
        System.setSecurityManager(new SecurityManager() {
            // Every permission check passes and only checkExit throws, so the reporter's exit
            // cannot end the test JVM.
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkPermission(Permission perm, Object context) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            // The installed default handler is called directly on the test thread with a fresh
            // exception.
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(),
                    new IllegalStateException("boom"));
        } finally {
            System.setSecurityManager(manager);
            Thread.setDefaultUncaughtExceptionHandler(previous);
        }
        // Events are read back through a fresh EventStore opened with the same name, waiting until
        // one appears; the next started activity must then be Launcher.
        final EventStore crashes = new EventStore(context, "w");
        OnlineTestSupport.waitFor(() -> !crashes.isEmpty());
        assertFalse(crashes.isEmpty());
        Intent restart = shadowOf(context).getNextStartedActivity();
        assertEquals(Launcher.class.getName(), restart.getComponent().getClassName());
    }
}
