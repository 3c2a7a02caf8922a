/*
 * Parses a market page response into MarketApp entries that keep the apk id, name and logo URL.
 * parseAppList throws on a nonzero "errno" and returns an empty list when "data" is missing or not
 * an array. Otherwise it builds one entry per array element. The constructor reads every key with
 * getString, so one element lacking any of them fails the whole page with a JSONException.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class MarketApp
{
  public final String apkId;
  public final String logoUrl;
  public final String name;

  private MarketApp(JSONObject json)
    throws JSONException
  {
    int downloadId = LauncherUtils.parseIntOrDefault(json.getString("id"), -1);
    String versionName = json.getString("version_name");
    int versionCode = LauncherUtils.parseIntOrDefault(json.getString("version_code"), 0);
    this.name = json.getString("name");
    this.logoUrl = json.getString("logo_url");
    long size = LauncherUtils.parseIntOrDefault(json.getString("size"), 0);
    int downloadTimes = LauncherUtils.parseIntOrDefault(json.getString("download_times"), 0);
    this.apkId = json.getString("apkid");

    String rating = json.getString("rating");
    String downloadUrl = json.getString("down_url");
  }

  public static List<MarketApp> parseAppList(String response)
    throws JSONException
  {
    JSONObject json = new JSONObject(response);

    // An "errno" that does not parse counts as 0, meaning success.
    int errno = LauncherUtils.parseIntOrDefault(json.getString("errno"), 0);
    if (errno != 0) {
      throw new JSONException("Server error, code: " + errno);
    }

    List<MarketApp> dataSet = null;
    if (!(json.opt("data") instanceof JSONArray))
    {
      // The empty list is immutable; MarketAppsCallback reads an empty result as the end of the
      // pages.
      dataSet = Collections.emptyList();
    } else {
      JSONArray dataArray = json.getJSONArray("data");
      dataSet = new ArrayList<MarketApp>(dataArray.length());

      for (int i = 0; i < dataArray.length(); ++i) {
        JSONObject jsonValue = dataArray.getJSONObject(i);
        dataSet.add(new MarketApp(jsonValue));
      }
    }

    return dataSet;
  }
}
