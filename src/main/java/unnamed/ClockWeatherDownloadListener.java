/*
 * Finishes a clock-weather skin download by checking the temporary file, copying it to its final
 * name without the "-tmp" suffix and passing it to the package installer. Any copy or download
 * failure shows the download-failed toast. The owning skin is kept only for its context.
 */
package unnamed;

import android.content.Context;

import java.io.File;
import java.io.IOException;

import net.renrira.launcher.R;

final class ClockWeatherDownloadListener
    implements DownloadListener
{

    ClockWeatherDownloadListener(ClockWeatherSkin clockweatherskin, File file, String s, String s1)
    {
        super();
        localClockWeatherSkin = clockweatherskin;
        tmpAsset = file;
        md5 = null;
    }

    @Override
    public final void onStart()
    {
    }

    @Override
    public final void onComplete()
    {
        // When the checksum test fails nothing happens: the temporary file stays behind and no
        // message is shown.
        if(LauncherUtils.checksumMatches(tmpAsset, md5))
        {
            String s = tmpAsset.toString();
            // Drops the four-character "-tmp" suffix, so ".../download/abc-tmp" becomes
            // ".../download/abc", the path that ClockWeatherSkin.apply looks for.
            File file = new File(s.substring(0, -"-tmp".length() + s.length()));
            // Any earlier copy at the final path is removed so the copy writes a fresh file.
            if(file.exists())
                FileUtils2.deleteFile(file);
            try
            {
                FileUtils2.copyFile(tmpAsset, file);
            }
            catch(IOException _ex)
            {
                // Removes the partial copy so apply does not find it at the final path and treat
                // it as finished.
                FileUtils2.deleteFile(file);
                LauncherUtils.showToastResource(localClockWeatherSkin.context, R.string.theme_online_clockweather_skin_downloadfailed_message);
                return;
            }
            LauncherUtils.installApk(localClockWeatherSkin.context, file);
        }
    }

    @Override
    public final void onError(int i)
    {
        // Every error code gets the same toast.
        Context context = localClockWeatherSkin.context;
        LauncherUtils.showToastResource(context, R.string.theme_online_clockweather_skin_downloadfailed_message);
    }

    private ClockWeatherSkin localClockWeatherSkin;
    private File tmpAsset;
    private String md5;
}
