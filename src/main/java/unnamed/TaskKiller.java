/*
 * Reloads the shared whitelist from preferences on every call, then starts a new KillProcessTask
 * with the context only when none exists or the last one has finished.
 */
package unnamed;

import android.content.Context;
import android.os.AsyncTask;

import java.util.Set;

public final class TaskKiller {

    static Set mWhitelist;
    private static KillProcessTask mKillTask = null;

    public static void killBackgroundTasks(Context context) {
        mWhitelist = LauncherPreferences.getWhiteList(context);
        if (mKillTask == null || mKillTask.getStatus() == AsyncTask.Status.FINISHED) {
            mKillTask = new KillProcessTask();
            mKillTask.execute(new Context[]{
                    context
            });
        }
    }
}
