/*
 * Recognises preference keys that end in a number after "weatherforecast_city_" or
 * "clockweather_skin_", and rewrites that number as a name from a lookup map.
 */
package unnamed;

import android.text.TextUtils;

import java.util.Map;

final class SkinIdUtils
{

    SkinIdUtils()
    {
        this((byte)0);
    }

    private SkinIdUtils(byte flag)
    {
    }

    /**
     * A null key throws, because startsWith is called on it.
     */
    public static boolean isSkinKey(String s)
    {
        return s.startsWith("weatherforecast_city_") || s.startsWith("clockweather_skin_");
    }

    /**
     * Example: "clockweather_skin_3" with a map holding 3 → "blue" yields
     * "clockweather_skin_blue". A key with neither prefix, or with nothing after the prefix,
     * yields null.
     */
    static String resolveSkinName(Map map, String s)
    {
        String s1;
        String s2;
        if(s.startsWith("weatherforecast_city_"))
            s1 = "weatherforecast_city_";
        else
        if(s.startsWith("clockweather_skin_"))
            s1 = "clockweather_skin_";
        else
            return null;
        s2 = s.substring(s1.length());
        if(!TextUtils.isEmpty(s2))
        {
        	try{
        		
        		    // The suffix is parsed to an Integer before lookup, so the map needs Integer
        		    // keys. A number missing from the map makes StringBuilder append "null", as in
        		    // "clockweather_skin_null".
        		    return (new StringBuilder(String.valueOf(s1))).append(map.get(Integer.parseInt(s2))).toString();
        	    }
        	catch (Exception e) 
            {
				// A suffix that is not a number, such as "clockweather_skin_blue", throws
				// NumberFormatException here, and the result is null.
				return null;
			}
        }
        return null;
    }
}
