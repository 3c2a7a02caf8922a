/*
 * Static helpers shared by the reporting code: time conversion, reading a channel ID from assets
 * and a metadata value, gzip compression, connectivity checks, and null-tolerant preference
 * commits and string tests. The only shared value is the fixed GMT+8 zone. toDayNumber uses it,
 * and ReportUploader uses it to decide whether to send a zone ID.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.util.TimeZone;
import java.util.zip.GZIPOutputStream;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 工具类。
 */
public final class StatUtils {

  /**
   * 协议处理使用的时区，固定用东8区。
   */
  public static final TimeZone GMT8Zone = TimeZone.getTimeZone("GMT+8");

  /**
   * 隐藏默认构造函数。
   */
  StatUtils() {
  }

  /**
   * 将时间毫秒数数转为时间秒数。
   *
   * @param timeMs 时间毫秒数
   * @return 时间秒数
   */
  public static long toSeconds(final long timeMs) {
    // Truncates toward zero, so 1999 ms gives 1 and -1500 gives -1.
    return timeMs / 1000;
  }

  /**
   * 按东8区来计算从1970年1月1日到timeMs的毫秒数经过的天数。
   *
   * @param timeMs 毫秒数
   * @return 天数
   */
  public static long toDayNumber(final long timeMs) {
    // The GMT+8 offset is added before dividing, so days turn over at midnight GMT+8. For example,
    // 57600000 ms (16:00 UTC) plus 28800000 is exactly 86400000, which is day 1.
    return (timeMs + GMT8Zone.getOffset(timeMs)) / (24 * 60 * 60 * 1000);
  }

  /**
   * 读取assets中cid.dat的第一行。
   *
   * @param context 上下文环境
   * @return 读取到的内容，为空或读取失败返回null
   */
  public static String readChannelId(final Context context) {
	  BufferedReader r = null;
	  try {
		  // Only the first line counts, trimmed. A missing or blank line, a missing asset or any
		  // other error all end in null.
		  r = new BufferedReader(new InputStreamReader(context.getResources().getAssets().open("cid.dat")));
		  final String content = r.readLine();
		  String result;
		  if (content == null) {
			  result = null;
		  } else {
			  result = content.trim();
		  }


		  if (result.length() == 0) {
			  return null;
		  }

		  return result;
	  } catch (Throwable e) {
		  return null;
	  } finally {
		  closeQuietly(r);
	  }
  }

  /**
   * 读取元数据里的LC信息。
   *
   * @param context 上下文环境
   * @return LC的值，读取失败返回null
   */
  public static String readLcMetaData(final Context context) {
    try {
      final ApplicationInfo info = context.getPackageManager().getApplicationInfo(
          context.getPackageName(), PackageManager.GET_META_DATA);
      // A missing metaData bundle or a failed package lookup ends in the catch and returns null.
      return info.metaData.getString("LC");
    } catch (Throwable e) {
      return null;
    }
  }

  /**
   * 将字符串转为gzip压缩格式的字节数组。
   *
   * @param str 字符串
   * @return 字节数组
   * @throws IOException io异常
   */
  public static byte[] gzipCompress(final String str) throws IOException {
    final ByteArrayOutputStream os = new ByteArrayOutputStream();
    final GZIPOutputStream gos = new GZIPOutputStream(os);
    // The text is written as UTF-8. Closing the writer closes the gzip stream too, which writes
    // the gzip trailer before os is read.
    final BufferedWriter w = new BufferedWriter(new OutputStreamWriter(gos, "UTF-8"));
    w.write(str);
    w.flush();
    w.close();
    gos.finish();
    return os.toByteArray();
  }

  /**
   * 初始化一个JSON对象对象，键值对写入对象
   * @param key 键
   * @param value 值
   * @return JSON对象
   */
  public static JSONObject newJsonEntry(final String key, final Number value) {
    final JSONObject json = new JSONObject();
    try {
      // A JSONException, for example from a NaN or infinite value, leaves the object empty.
      json.put(key, value);
    } catch (JSONException e) {
    }
    return json;
  }

  /**
   * 获取网络类型。
   *
   * @param context 上下文环境
   * @return 当前网络类型名，如果当前没有网络则返回null
   */
  public static String getNetworkName(final Context context) {
    final ConnectivityManager manager = (ConnectivityManager)
      context.getSystemService(Context.CONNECTIVITY_SERVICE);
    final String result;
    if (manager == null) {
      result = null;
    } else {
      final NetworkInfo networkInfo = manager.getActiveNetworkInfo();
      if (networkInfo == null) {
        result = null;
      } else if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
        result = "wifi";
      } else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
        // Mobile networks return their extra info, which may be null; types other than Wi-Fi and
        // mobile give null.
        result = networkInfo.getExtraInfo();
      } else {
    	  // 未知类型返回null
    	  result= null; 
      }
    }
    return result;
  }

  /**
   * 判断当前wifi是否已连接。
   *
   * @param context 上下文环境
   * @return 如果当前wifi已连接返回true，否则返回false
   */
  public static boolean isWifiConnected(final Context context) {
    final ConnectivityManager manager = (ConnectivityManager)
      context.getSystemService(Context.CONNECTIVITY_SERVICE);
    final boolean result;
    if (manager == null) {
      result = false;
    } else {
      // Checks the Wi-Fi network itself rather than the active one, so Wi-Fi counts as connected
      // even when another network is the default.
      final NetworkInfo networkInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
      result = (networkInfo != null) && networkInfo.getState() == NetworkInfo.State.CONNECTED;
    }
    return result;
  }

  /**
   * 判断当前活动网络是否已连接。
   *
   * @param context 上下文环境
   * @return 如果网络已连接返回true，否则返回false
   */
  public static boolean isNetworkConnected(final Context context) {
    final ConnectivityManager manager = (ConnectivityManager)
      context.getSystemService(Context.CONNECTIVITY_SERVICE);
    final boolean result;
    if (manager == null) {
      result = false;
    } else {
      final NetworkInfo networkInfo = manager.getActiveNetworkInfo();
      result = (networkInfo != null) && networkInfo.getState() == NetworkInfo.State.CONNECTED;
    }
    return result;
  }

  /**
   * 关闭IO流时排除抛出的异常。
   *
   * @param closeable 可被关闭的IO流对象
   */
  private static void closeQuietly(final Reader closeable) {
      if (closeable != null) {
        try {
          closeable.close();
        } catch (IOException e) {
          // ignore
        }
      }
    }


  /**
   * 提交SharedPreferences.Editor 时排除抛出的异常。
   *
   * @param editor 要提交的编辑器
   */
  public static void commitQuietly(final SharedPreferences.Editor editor) {
    if (editor != null) {
      try {
        // Both a false result from commit and any exception are dropped.
        editor.commit();
      } catch (final Exception e) {
        //ignore
      }
    }
  }


  /**
   * 判断string是否为空
   */
  public static boolean isNullOrEmpty(String string) {
    // Only null and zero length count as empty. A string of spaces is not empty here, unlike the
    // trim-based checks in ReportUploader.
    return string==null||string.length()==0;
  }

  public static boolean isNotEmpty(String string) {
      return string!=null&&string.length()>0;
  }
}
