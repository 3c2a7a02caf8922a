/*
 * Runnable posted on the StatInfoRefresher handler that compares cached device details with
 * current ones. It first waits for an IMEI, reposting itself every 5 seconds up to 60 times. It
 * then reads ten cached values from the "h" preferences file and hashes each fresh value. If any
 * differ, it writes all ten back and asks TokenManager to refresh the token or clear its sent
 * flag, depending on which values changed. Any exception ends the run silently.
 */
package unnamed;

import static unnamed.StatInfoRefresher.decodeIfPresent;
import static unnamed.StatInfoRefresher.equalsNullable;

import android.content.Context;
import android.content.SharedPreferences;

/*
* This class is managing the initialization of stat, it will check the cached configuration against
* the runtime configuration, as well as retrying when failures
*/
final class RefreshTask implements Runnable {

  private StatInfoRefresher watcher;

  RefreshTask(final StatInfoRefresher watcher) {
    this.watcher = watcher;
  }

  public final  void run() {
    try {
      // 等待设备信息可用后再继续，最多重试60次，每次间隔5秒；超时后照常继续。
      if (this.watcher.retryCount < 60 && StatUtils.isNullOrEmpty(AppList2.getImei(this.watcher.context))) {
        this.watcher.retryCount++;
        this.watcher.handler.postDelayed(this, 5000);
      } else {

        final StatInfoRefresher refresher = this.watcher;
        final SharedPreferences cache = refresher.context.getSharedPreferences("h", Context.MODE_PRIVATE);
        final String oldB = cache.getString("b", "");
        final String oldC = cache.getString("c", "");
        final String oldM = cache.getString("m", "");
        final String oldA = cache.getString("a", "");
        final String oldD = cache.getString("d", "");
        final String oldK = cache.getString("k", "");
        final String oldG = cache.getString("g", "");
        final String oldH = cache.getString("h", "");
        final String oldI = cache.getString("i", "");
        final String oldJ = cache.getString("j", "");

        // decodeIfPresent keeps the cached string when the fresh value is null or empty, so a
        // value that is briefly unavailable never counts as a change. Otherwise the fresh value's
        // MD5 digest is compared with the cached one.
        final String newB = decodeIfPresent(oldB,AppList2.getModel());
        final String newC = decodeIfPresent(oldC,AppList2.getImei(refresher.context));
        final String newM = decodeIfPresent(oldM,LauncherUtils.getLocaleString(refresher.context));
        final String newA = decodeIfPresent(oldA,AppList2.getOsVersion());
        final String newD = decodeIfPresent(oldD,AppList2.getMacAddress(refresher.context));
        final String newK = decodeIfPresent(oldK,AppList2.getManufacturer());
        final String newG = decodeIfPresent(oldG,AppList2.getScreenSize(refresher.context));
        final String newH = decodeIfPresent(oldH,AppList2.getWifiSsid(refresher.context));
        final String newI = decodeIfPresent(oldI,AppList2.getAppVersion(refresher.context));
        final String newJ = decodeIfPresent(oldJ,AppList2.getLanguage());

        // 如果发生了上报信息的变化，要重新上报
        if (!equalsNullable(oldB, newB) || !equalsNullable(oldC, newC)
          || !equalsNullable(oldM, newM) || !equalsNullable(oldA, newA)
          || !equalsNullable(oldD, newD) || !equalsNullable(oldK, newK)
          || !equalsNullable(oldG, newG) || !equalsNullable(oldH, newH)
          || !equalsNullable(oldI, newI) || !equalsNullable(oldJ, newJ)) { /* 保存到缓存文件 */
          // All ten keys are rewritten, not just the changed ones. commitQuietly drops a failed
          // commit, and in that case the next run sees the same difference again.
          final SharedPreferences.Editor editor = cache.edit();
          editor.putString("a", newA);
          editor.putString("b", newB);
          editor.putString("c", newC);
          editor.putString("d", newD);
          editor.putString("k", newK);
          editor.putString("m", newM);
          editor.putString("g", newG);
          editor.putString("h", newH);
          editor.putString("i", newI);
          editor.putString("j", newJ);
          StatUtils.commitQuietly(editor);

          // A change in "b" or "c" (model and IMEI digests) triggers a token refresh. The other
          // eight only clear the sent flag, and changes in both groups trigger both actions.
          if (!equalsNullable(oldB, newB) || !equalsNullable(oldC, newC)) {
            // 重新申请token
        	TokenManager.getInstance(refresher.context).refreshToken();
          }
          if (!equalsNullable(oldM, newM) || !equalsNullable(oldA, newA)
            || !equalsNullable(oldD, newD) || !equalsNullable(oldK, newK)
            || !equalsNullable(oldG, newG) || !equalsNullable(oldH, newH)
            || !equalsNullable(oldI, newI) || !equalsNullable(oldJ, newJ)) {
            // 设备信息变更，允许下次上报
        	TokenManager.getInstance(refresher.context).clearStatSent();
          }
        }
      }
    } catch (final Exception ignored) {
    }
  }
}
