/*
 * Drains the EventManager queue on this handler's thread and saves each record to a table chosen
 * by its kind, with a flag of 1 or 0. The list is swapped for a fresh one under queue.lock, so
 * producers keep appending while this pass writes the old batch outside the lock.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;
import java.util.Calendar;

final class QueueHandler extends Handler {

  /**
   * 持有线程队列
   */
  private EventManager queue;

  QueueHandler(final EventManager queue) {
    super();
    this.queue = queue;
  }


  @Override
  public final void handleMessage(final Message msg) {
    ArrayList<LogRecord> records = null;

    synchronized (queue.lock) {
      records = queue.queue;
      queue.queue = new ArrayList<LogRecord>();
    }

    for (int i = 0, size = records.size(); i < size; i++) {
      final LogRecord record = records.get(i);

      // ready is read and cleared for every record, so within a batch only the first record can
      // see it as true. A kind-3 record gets flag 1 only when it is that first record and ready
      // was set.
      final boolean ready = queue.ready;
      queue.ready = false;

      if (3 == record.kind) {
        if (ready) {
          queue.saveRecord(record, "o", 1);
        } else {
          queue.saveRecord(record, "o", 0);
        }
      } else if (4 == record.kind) {
        // 今天是否已上报过
        boolean reported = false;
        // A kind-4 record gets flag 1 unless lastReportTime falls on the same calendar day as now,
        // in the default time zone. A zero lastReportTime counts as not yet reported.
        if (queue.lastReportTime != 0) {
          final Calendar lastCal = Calendar.getInstance();
          lastCal.setTimeInMillis(queue.lastReportTime);
          final Calendar currentCal = Calendar.getInstance();
          reported = currentCal.get(Calendar.YEAR)  == lastCal.get(Calendar.YEAR) &&
              currentCal.get(Calendar.MONTH) == lastCal.get(Calendar.MONTH) &&
              currentCal.get(Calendar.DAY_OF_MONTH) == lastCal.get(Calendar.DAY_OF_MONTH);
        }

        if (!reported) {
          queue.saveRecord(record, "o", 1);
        } else {
          queue.saveRecord(record, "o", 0);
        }
      } else if (2 == record.kind) {
        // Kind 2 goes to "w" with flag 0, kind 0 to "r" with 1 and kind 1 to "o" with 0; any other
        // kind is not saved.
        queue.saveRecord(record, "w", 0);
      }else if(record.kind==0) {
      	queue.saveRecord(record, "r", 1);
      } else if (1 == record.kind) {
        queue.saveRecord(record, "o", 0);
      }
    }
  }
}
