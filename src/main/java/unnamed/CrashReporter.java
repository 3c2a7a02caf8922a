/*
 * Catches uncaught exceptions for the whole process, logs them, and records a shortened stack
 * trace as a crash event. It then restarts the launcher activity and kills the process. install
 * registers this instance as the default handler and remembers the previous one; uninstall puts
 * that previous handler back. The context saved by install is the one the crash path uses to
 * record the event and to start the launcher.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;

import net.renrira.launcher.Launcher;

import org.json.JSONObject;

public final class CrashReporter implements Thread.UncaughtExceptionHandler {
    private Context context;
    private Thread.UncaughtExceptionHandler defaultHandler;

    /**
     * The context is stored before registering, so it is set even if registration throws. Calling
     * install again while already registered keeps the saved previous handler rather than
     * replacing it with this instance.
     */
    public final void install(Context context) {
        this.context = context;

        try {
            Thread.UncaughtExceptionHandler eh = Thread.getDefaultUncaughtExceptionHandler();
            if (eh != this) {
                defaultHandler = eh;
                Thread.setDefaultUncaughtExceptionHandler(this);
            }
        } catch (Exception e1) {
            Log.e("Launcher.UnexpectedExceptionHandler", "Error while setting the default uncaught exception handler", e1);
        }
    }

    /**
     * Does nothing when no previous handler was saved, including when the default handler was null
     * before install.
     */
    public final void uninstall() {
        try {
            if (defaultHandler != null) {
                Thread.setDefaultUncaughtExceptionHandler(defaultHandler);
                defaultHandler = null;
            }
        } catch (Exception e1) {
            Log.e("Launcher.UnexpectedExceptionHandler", "Error while setting the default uncaught exception handler", e1);
        }
    }

    /**
     * Every step sits inside the outer catch, so a failure while reporting is only logged, and the
     * steps after the failing line do not run.
     */
    @Override
    public final void uncaughtException(Thread thread, Throwable ex) {
        try {
            if (ex != null) {
                Log.e("Launcher.UnexpectedExceptionHandler", "Unexpected exception caught in handler.", ex);

                try {
                    JSONObject metadata = new JSONObject();
                    StringWriter sw = new StringWriter();
                    PrintWriter pw = new PrintWriter(sw);
                    // Prints the exception, then walks getCause, printing each cause into the same
                    // buffer.
                    ex.printStackTrace(pw);
                    Throwable cause = ex.getCause();
                    while (cause != null) {
                        cause.printStackTrace(pw);
                        cause = cause.getCause();
                    }
                    pw.close();
                    String stackTrace = sw.toString();

                    // Keep the first 250 characters and append the first launcher frame if they lack one.
                    StringBuilder sb;
                    if (stackTrace.length() > 250) {
                        sb = new StringBuilder(stackTrace.substring(0, 250));
                    } else {
                        sb = new StringBuilder(stackTrace);
                    }
                    // The launcher line is appended only when the kept prefix lacks the package
                    // name and the full trace contains it. Example: in a 900-character trace where
                    // the name first appears at index 600, characters 0 to 249 are kept. Then a
                    // newline is appended, followed by the text from the newline before index 600
                    // up to the next newline after the name.
                    int launcherIndex = stackTrace.indexOf("net.renrira.launcher");
                    if (sb.indexOf("net.renrira.launcher") < 0 && launcherIndex >= 0) {
                        int nlBeforePkg = stackTrace.lastIndexOf("\n", launcherIndex);
                        // With no earlier newline the segment starts at 0; with no later newline
                        // it runs to the end of the trace.
                        if (nlBeforePkg < 0) nlBeforePkg = 0;
                        int nlAfterPkg = stackTrace.indexOf("\n", launcherIndex + "net.renrira.launcher".length());
                        if (nlAfterPkg < 0) nlAfterPkg = stackTrace.length();
                        String launcherStackTraceSegment = stackTrace.substring(nlBeforePkg, nlAfterPkg);
                        sb.append("\n").append(launcherStackTraceSegment);
                    }
                    metadata.put("stackTrace", sb.toString());

                    EventAgent.getInstance(context).recordEvent("crash", 3, 2, metadata);
                } catch (Throwable e1) {
                    Log.e("Launcher.UnexpectedExceptionHandler", "Error while retrieving stack trace", e1);
                }
            }

            LauncherUtils.suppressNotifications(context);

            // Restart the launcher.
            Intent intent = new Intent(context, Launcher.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // NEW_TASK is required because the context need not be an activity. CLEAR_TOP brings
            // an existing launcher instance forward instead of stacking another one.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);

            // System.exit(10) runs only if killProcess returned without ending the process.
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(10);
        } catch (Throwable e) {
            Log.e("Launcher.UnexpectedExceptionHandler", "Unexpected error", e);
        }
    }
}
