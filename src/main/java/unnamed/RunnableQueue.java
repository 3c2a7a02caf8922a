/*
 * Runs tasks one at a time on the looper of the creating thread. enqueue starts dispatch only when
 * the list was empty, and QueueHandler2 dispatches the next task after each one finishes.
 */
package unnamed;

import android.os.Looper;
import android.os.MessageQueue;

import java.util.LinkedList;

public final class RunnableQueue
{
  private MessageQueue messageQueue = Looper.myQueue();
  LinkedList pending = new LinkedList();
  private QueueHandler2 handler = new QueueHandler2(this);
  
  public final void enqueue(Runnable task)
  {
    synchronized (this.pending)
    {
      this.pending.add(task);
      if (this.pending.size() == 1)
        dispatchNext();
      return;
    }
  }
  
  final void dispatchNext()
  {
    if (this.pending.size() > 0)
    {
      // An IdleRunnable at the head waits for the looper to go idle; any other task is sent as
      // message 1.
      if (this.pending.getFirst() instanceof IdleRunnable)
        this.messageQueue.addIdleHandler(this.handler);
      else
        this.handler.sendEmptyMessage(1);
    }
  }
}
