/*
 * Gives content URIs for the applications table of the launcher settings provider. Each URI
 * carries a notify query parameter taken from the boolean argument, and the two list URIs are
 * parsed once.
 */
package unnamed;

import android.net.Uri;

public final class ApplicationsContract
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
     * Builds a new per-row URI on each call. For example, id 12 with false ends in
     * applications/12?notify=false.
     */
    public static Uri getContentUriForId(long l, boolean flag)
    {
        return Uri.parse((new StringBuilder()).append("content://net.renrira.launcher.settings/applications/").append(l).append("?notify=").append(flag).toString());
    }

    ApplicationsContract()
    {
    }

    private static final Uri silentUri = Uri.parse("content://net.renrira.launcher.settings/applications?notify=false");
    private static final Uri notifyUri = Uri.parse("content://net.renrira.launcher.settings/applications?notify=true");

}
