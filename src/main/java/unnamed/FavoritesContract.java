/*
 * Gives content URIs for the favorites table of the launcher settings provider. Each URI carries a
 * notify query parameter taken from the boolean argument, and the two list URIs are parsed once.
 */
package unnamed;

import android.net.Uri;

public final class FavoritesContract
    implements LauncherColumns
{

    public static Uri getContentUri(boolean flag)
    {
        Uri uri;
        if(flag)
            uri = notifyUri;
        else
            uri = silentUri;
        return uri;
    }

    /**
     * Builds a new per-row URI on each call. For example, id 3 with true ends in
     * favorites/3?notify=true.
     */
    public static Uri getContentUriForId(long l, boolean flag)
    {
        return Uri.parse((new StringBuilder()).append("content://net.renrira.launcher.settings/favorites/").append(l).append("?notify=").append(flag).toString());
    }

    FavoritesContract()
    {
    }

    private static final Uri silentUri = Uri.parse("content://net.renrira.launcher.settings/favorites?notify=false");
    private static final Uri notifyUri = Uri.parse("content://net.renrira.launcher.settings/favorites?notify=true");

}
