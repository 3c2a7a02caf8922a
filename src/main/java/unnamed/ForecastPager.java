/*
 * Holds two separate pieces of logic. An instance pages the groups of a PageDataSource: initPages
 * reads the items-per-page count from the drawer layout, refreshes the source, cleans the titles,
 * sorts each group by name and records the first page of each group in pageStarts, which pageOf
 * then searches to map a page back to its group. The static methods download forecast XML for a
 * city over HTTP and turn its "item" elements into ForecastDay entries inside a WeatherReport.
 * Each kind of failure becomes a WeatherException with its own code.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.DateFormat;
import java.text.MessageFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import net.renrira.launcher.LauncherModel;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class ForecastPager
{
    public PageDataSource source;
    public Context context;
    /**
     * perPage is the number of items on one page; pageStarts holds the index of the first page of
     * each group.
     */
    int perPage;
    public String[] titles;
    List[] items;
    int pageCount;
    public int pageStarts[];

    public ForecastPager(Context context, PageDataSource model)
    {
        this.context = context;
        this.source = model;
        initPages();
    }

    public ForecastPager()
    {
    }

    public final boolean isEmpty()
    {
        return source.isLoaded();
    }

    /**
     * A null city returns null, and a missing network connection fails before any request is made.
     * The city id is URL-encoded into the path; if that encoding fails, the template is used
     * unformatted.
     */
    public static WeatherReport fetchForecast(Context context, CityInfo cityinfo) throws WeatherException
    {
        try
        {
            if (cityinfo == null)
                return null;
            if (!LauncherUtils.isNetworkConnected(context))
                throw new WeatherException(1);
            String s = cityinfo.getCityId();
            String s1 = "http://cdn.weather.launcher.example/xml/{0}.xml";
            try
            {
                s1 = MessageFormat.format("http://cdn.weather.launcher.example/xml/{0}.xml", new Object[] {
                    URLEncoder.encode(s, "utf-8")
                });
            }
            catch (UnsupportedEncodingException unsupportedencodingexception)
            {
            }
            HttpResponse httpresponse;
            HttpClient httpclient = LauncherUtils.createHttpClient();
            HttpGet httpget = (HttpGet)LauncherUtils.createHttpRequest(context, s1, true, true);
            try
            {
                httpresponse = httpclient.execute(httpget);
            }
            catch (ClientProtocolException clientprotocolexception)
            {
                Log.e("Launcher.ClockWeatherWidget", "clientProtocalError");
                // A protocol error is treated as a null response, which then fails the status
                // check below.
                httpresponse = null;
            }
            catch (IOException ioexception)
            {
                throw new WeatherException(2);
            }
            // A missing response, missing status line or any status other than 200 fails, with the
            // code or "null" in the message.
            if (httpresponse == null || httpresponse.getStatusLine() == null || httpresponse.getStatusLine().getStatusCode() != 200)
                throw new WeatherException(3, (new StringBuilder()).append("status code:").append(httpresponse != null && httpresponse.getStatusLine() != null ? Integer.valueOf(httpresponse.getStatusLine().getStatusCode()) : "null").toString());
            try
            {
                return parseForecast(LauncherUtils.getResponseStream(httpresponse), cityinfo);
            }
            catch (IllegalStateException illegalstateexception)
            {
                throw new WeatherException(5);
            }
            catch (ParserConfigurationException parserconfigurationexception)
            {
                throw new WeatherException(4);
            }
            catch (SAXException saxexception)
            {
                throw new WeatherException(6);
            }
            catch (IOException ioexception)
            {
                throw new WeatherException(8);
            }
            catch (ParseException parseexception)
            {
                throw new WeatherException(7);
            }
        }
        catch (Throwable throwable)
        {
            // The outer catch hands every throwable, WeatherException included, to
            // rethrowUnchecked, which throws it unchanged.
            throw rethrowUnchecked(throwable);
        }
    }

    public final void initPages()
    {
        int i;
        // When LauncherEnv.enabled is set, the second value of the drawer layout is used as the
        // page size, otherwise the first.
        perPage = LauncherEnv.enabled ? LauncherPreferences.getDrawerLayout(context)[1] : LauncherPreferences.getDrawerLayout(context)[0];
        source.refresh();
        titles = source.getTitles();
        items = source.getItems();
        pageStarts = new int[items.length];
        i = 0;
        for (int j = 0; j < items.length; j++)
        {
            // Null titles become a single space and the others are trimmed.
            if (titles[j] == null)
                titles[j] = " ";
            else
                titles[j] = titles[j].trim();
            pageStarts[j] = i;
            Collections.sort(items[j], LauncherModel.sNameComparator);
            int k;
            // A group's page count is its size divided by perPage, rounded up. Group sizes 10, 0
            // and 3 with perPage 4 give pageStarts 0, 3, 3 and pageCount 4; an empty group adds no
            // page.
            if ((items[j].size() % perPage) == 0)
                k = 0;
            else
                k = 1;
            i += (items[j].size() / perPage) + k;
        }

        pageCount = i;
    }

    /**
     * For each "item" element, reads the last text child of its date, htemp, ltemp and img
     * children, matched case-insensitively; blank values are skipped. Items without a date are
     * dropped, missing temperatures become empty strings and a missing img becomes -1. Returns
     * null when no item has a date, otherwise a report stamped with the current time.
     */
    public static WeatherReport parseForecast(InputStream inputstream, CityInfo cityinfo)
        throws IOException, ParseException, ParserConfigurationException, SAXException
    {
        DateFormat simpledateformat = new SimpleDateFormat("yyyy-MM-dd");
        DocumentBuilderFactory documentbuilderfactory = DocumentBuilderFactory.newInstance();
        Document document = documentbuilderfactory.newDocumentBuilder().parse(inputstream);
        NodeList nodelist = document.getElementsByTagName("item");
        ArrayList arraylist = new ArrayList();
        int i = nodelist.getLength();
        for (int j = 0; j < i; j++)
        {
            Node node = nodelist.item(j);
            Date date = null;
            String s = null;
            String s1 = null;
            Integer integer = null;
            NodeList nodelist1 = node.getChildNodes();
            for (int k = 0; k < nodelist1.getLength(); k++)
            {
                Node node1 = nodelist1.item(k);
                if (node1.getNodeType() != Node.ELEMENT_NODE)
                    continue;
                String s2 = node1.getNodeName();
                NodeList nodelist2 = node1.getChildNodes();
                String s3 = null;
                for (int l = 0; l < nodelist2.getLength(); l++)
                {
                    Node node2 = nodelist2.item(l);
                    if (node2.getNodeType() == Node.TEXT_NODE)
                        s3 = node2.getNodeValue();
                }

                if (s3 == null || s3.trim().length() == 0)
                    continue;
                // A malformed date throws ParseException and a non-numeric img throws
                // NumberFormatException; both abort the whole parse.
                if (s2.equalsIgnoreCase("date"))
                    date = simpledateformat.parse(s3);
                else if (s2.equalsIgnoreCase("htemp"))
                    s1 = s3;
                else if (s2.equalsIgnoreCase("ltemp"))
                    s = s3;
                else if (s2.equalsIgnoreCase("img"))
                    integer = Integer.parseInt(s3);
            }

            if (date != null)
            {
                String s4;
                if (s == null)
                    s4 = "";
                else
                    s4 = s;
                String s5;
                if (s1 == null)
                    s5 = "";
                else
                    s5 = s1;
                Integer integer1;
                if (integer == null)
                    integer1 = Integer.valueOf(-1);
                else
                    integer1 = integer;
                // ForecastDay receives the low temperature before the high one.
                arraylist.add(new ForecastDay(date, s4, s5, integer1));
            }
        }

        if (arraylist.isEmpty())
            return null;
        else
            return new WeatherReport(new Date(), cityinfo, arraylist);
    }

    /**
     * Returns the group containing page i, or -1 when i is outside 0 to pageCount-1. On an exact
     * match the loop moves to the last group starting at that page, so empty groups are passed
     * over. On a miss, the insertion point minus one picks the preceding group. Example with
     * pageStarts 0, 3, 3: page 3 gives group 2, and page 2 gives -(-2)-2 = 0.
     */
    public final int pageOf(int i)
    {
        if (i >= 0 && i < pageCount)
        {
            int j = Arrays.binarySearch(pageStarts, i);
            if (j >= 0)
            {
                for (int k = j + 1; k < pageStarts.length; k++)
                {
                    if (pageStarts[k] != i)
                        continue;
                    j = k;
                }

            } else
            {
                j = -j - 2;
            }
            return j;
        } else
        {
            return -1;
        }
    }

    // Lets checked exceptions pass through without a throws clause
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable throwable) throws T
    {
        // The cast to T is erased, so the original throwable is thrown as is and the method never
        // returns; the return type only lets callers write throw.
        throw (T) throwable;
    }
}
