/*
 * Runs on a Timer and counts down the ticks for each component in the launcher's timer map, one
 * tick per run. When a count runs out, the entry is removed and removal of that app is posted to
 * the drawer panel. Once the map is empty, the timer is cancelled and the launcher's timer
 * reference is cleared.
 */
package unnamed;

import android.content.ComponentName;

import java.util.Iterator;
import java.util.Timer;
import java.util.TimerTask;

import net.renrira.launcher.Launcher;

public final class ComponentCountdownTask extends TimerTask {
    private Launcher launcher;

    public ComponentCountdownTask(Launcher launcher) {
        this.launcher = launcher;
    }

    public final void run() {
        processCountdown();
    }

    /**
     * Synchronized on this task, so two runs of it cannot interleave their updates.
     */
    private synchronized void processCountdown() {
        if (Launcher.getTimerMap(launcher).isEmpty()) {
            Launcher.getTimer(launcher).cancel();
            Launcher.clearTimer(launcher, (Timer) null);
        } else {
            Iterator iterator = Launcher.getTimerMap(launcher).keySet()
                    .iterator();
            while (iterator.hasNext()) {
                ComponentName componentName = (ComponentName) iterator
                        .next();
                // An entry holding 3 is stored back as 2, and one holding 1 reaches 0 and is
                // removed on this run.
                int remaining = -1 + ((Integer) Launcher.getTimerMap(launcher).get(
                        componentName)).intValue();
                if (remaining <= 0) {
                    // Removing through the iterator keeps the ongoing keySet iteration valid.
                    iterator.remove();
                    LauncherPanel panel = launcher.getDrawerView();
                    // The run happens on the timer thread, so the folder change is posted to the
                    // panel's view thread.
                    panel.post(new ComponentRemovalRunnable(this,
                            panel, componentName));
                    continue;
                } else {
                    Launcher.getTimerMap(launcher).put(componentName,Integer.valueOf(remaining));
                }
            }
        }
    }
}
