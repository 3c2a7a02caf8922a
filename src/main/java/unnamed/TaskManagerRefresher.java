/*
 * Runs periodically for TaskManagerView. It redraws when free memory has moved by more than
 * 2,000,000 bytes from the view's value, then reposts the view's refresh runnable to run in 10
 * seconds.
 */
package unnamed;

import net.renrira.launcher.taskmanager.TaskManagerView;

public final class TaskManagerRefresher  implements Runnable{
	private TaskManagerView view; 
	
	public TaskManagerRefresher (TaskManagerView view){
		this.view=view;
	} 
	
	@Override
	public void run() {
		long mem = MemoryUtils.getFreeMemory();
		if (Math.abs(mem - TaskManagerView.getFreeMemory(view)) > 2000000L) {
			TaskManagerView.refreshDisplay(view);
		}
		view.postDelayed(TaskManagerView.getRefreshRunnable(view), 10000L);
	}
}
