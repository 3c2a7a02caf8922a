/*
 * Steps the flash animation of TaskManagerFlashViewNew on message 100, reposting it every 15 ms.
 * The percent first falls to 0, which marks the view finished, and then rises to the target
 * percent. At the target the view stops animating, and its completion handler gets message 200.
 * That message's arg1 is the start percent minus the target percent, which TaskManagerHandler
 * turns into freed memory. Messages are ignored while the activity is finishing.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import net.renrira.launcher.taskmanager.TaskManagerFlashViewNew;

public final class TaskManagerFlashHandler extends Handler {

    private TaskManagerFlashViewNew view;

    public TaskManagerFlashHandler(TaskManagerFlashViewNew parent) {
        this.view = parent;
    }

	@Override
	public void handleMessage(Message msg) {
		if (!LauncherUtils.isActivityFinishing(TaskManagerFlashViewNew.contextOf(view))) {
		    switch (msg.what) {
    		case 100:
    			if (!TaskManagerFlashViewNew.isFinished(view)) {
    			    TaskManagerFlashViewNew.decrementPercent(view);
    				if (TaskManagerFlashViewNew.getPercent(view) <= 0) {
    				    TaskManagerFlashViewNew.markFinished(view, true);
    				}
    				view.animHandler.sendEmptyMessageDelayed(100, 15);
    			} else {
    			    TaskManagerFlashViewNew.incrementPercent(view);
    				if (TaskManagerFlashViewNew.getPercent(view) >= TaskManagerFlashViewNew.getTargetPercent(view)) {
    				    TaskManagerFlashViewNew.stopAnimating(view, false);
    					if (TaskManagerFlashViewNew.getCompletionHandler(view) != null) {
    						Message endMessage = new Message();
    						endMessage.what = 200;
    						// Example: a start of 70 and a target of 40 give arg1 = 30.
    						endMessage.arg1 = TaskManagerFlashViewNew.getStartPercent(view) - TaskManagerFlashViewNew.getTargetPercent(view);
    						TaskManagerFlashViewNew.getCompletionHandler(view).sendMessage(endMessage);
    					}
    					view.animHandler.removeMessages(100);
    				} else {
    					view.animHandler.sendEmptyMessageDelayed(100, 15);
    				}
    			}
    			view.waterDrawable.invalidateSelf();
    			TaskManagerFlashViewNew.refreshText(view);
    			// Once the view is no longer animating, pending ticks are removed and the
    			// completion handler also gets message 201.
    			if (!TaskManagerFlashViewNew.isAnimating(view)) {
    				view.animHandler.removeMessages(100);
    				if (TaskManagerFlashViewNew.getCompletionHandler(view) != null) {
    				    TaskManagerFlashViewNew.getCompletionHandler(view).sendEmptyMessage(201);
    				}
    				return;
    			}
    			break;
    		default:
    			break;
    		}
    		super.handleMessage(msg);
		}
	}
}
