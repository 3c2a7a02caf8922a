/*
 * Coordinates uploads of stored events. It owns the per-table stores, the uploader and the
 * scheduler, and posts work to a SenderHandler that SenderThread must create before requestSend is
 * called. Each send reads up to 1000 records from one table, uploads them with the "pk" key from
 * preferences, and passes the batch time to markSent on success.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Message;

final class StatSender {
  
  public StatSender(final Context context){
    this.context = context;
    this.reporters = new ReporterRegistry(this.context);
    this.uploader = new ReportUploader(this, this.context);
    this.scheduler = new SendScheduler(this,this.context);
  }

  /**本地DAO操作器*/
  private final ReporterRegistry reporters ;
  
  /**数据上传者*/
  private final ReportUploader uploader ;
  
  /**迷你Handler*/
  SenderHandler handler;
  
  final SendScheduler scheduler;
  
  /**上下文环境*/
  final Context context;
  
  /**上一次发送时间*/
  Long lastSendTime = null;
  
  
  /**数据上传的失败次数*/
  private int failCount = 0;

  /**
   * 开始分批发送。
   * 
   * @param triggerNetworkType 触发发送的网络类型，0表示wifi，1表示连接类型
   */
  public final void requestSend(final int triggerNetworkType) {
    // Resets the failure count and removes queued or delayed messages before queuing a fresh one,
    // so older retries do not run as well.
    failCount = 0;
    handler.removeMessages(0);
    final Message msg = LauncherUtils.obtainMessage(handler, 0, null, null);
    msg.arg1 = triggerNetworkType;
    handler.sendMessage(msg);
  }

  /**
   * 发送一类数据，如果发送失败，过一段时间再尝试
   *
   * @param table 要发送的数据所在的表
   * @param triggerNetworkType 触发发送的网络类型，0表示wifi
   */
  void sendAndRetry(final String table, final int triggerNetworkType) {
    final EventStore reporter = reporters.getReporter(table);
    if (reporter.isEmpty()) {
      // 没有数据
      return;
    }
    
    reporter.open();
    try {
      // key.key is the payload given to upload, and key.time is handed to markSent after a
      // successful upload.
      final TimedKey key = reporter.readBatch(1000);
      if (key == null) {
        // 没有可发送的数据
        return;
      }

      final SharedPreferences prefs = this.context.getSharedPreferences("stat", Context.MODE_PRIVATE);
      final String signKey = prefs.getString("pk", null);
      final boolean uploadResult = this.uploader.upload(signKey, key.key);
      // failCount is shared across tables, and a success resets it. After the first and second
      // consecutive failures, a retry is queued 10 minutes later; the third failure queues
      // nothing. Retries still pass the report-interval check in SenderHandler.
      failCount = uploadResult ? 0 : failCount + 1;
      if (uploadResult) {
        reporter.markSent(key.time);
      } else if (failCount < 3) {
        // 发送失败,过10分钟重试
        final Message msg = LauncherUtils.obtainMessage(handler, 0, null, null);
        msg.arg1 = triggerNetworkType;
        handler.sendMessageDelayed(msg, 10 * 60 * 1000);
      }
    } finally {
      reporter.close();
    }
  }
  
}
