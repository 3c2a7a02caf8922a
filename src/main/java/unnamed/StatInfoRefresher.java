package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Handler;

/**
 * Holds what RefreshTask needs across runs: the handler it reposts on and the shared retry count.
 */
final class StatInfoRefresher {

  /**时间变化类Intent*/
  IntentFilter timeTickFilter = null;
  /** 时间变化类Receive*/
  BroadcastReceiver timeTickReceiver = null;
  /**连接变化类Intent*/
  IntentFilter connectivityFilter = null;
  /**连接变化类Receive*/
  BroadcastReceiver connectivityReceiver = null;

  /**Handler*/
  final Handler handler;

  /**上下文环境*/
  final Context context;

  /**刷新任务*/
  final Runnable refreshTask;

  /**重试次数*/
  int retryCount = 0;

  public StatInfoRefresher(final Context context) {
    this.context = context;
    // The handler binds to the creating thread's Looper, so this must be built on a thread that
    // has one.
    this.handler = new Handler();
    //刷新任务
    this.refreshTask = new RefreshTask(this);
  }

  /**
   * 空安全地比较两个字符串是否相等
   * @param a
   * @param b
   * @return
   */
  static boolean equalsNullable(final String a, final String b) {
    if (a == null) {
      return b == null;
    } else {
      return a.equals(b);
    }
  }

  /**
   * 新数据非空时返回其摘要，否则返回原值
   * @param oldValue    原始数据
   * @param newValue    新数据
   * @return  新数据摘要，或者原始数据
   */
  static String decodeIfPresent(final String oldValue, final String newValue) {
    // Hashes the new value with md5. A null or empty new value keeps the old stored value, so a
    // field that is briefly missing is not seen as a change.
    return StatUtils.isNotEmpty(newValue) ? CryptoUtil.md5(newValue) : oldValue;
  }

}
