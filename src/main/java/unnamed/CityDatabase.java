/*
 * Loads the city list from the "cities.txt" asset and answers prefix searches over it. The
 * constructor reads every line and reorders the five semicolon-separated fields of each row. Rows
 * before the hot-city marker line, up to 100 of them, also go into a second list. getInstance
 * shares one instance but holds it only weakly, so it is rebuilt from the asset once it has been
 * collected. LocationFinder.findCity reads field 1 as the city name, field 0 as the region and
 * field 2 as the id.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;

/**
 * 城市数据库的类
 * 这个类读取cities.txt中的城市数据文件
 */
public final class CityDatabase {
    /** the hot cities */
    private List<String[]> hotCities;
    /** the cities in the database */
    private List<String[]> cities;

    /** the singleton instance */
    private static WeakReference<CityDatabase> instance = null;

    //private constructor
    private CityDatabase(Context context) {
        // Exceptions from reading or parsing are caught below, so construction still returns; the
        // error is logged only when the tag is loggable at ERROR.
        try {
            System.currentTimeMillis();
            List<String> cityStrings = CityDatabase.readLines(context, "cities.txt");
            int k = cityStrings.size();
            cities = new ArrayList<String[]>(k);
            hotCities = new ArrayList<String[]>(100);
            int hotCount = 0;
            boolean inHot = true;
            for (int i = 0; i < k; i++) {
                String str = cityStrings.get(i);
                // Only the first marker line ends the hot section, and it is skipped rather than
                // parsed as a row.
                if (inHot && "**********HOT CITY END**********".equals(str)) {
                    inHot = false;
                    continue;
                }
                // Rows that do not split into exactly five fields are dropped. Fields are stored
                // in the order 0,1,4,2,3, so "a;b;c;d;e" becomes {a, b, e, c, d}.
                String[] item = str.split(";");
                if (item.length == 5) {
                    String[] c = new String[5];
                    c[0] = item[0];
                    c[1] = item[1];
                    c[2] = item[4];
                    c[3] = item[2];
                    c[4] = item[3];
                    cities.add(c);
                    if (inHot) {
                        hotCities.add(c);
                        hotCount++;
                        // Caps the hot list at 100 rows even when the marker comes later.
                        if (hotCount >= 100) {
                            inHot = false;
                        }
                    }
                }
            }
        } catch (Exception e) {
            if (Log.isLoggable("Launcher.ClockWeatherWidget", Log.ERROR)) {
                Log.e("Launcher.ClockWeatherWidget", "Failed to load the cities.", e);
            }
        }
    }

    //get the singleton instance
    public synchronized static CityDatabase getInstance(Context context) {
        CityDatabase db = null;
        if (instance != null) {
            db = instance.get();
        }
        if (db == null) {
            db = new CityDatabase(context);
            instance = new WeakReference<CityDatabase>(db);
        }
        return db;
    }

    //Search the given city name in city database, the data type is LinkedHashSet,not ArrayList, as they are unique and order kept.
    public final Collection<String[]> searchCities(String cityName) {
        Collection<String[]> result = new LinkedHashSet<String[]>();
        // Fields 0 to 2 match only by prefix; fields 3 and 4 also match right after a comma, so
        // "x,yz" matches "yz". An empty name matches every row. Each row is tested once and added
        // at most once, in file order.
        for (String[] city : cities) {
            if (city[0].startsWith(cityName)) {
                result.add(city);
                continue;
            }
            if (city[1].startsWith(cityName)) {
                result.add(city);
                continue;
            }
            if (city[2].startsWith(cityName)) {
                result.add(city);
                continue;
            }
            if (city[3].startsWith(cityName) || city[3].contains("," + cityName)) {
                result.add(city);
                continue;
            }
            if (city[4].startsWith(cityName) || city[4].contains("," + cityName)) {
                result.add(city);
                continue;
            }

        }
        return result;
    }

    // get the cities
    public final List<String[]> getCities() {
        // Returns the internal list itself, so a caller's changes are seen by every user of this
        // instance.
        return cities;
    }

    // get the hot cities
    public final List<String[]> getHotCities() {
        return hotCities;
    }

    /**
     * read rows from the given asset text file
     */
    private static List<String> readLines(Context context, String asset) throws IOException {
        List<String> str = new ArrayList<String>();
        BufferedReader bufferedReader = null;
        try {
            // Decodes the asset as UTF-8, one entry per line; the finally block closes the reader
            // even when reading fails.
            bufferedReader = new BufferedReader(new InputStreamReader(context.getResources().getAssets().open(asset), "utf-8"));
            String string;
            while ((string = bufferedReader.readLine()) != null) {
                str.add(string);
            }
        } finally {
            if (bufferedReader != null) {
                bufferedReader.close();
            }
        }
        return str;
    }
}
