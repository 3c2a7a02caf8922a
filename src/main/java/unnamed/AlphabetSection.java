/*
 * Sorts the drawer's apps into 27 buckets keyed by the first letter of the pinyin of each title,
 * labelled "#" and "A" to "Z", and hands labels and buckets out through the PageDataSource
 * methods. It also carries a static queryLocation that sends cell-tower and Wi-Fi identifiers as
 * JSON to a remote location endpoint and turns the reply into a city and region. The bucket lists
 * are created once, then cleared and refilled by each refresh, so arrays returned earlier by
 * getTitles and getItems show the new contents.
 */
package unnamed;

import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import net.renrira.launcher.DrawerAppsList;
import net.renrira.launcher.R;

import org.apache.http.HttpEntity;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AlphabetSection implements PageDataSource {
    private DrawerAppsList appsList;
    private String[] labels;
    /**
     * Parallel to labels: buckets[i] holds the apps shown under labels[i].
     */
    private List[] buckets;
    /**
     * Held by reference, so each refresh sorts whatever the list holds at that moment.
     */
    private ArrayList apps;

    public AlphabetSection() {
    }

    /**
     * Builds one JSON request from all cells, using the first cell's country code, network code
     * and radio type as the home values. It posts the request and reads the whole reply into one
     * string. Returns null when cellIds is null or empty, when the reply has no address object, or
     * when any JSON or I/O exception occurs.
     */
    public static CityMatch queryLocation(List wifiIds, List cellIds) {
        if (cellIds == null || cellIds.size() == 0)
            return null;
        DefaultHttpClient httpClient = new DefaultHttpClient();
        HttpPost httpPost = new HttpPost(standin.RemoteHosts.rewrite("https://www.google.com/loc/json"));
        JSONObject holder = new JSONObject();
        CityMatch match = null;
        if (cellIds != null && cellIds.size() != 0) {
            BufferedReader reader = null;
            try {
                holder.put("version", "1.1.0");
                holder.put("host", "maps.google.com");
                holder.put("home_mobile_country_code", ((CellInfo2) cellIds.get(0)).mcc);
                holder.put("home_mobile_network_code", ((CellInfo2) cellIds.get(0)).mnc);
                holder.put("radio_type", ((CellInfo2) cellIds.get(0)).radioType);
                holder.put("request_address", true);
                holder.put("address_language", "zh_CN");
                JSONArray aryOfCellIds = new JSONArray();
                for (int i = 0; i < cellIds.size(); i++) {
                    JSONObject holderCellId = new JSONObject();
                    holderCellId.put("cell_id", ((CellInfo2) cellIds.get(i)).cellId);
                    holderCellId.put("location_area_code", ((CellInfo2) cellIds.get(i)).lac);
                    holderCellId.put("mobile_country_code", ((CellInfo2) cellIds.get(i)).mcc);
                    holderCellId.put("mobile_network_code", ((CellInfo2) cellIds.get(i)).mnc);
                    holderCellId.put("age", 0);
                    aryOfCellIds.put(holderCellId);
                }

                holder.put("cell_towers", aryOfCellIds);
                // Only the first Wi-Fi identifier is sent, and only when its value is set; wifiIds
                // must hold at least one element whenever cells are present.
                if (((IdentifierHolder) wifiIds.get(0)).value != null) {
                    JSONObject holderMac = new JSONObject();
                    holderMac.put("mac_address", ((IdentifierHolder) wifiIds.get(0)).value);
                    holderMac.put("signal_strength", 8);
                    holderMac.put("age", 0);
                    JSONArray aryOfMacs = new JSONArray();
                    aryOfMacs.put(holderMac);
                    holder.put("wifi_towers", aryOfMacs);
                }
                httpPost.setEntity(new StringEntity(holder.toString()));
                HttpEntity entity = httpClient.execute(httpPost).getEntity();
                reader = new BufferedReader(new InputStreamReader(entity
                        .getContent()));
                StringBuffer result = new StringBuffer();
                for (String line = reader.readLine(); line != null; line = reader.readLine())
                    result.append(line);

                JSONObject jsonObject = new JSONObject(result.toString());
                // get throws JSONException when the reply has no location key, and the catch below
                // turns that into a null result.
                JSONObject location = (JSONObject) jsonObject.get("location");
                if (location == null) {
                    return null;
                }
                JSONObject address = location.optJSONObject("address");
                if (address == null) {
                    return null;
                }
                // A missing city or region still produces a CityMatch rather than null.
                String city = address.optString("city");
                String state = address.optString("region");
                match = new CityMatch(city, state);
            } catch (JSONException e) {
                match = null;
            } catch (UnsupportedEncodingException e) {
                match = null;
            } catch (ClientProtocolException e) {
                match = null;
            } catch (IOException e) {
                match = null;
            } finally {
                // Runs on every exit, including the early returns; reader is still null when the
                // request failed before a response arrived.
                StreamUtils.closeQuietly(reader);
            }
        } else
            StreamUtils.closeQuietly((Reader) null);
        return match;
    }

    public AlphabetSection(DrawerAppsList appsList, ArrayList apps) {
        this.appsList = appsList;
        // 27 slots: index 0 for "#" and indexes 1 to 26 for the letters, since 65 is 'A' in ASCII.
        labels = new String[27];
        buckets = new List[27];
        this.apps = apps;
        labels[0] = "#";
        for (int i = 0; i < 26; i++)
            labels[i + 1] = String.valueOf((char) (i + 65));

        for (int i = 0; i < buckets.length; i++)
            buckets[i] = new ArrayList();

    }

    @Override
    public final void refresh() {
        for (int i = 0; i < buckets.length; i++)
            buckets[i].clear();

        ArrayList apps1 = apps;
        int N = apps1.size();
        for (int i = 0; i < N; i++) {
            LauncherAppInfo appInfo = (LauncherAppInfo) apps1.get(i);
            String title = appInfo.title != null ? appInfo.title.toString() : "";
            // Only the first character of the title is converted, and the title is replaced by
            // that pinyin string; a null or empty title stays empty and lands in bucket 0.
            title = title.length() != 0 ? PinyinLookup.getPinyin(appsList.getContext(), title
                    .charAt(0)) : "";
            // Bucket 0 holds digits and anything that is not a Latin letter
            int index = 0;
            if (!TextUtils.isEmpty(title)) {
                char firstChar = title.charAt(0);
                // Example: a pinyin string starting with 'b' gives 98 - 97 + 1 = 2, the "B"
                // bucket. Upper-case letters map the same way from 65, while digits or any other
                // first character leave the index at 0.
                if (firstChar >= '0' && firstChar <= '9')
                    index = 0;
                else
                if (firstChar >= 'a' && firstChar <= 'z')
                    index = (firstChar - 97) + 1;
                else
                if (firstChar >= 'A' && firstChar <= 'Z')
                    index = (firstChar - 65) + 1;
            }
            buckets[index].add(appInfo);
        }
    }

    @Override
    public final String[] getTitles() {
        return labels;
    }

    @Override
    public final List[] getItems() {
        return buckets;
    }

    @Override
    public final int getColumnCount() {
        return R.drawable.drawer_apps_alphabet;
    }

    @Override
    public final boolean isLoaded() {
        return false;
    }

    @Override
    public final int getPageCount() {
        return R.integer.alphabet_text_size;
    }
}
