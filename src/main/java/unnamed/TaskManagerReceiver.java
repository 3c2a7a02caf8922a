/*
 * Receives the task manager broadcasts for TaskManagerView. The refresh action, which
 * ClearMemoryTask sends with its memory extras, is passed to handleRefresh, and the start-flash
 * action runs a flash animation.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import net.renrira.launcher.taskmanager.TaskManagerView;

public final class TaskManagerReceiver extends BroadcastReceiver {

    private TaskManagerView view;
    
    public TaskManagerReceiver(TaskManagerView view) {
        this.view = view;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (TaskManagerView.refreshAction.equals(intent.getAction())) {
            TaskManagerView.handleRefresh(view, context, intent);
        } else if (TaskManagerView.startFlashAction.equals(intent.getAction())) {
            int screenTag = intent.getIntExtra(
                    "click_happened_screen", -1);
            // The view's tag must be null or an ItemInfo2, or the cast throws.
            ItemInfo2 itemInfo2 = (ItemInfo2) view.getTag();
            // A missing screen extra (-1) or an untagged view always starts a new animation.
            if (screenTag == -1 || null == itemInfo2) {
            	TaskManagerView.startFlashAnimation(view);
            } else {
                // only if the click event happened in the same screen
                // with the TaskManagerView can we call restartFlash();
                // or we will call startFlashAnimation();
                if (screenTag == itemInfo2.screen) {
                	TaskManagerView.restartFlash(view);
                } else {
                	TaskManagerView.startFlashAnimation(view);
                }
            }
        }
    }
}
