/*
 * Gives content URIs for the apphidelist table of the launcher settings provider. Each URI carries
 * a notify query parameter taken from the boolean argument, and the two list URIs are parsed once
 * and reused.
 */
package unnamed;

import android.net.Uri;
import android.provider.BaseColumns;

public final class AppHideListContract
    implements BaseColumns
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
     * Builds a new per-row URI on each call. For example, id 7 with true ends in
     * apphidelist/7?notify=true.
     */
    public static Uri getContentUriForId(long l, boolean flag)
    {
        return Uri.parse((new StringBuilder()).append("content://net.renrira.launcher.settings/apphidelist/").append(l).append("?notify=").append(flag).toString());
    }

    AppHideListContract()
    {
    }

    private static final Uri silentUri = Uri.parse("content://net.renrira.launcher.settings/apphidelist?notify=false");
    private static final Uri notifyUri = Uri.parse("content://net.renrira.launcher.settings/apphidelist?notify=true");

}
