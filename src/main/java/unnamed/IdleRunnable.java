/*
 * Marks a task that RunnableQueue runs when the looper goes idle rather than through a handler
 * message.
 */
package unnamed;

final class IdleRunnable implements Runnable
{
  private Runnable task;

  IdleRunnable(RunnableQueue queue, Runnable task)
  {
    this.task = task;
  }

  public final void run()
  {
    this.task.run();
  }
}
