/*
 * Runs on SenderThread's looper and handles message 0 by uploading the "r", "o" and, on Wi-Fi, "w"
 * tables through StatSender.sendAndRetry. arg1 carries the trigger: 0 requires Wi-Fi, and 1
 * accepts any connected network.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

/**
 * Handler for sender, keep the thread running
 */
final class SenderHandler extends Handler {

  private StatSender sender;

  SenderHandler(final StatSender sender) {
    super();
    this.sender = sender;
  }

  @Override
  /**
   * 处理消息 此处就1种消息类型
   */
  public final void handleMessage(final Message msg) {
    switch (msg.what) {
      case 0:
        try {
          final long currentTime = System.currentTimeMillis();
          final Long lastSendTime = this.sender.lastSendTime;
          // A send proceeds when none was done yet, when the clock moved backwards, or when at
          // least the report interval has passed. lastSendTime is updated before the connection
          // check, so a skipped send still restarts the interval.
          final boolean b = (lastSendTime == null)
            || ((currentTime - lastSendTime) < 0)
            || ((currentTime - lastSendTime) >= EventConfig.getReportInterval());
          if (b) {
            this.sender.lastSendTime = currentTime;
            if ((msg.arg1 == 0 && StatUtils.isWifiConnected(this.sender.context))
              || (msg.arg1 == 1 && StatUtils.isNetworkConnected(this.sender.context))) {
              this.sender.sendAndRetry("r", msg.arg1);
              this.sender.sendAndRetry("o", msg.arg1);
              if (StatUtils.isWifiConnected(this.sender.context)) {
                // wifi only
                this.sender.sendAndRetry("w", msg.arg1);
              }
            }
          }
        } catch (final Exception ignored) {
        }
        break;
      default:
        //
    }
  }
}
