/*
 * Checks the CityDatabase built from the Robolectric application: searchCities by Chinese name,
 * pinyin spelling, English name, initials and region, and getHotCities against the full list. The
 * names helper flattens each result into "name/code" strings, so a whole result list, in the
 * database's order, can be compared as a single string.
 */
package net.renrira.launcher.clockweather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import unnamed.CityDatabase;

/** The city database from the cities.txt asset: search by name, spelling and initials; hot cities. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CitySearchTest {
    private final CityDatabase db = CityDatabase.getInstance(RuntimeEnvironment.getApplication());

    private List<String> names(String query) {
        List<String> names = new ArrayList<String>();
        for (String[] city : db.searchCities(query)) {
            // Each result row is a String array; index 1 holds the display name and index 2 the
            // numeric code, while index 0 is never compared here.
            names.add(city[1] + "/" + city[2]);
        }
        return names;
    }

    @Test
    public void searchByNameSpellingAndInitials() {
        assertEquals("[上海/101020100]", names("上海").toString());
        assertEquals("[杭州/101210101]", names("hangzhou").toString());
        assertEquals("[香港/101320101]", names("Hong Kong").toString());
        // initials "sz" are both Shenzhen and Suzhou, in file order
        assertEquals("[深圳/101280601, 苏州/101190401]", names("sz").toString());
        // a region finds its cities
        assertEquals("[济南/101120101, 青岛/101120201]", names("山东").toString());
    }

    @Test
    public void unknownNameFindsNothing() {
        // A query that matches nothing gives an empty list, not null, so isEmpty can be called on
        // the result directly.
        assertTrue(names("Atlantis").isEmpty());
    }

    @Test
    public void hotCitiesEndAtTheMarker() {
        List<String[]> hot = db.getHotCities();
        assertEquals(12, hot.size());
        assertEquals("北京", hot.get(0)[1]);
        // The hot list is strictly shorter than the full list, so the marker ends the hot part
        // early rather than at the end of the data.
        assertTrue(db.getCities().size() > hot.size());
    }
}
