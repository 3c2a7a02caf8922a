/*
 * Preset clock-weather skins, built from two parallel resource arrays, with an apply step that
 * moves each skin through download, install and activation. apply first looks for the skin's APK
 * in the download directory. If it is missing or empty, apply starts a background download or
 * warns that external storage is absent. If the file is present but its package is not installed,
 * apply launches the installer, and only an installed package reaches the parent's apply.
 * ClockWeatherDownloadListener handles the finished download and starts the install step.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.os.Handler;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.renrira.launcher.R;
import net.renrira.launcher.theme.ClockWeatherSkinOverview;

public final class ClockWeatherSkin extends ClockWeatherSkin2
{

    private ClockWeatherSkin(Context context, String skinName, int i)
    {
        super(context, skinName, null, null, 0L);
        iconResId = i;
    }

    @Override
    protected final Bitmap createIcon()
    {
        return null;
    }

    @Override
    protected final Bitmap createPreview()
    {
        // The preset's icon resource doubles as its preview image.
        return LauncherUtils.decodeResourceSampled(context.getResources(), iconResId, 1, true);
    }

    @Override
    public final boolean apply(Handler handler)
    {
        String s;
        File file;
        s = getId();
        // The file is named by the skin id, the same name the download listener produces when it
        // strips "-tmp".
        file = new File(InstalledClockWeatherSkin.downloadDir, s);
        // A zero-length file counts as missing, so an empty leftover starts a new download.
        if(!file.exists()||file.length() <= 0L)
        {
        	if(!LauncherUtils.isExternalStorageMounted())
	        {
	            String s1 = context.getString(R.string.theme_online_sdcardmissing_title);
	            String s2 = context.getString(R.string.theme_online_sdcardmissing_message);
	            String s3 = context.getString(android.R.string.ok);
	            // The dialog's OK button only dismisses it, and apply returns false, so nothing is
	            // applied.
	            android.content.DialogInterface.OnClickListener onclicklistener = new DismissDialogListener2(this);
	            LauncherUtils.showPositiveDialog(context, s1, s2, s3, onclicklistener);
	            return false;
	        } else
	        {
	            String s4 = getId();
	            String s5 = context.getString(R.string.download_theme_clockweather_skin);
	            // Downloads are written to "<path>-tmp", so a half-written file never sits at the
	            // path tested above.
	            File file1 = new File((new StringBuilder(String.valueOf(file.getPath()))).append("-tmp").toString());
	            String s6 = (new StringBuilder()).append("http://theme.launcher.example/clockweatherskins/").append(s4).append("/apk").toString();
	            DownloadListener downloadlistener[] = new DownloadListener[1];
	            // The listener copies the finished temporary file to its final path and installs
	            // it.
	            downloadlistener[0] = new ClockWeatherDownloadListener(this, file1, null, s4);
	            DownloadNotifier downloadnotifier = new DownloadNotifier(context, s5, file1, s6, null, new ResumeGetHelper(), downloadlistener);
	            // Tapping the download notification opens the clock-weather skin overview screen.
	            downloadnotifier.setContentActivity(ClockWeatherSkinOverview.class);
	            downloadnotifier.start();
	            // Returns false because the skin is not active yet; a later apply call finds the
	            // file and then the installed package.
	            return false;
	        }
        }
        else
        {
            // The skin id is also the package name checked here.
            if(LauncherUtils.isPackageInstalled(context, getId()))
                return super.apply(handler);
            else
            {
                LauncherUtils.installApk(context, file);
                return false;
            }
        }
    }

    @Override
    public final boolean isBuiltIn()
    {
        return true;
    }

    @Override
    public final long getOrder()
    {
        return 0L;
    }

    @Override
    public final int getType()
    {
        return 1;
    }

    @Override
    public final boolean isEditable()
    {
        return true;
    }

    /**
     * Builds one skin per entry of the icon array, in resource order. The id array must have at
     * least as many entries, or as[i] throws.
     */
    public static List loadAll(Context context)
    {
        Resources resources = context.getResources();
        String as[] = resources.getStringArray(R.array.all_preset_clockweather_skin_ids);
        TypedArray typedarray = resources.obtainTypedArray(R.array.all_preset_clockweather_skin_icons);
        ArrayList arraylist = new ArrayList();
        for(int i = 0; i < typedarray.length(); i++)
        {
            String s = as[i];
            // An entry without a resource yields 0 as the icon id.
            int j = typedarray.getResourceId(i, 0);
            ClockWeatherSkin clockweatherskin = new ClockWeatherSkin(context, s, j);
            arraylist.add(clockweatherskin);
        }
        // Android requires a TypedArray to be recycled once it has been read.
        typedarray.recycle();
        return arraylist;
    }

    private final int iconResId;
}
