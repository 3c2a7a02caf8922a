/*
 * Holds one log entry whose fields never change after construction. The constructor stamps it with
 * the current time shifted into the wall-clock time of StatUtils.GMT8Zone, and toString joins the
 * fields inside brackets. A static helper builds a JSON string of the app's package name, version
 * name and a key given by the caller.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.Calendar;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public final class LogRecord {

    final int kind;
    final int module;
    final int code;
    final String tag;
    final int level;
    final Object extra;
    final String detail;
    final Date timestamp;

    public LogRecord(int kind, int module, int code, String tag, int level, Object extra, String detail) {
        this.kind = kind;
        this.module = module;
        this.code = code;
        this.tag = tag;
        this.level = level;
        this.extra = extra;
        this.detail = detail;
        Calendar calendar = Calendar.getInstance();
        int defaultTimeZone = calendar.getTimeZone().getOffset(calendar.getTimeInMillis());
        // Field 14 is Calendar.MILLISECOND; adding the difference of the two zones' offsets makes
        // the Date read, in the default zone, as the other zone's local time. E.g. a default
        // offset of 3,600,000 ms and a GMT8Zone offset of 10,800,000 ms add 7,200,000 ms, two
        // hours.
        calendar.add(14, StatUtils.GMT8Zone.getOffset(calendar.getTimeInMillis()) - defaultTimeZone);
        timestamp = calendar.getTime();
    }

    @Override
    public final String toString() {
        StringBuilder buff = new StringBuilder();
        buff.append("[");
        // The field order is kind:module:code:tag:timestamp:detail:extra; level is left out.
        buff.append(String.valueOf(kind) + ":" + String.valueOf(module) + ":" + String.valueOf(code) + ":" + tag + ":" + String.valueOf(timestamp) + ":" + detail + ":" + String.valueOf(extra));
        buff.append("]");
        return buff.toString();
    }

    public static String buildPackageInfoJson(Context context, String key) {
        String ver = null;
        String packageName = context.getPackageName();
        try {
            // If the lookup throws, ver stays null, and JSONObject.put with a null value leaves
            // the "ver" key out of the result.
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
            if (packageInfo != null) {
                ver = packageInfo.versionName;
            }
        } catch (PackageManager.NameNotFoundException e) {
        }
        return buildJson(packageName, ver, key);
    }

    private static String buildJson(String pkg, String ver, String key) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("pkg", pkg);
            jsonObject.put("ver", ver);
            jsonObject.put("key", key);
        } catch (JSONException e) {
        }
        return jsonObject.toString();
    }
}
