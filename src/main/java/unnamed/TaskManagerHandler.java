/*
 * Updates TaskManagerView from completion messages. Message 201 refreshes the stored free memory,
 * and message 200 reports freed memory only if the view was clicked.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import net.renrira.launcher.taskmanager.TaskManagerView;

public final class TaskManagerHandler   extends Handler {

	private  TaskManagerView view;
	public TaskManagerHandler(TaskManagerView view){
		this.view=view;
	}
	

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 201:
			TaskManagerView.setFreeMemory(view, MemoryUtils.getFreeMemory());
			break;

		case 200:
			if (TaskManagerView.isClicked(view)) {
				int decrement = msg.arg1;
				// arg1 is a percentage of total memory: with 1024 MB total and arg1 of 25, 256 MB
				// is shown.
				long clearedMemory = (long) (TaskManagerView.getTotalMemory(view) * decrement  / 100.0);
				TaskManagerView.setFreeMemory(view, MemoryUtils.getFreeMemory());
				long clearMb = MemoryUtils.bytesToMb(clearedMemory);
				TaskManagerView.showCleanupResult(view, clearMb);
				
				TaskManagerView.clearClicked(view, false);
				break;
			}
			return;
		}
		super.handleMessage(msg);
	}
}
