/*
 * Runs RunnableQueue's tasks one at a time on the looper thread, both as a Handler for the queue's
 * messages and as an idle handler. Each call takes the head task under the pending lock, runs it
 * outside the lock, then has the queue schedule the next task.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.os.MessageQueue;

final class QueueHandler2 extends Handler
  implements MessageQueue.IdleHandler
{
  private RunnableQueue queue;
  
  QueueHandler2(RunnableQueue queue)
  {
    this(queue, (byte)0);
  }
  
  private QueueHandler2(RunnableQueue queue, byte notused)
  {
    super();
    this.queue = queue;
  }

  public final void handleMessage(Message message)
  {
    Runnable task;
    synchronized (this.queue.pending)
    {
      if (this.queue.pending.size() == 0)
        return;
      task = (Runnable)this.queue.pending.removeFirst();
    }
    task.run();
    synchronized (this.queue.pending)
    {
      this.queue.dispatchNext();
    }
  }

  public final boolean queueIdle()
  {
    handleMessage(null);
    // Returning false unregisters the idle handler after one task; dispatchNext adds it again when
    // the new head is an IdleRunnable.
    return false;
  }
}
