/*
 * Abstract parcelable theme that caches its preview bitmaps and applies itself launcher-wide. A
 * package-based theme is built by calling the subclass's loadMetadata, and the first successful
 * build fixes one static preview size for all themes. applyTheme clears the extracted-resource
 * directory and unpacks the theme APK's hdpi drawables into it. It then saves the id to the
 * preference and a static cache, switches wallpaper and icon theme, and broadcasts the change.
 * Preview bitmaps sit behind soft references and are rebuilt whenever they have been cleared or
 * recycled.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Handler;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class Theme 
implements Parcelable
{

    public Theme(Context context, String packageName)
    {
        id = packageName;
        this.context = context;
        try
        {
            loadMetadata();
        }
        catch(Exception _ex)
        {
            // If metadata loading throws, construction stops here: name, author and the other
            // metadata stay null, and the static preview size is not computed.
            return;
        }
        // Computed once for all themes, as a third of the screen width with a 480:800 aspect; a
        // 1080-pixel-wide display gives 360 × 600.
        if(previewWidth == -1)
        {
            Display display = ((WindowManager)context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            DisplayMetrics displaymetrics = new DisplayMetrics();
            display.getMetrics(displaymetrics);
            int prev_w = previewWidth = displaymetrics.widthPixels/3;
            previewHeight =  (int)(((double)prev_w * 800D) / 480D);
        }
    }

    
    /**
     * Fields are read in exactly the order writeToParcel writes them. context is not read from the
     * parcel, so setContext must supply one before any method that uses it.
     */
    public Theme(Parcel source) {
    	        id = source.readString();
    	        name = source.readString();
    	        author = source.readString();
    	        size = source.readString();
    	        version = source.readString();
    	        apkPath = source.readString();
    	        timestamp = source.readLong();
	}

    
    public final String getId()
    {
        return id;
    }

    public final String getName()
    {
        return name;
    }

    public final String getAuthor()
    {
        return author;
    }

    public final String getSize()
    {
        return size;
    }

    public final long getTimestamp()
    {
        return timestamp;
    }

    public final boolean isCurrent()
    {
        // Compares against the cached current id rather than reading the preference each time.
        return id.equals(getCurrentThemeId(context));
    }

    public final void setContext(Context value) {
		this.context = value;
	}

    private static Bitmap loadBitmapFromFile(String path)
    {
        // Both loaders scale to the shared static preview size, which is still -1 if no Theme
        // constructor has computed it.
        return LauncherUtils.decodeFileScaled(new File(path), previewWidth, previewHeight, true);
    }

    private static Bitmap loadBitmapFromStream(InputStream is)
    {
        return LauncherUtils.decodeStreamScaled(is, previewWidth, previewHeight, true);
    }

    protected abstract void loadMetadata()
        throws PackageManager.NameNotFoundException, IOException, JSONException;

    public abstract Bitmap createPreview();

    public abstract List getPreviewPaths();

    public final Bitmap getPreview()
    {
        // Rebuilt when there is no reference yet, when the soft reference was cleared, or when the
        // bitmap was recycled.
        if(previewRef == null || previewRef.get() == null || ((Bitmap)previewRef.get()).isRecycled())
            previewRef = new SoftReference(createPreview());
        return (Bitmap)previewRef.get();
    }

    /**
     * Returns two slots filled from the first two preview paths. A null or empty path list gives
     * two nulls, and paths beyond the second are ignored.
     */
    public final Bitmap[] getPreviewBitmaps()
    {
        List list = getPreviewPaths();
        Bitmap bitmaps[] = new Bitmap[2];
        if(list != null && list.size() != 0)
        {
            // If any cached bitmap is gone or recycled, the whole cache is dropped so both slots
            // are reloaded together.
            for(int k = 0; k < previewRefs.size(); k++)
            {
                Bitmap cached = (Bitmap)((SoftReference)previewRefs.get(k)).get();
                if(cached == null || cached.isRecycled())
                {
                    previewRefs.clear();
                    break;
                }
            }
            int i = previewRefs.size();
            if(i <= 0)
            {
                // LocalTheme preview paths are files; for other themes they are asset names inside
                // the package whose name is the theme id.
                if(this instanceof LocalTheme)
                {
                    Bitmap bitmap = loadBitmapFromFile((String)list.get(0));
                    SoftReference softreference = new SoftReference(bitmap);
                    previewRefs.add(softreference);
                    bitmaps[0] = (Bitmap)((SoftReference)previewRefs.get(0)).get();
                    if(list.size() > 1)
                    {
                        Bitmap bitmap1 = loadBitmapFromFile((String)list.get(1));
                        SoftReference softreference1 = new SoftReference(bitmap1);
                        previewRefs.add(softreference1);
                        bitmaps[1] = (Bitmap)((SoftReference)previewRefs.get(1)).get();
                    }
                } else
                {
                    try
                    {
                    	String name=id;
                    	int flags=0;
                    	Context context1 = context.createPackageContext(name, flags);
                        AssetManager assetmanager = context1.getAssets();
                        InputStream obj = null;
                        try
                        {
                            obj = assetmanager.open((String)list.get(0));
                            SoftReference softreference2 = new SoftReference(loadBitmapFromStream(obj));
                            previewRefs.add(softreference2);
                            bitmaps[0] = (Bitmap)((SoftReference)previewRefs.get(0)).get();
                            if(list.size() > 1)
                            {
                                // The first stream is closed before the second asset is opened;
                                // the finally block closes whichever stream is still open.
                                StreamUtils.closeQuietly(obj);
                                InputStream inputstream = assetmanager.open((String)list.get(1));
                                obj = inputstream;
                                SoftReference softreference3 = new SoftReference(loadBitmapFromStream(obj));
                                previewRefs.add(softreference3);
                                bitmaps[1] = (Bitmap)((SoftReference)previewRefs.get(1)).get();
                            }
                        }
                        finally
                        {
                            StreamUtils.closeQuietly(obj);
                        }
                    }
                    catch(Exception exception)
                    {
                        // A failure leaves later slots null, and any bitmap loaded before the
                        // failure stays cached.
                        Log.e("Launcher.Theme", "Generate bitmap failed.", exception);
                    }
                }
            } else
            {
                // Cache hit: returns the stored bitmaps without decoding anything.
                for(int j = 0; j < i; j++)
                    bitmaps[j] = (Bitmap)((SoftReference)previewRefs.get(j)).get();

            }
        }
        return bitmaps;
    }

    public final void apply(boolean remember_theme)
    {
        // Runs on the caller's thread and never messages a handler; applyAsync does the same work
        // on a new thread.
        applyTheme(context, id, null, remember_theme);
    }

    public final void applyAsync(Handler handler, boolean recordApply)
    {
        Thread applyThread = new ThemeApplyThread2(this, handler, recordApply);
        applyThread.start();
    }

    public abstract ThemeItem getWallpaper();

    public abstract BaseIconTheme getIconTheme();



	protected final void parseInfo(String info)
        throws JSONException
    {
        // getString throws JSONException for a missing key, so fields already assigned keep their
        // new values and the later ones keep their old ones.
        JSONObject jsonobject = new JSONObject(info);
        name = jsonobject.getString("name");
        author = jsonobject.getString("author");
        size = jsonobject.getString("size");
        version = jsonobject.getString("version");
    }
    
	
	@Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) 
    {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(author);
        dest.writeString(size);
        dest.writeString(version);
        dest.writeString(apkPath);
        dest.writeLong(timestamp);
	}
    
   /**
    * Creates the three directories independently and only logs failures; themeDir, which is on
    * external storage, is attempted only when storage is mounted.
    */
   public static void createDirectories()
    {
        try
        {
            FileUtils2.makeDirectory(new File(themeDataDir));
        }
        catch(Exception _ex)
        {
            Log.e("Launcher.Theme", (new StringBuilder("Made directory ")).append(themeDataDir).append(" failed.").toString());
        }
        try
        {
            FileUtils2.makeDirectory(new File(customDir));
        }
        catch(Exception _ex)
        {
            Log.e("Launcher.Theme", (new StringBuilder("Made directory ")).append(customDir).append(" failed.").toString());
        }
        if(LauncherUtils.isExternalStorageMounted())
            try
            {
                FileUtils2.makeDirectory(new File(themeDir));
            }
            catch(Exception _ex)
            {
                Log.e("Launcher.Theme", (new StringBuilder("Made directory ")).append(themeDir).append(" failed.").toString());
            }
    }

    public static boolean hasSavedTheme(Context context)
    {
        // A null or empty saved id gives false.
        return !TextUtils.isEmpty(LauncherUtils.getStringPref(context, "CURRENT_THEME_OVERALL", null));
    }

    public static boolean isDeletable(Context context)
    {
        // The active "default" theme is never deletable; otherwise it depends on the current theme
        // package's version code being at most 1.
        if(isThemeActive(context, "default"))
            return false;
        if(LauncherUtils.getPackageVersionCode(context, getCurrentThemeId(context)) <= 1)
            return true;
        else
            return false;
    }

    public static boolean isDefaultTheme(Context context)
    {
        return isThemeActive(context, "default");
    }

    public static boolean isThemeActive(Context context, String pkg)
    {
        String currentTheme = getCurrentThemeId(context);
        if(currentTheme != null)
            return currentTheme.equals(pkg);
        return false;
    }

    public static String getCurrentThemeId(Context context)
    {
        // The preference is read only on first use; applyTheme later updates this cache and the
        // preference together.
        if(currentThemeId == null)
            currentThemeId = LauncherUtils.getStringPref(context, "CURRENT_THEME_OVERALL", "default");
        return currentThemeId;
    }

    public static void applyTheme(Context context, String pkg, Handler handler, boolean recordApply)
    {
        Theme info=null;
		System.gc();
        try
        {
            // Clears resources left by the previous theme; errors are ignored so applying
            // continues.
            FileUtils2.deleteDirectory(new File(themeAllDir));
        }
        catch(Throwable _ex) { }
        if("default".equals(pkg))
        {
             info = new LocalTheme(context, pkg);
        } else
        {
             info = new ThemeInfo(context, pkg);
            try
            {
                // Only entries under res/drawable-hdpi are unpacked into themeAllDir, which is
                // where previewDrawableDir points; a failed unzip is logged and the theme is still
                // recorded.
                LauncherUtils.extractZipWithFilter(info.apkPath, "res/drawable-hdpi", themeAllDir);
            }
            catch(Throwable t)
            {
                Log.e("Launcher.Theme", "Failed to unzip the theme apk.", t);
            }
        }
        // The preference and the static cache are updated together so getCurrentThemeId returns
        // the new id at once.
        LauncherUtils.setStringPref(context, "CURRENT_THEME_OVERALL", pkg);
        currentThemeId = pkg;
        ThemeItem themeitem = info.getWallpaper();
        if(themeitem != null)
        {
            themeitem.applyTheme();
            ThemeItem.setCurrent(null, context);
        }
        BaseIconTheme icontheme = info.getIconTheme();
        // A theme with an icon theme clears the stored icon selection; one without it falls back
        // to "default-icon_bg_none".
        if(icontheme != null)
            BaseIconTheme.setCurrent(null, context);
        else
            BaseIconTheme.setCurrent("default-icon_bg_none", context);
        // Sent on every apply.
        Intent intent = new Intent("action_theme_apply");
        context.sendBroadcast(intent);
        if(handler != null)
        {
        	    int what=100;
            // Only a caller that passed a handler gets the empty message with what = 100.
            handler.sendEmptyMessage(what);
        }
        if(recordApply)
        {
        	int x=4;
            LauncherUtils.startLauncher(context, Integer.valueOf(x));
        }
        
    }


    
    /**
     * Recycles every cached preview. getPreview then rebuilds its bitmap, and getPreviewBitmaps
     * finds the cleared references and reloads.
     */
    public final void recycle()
    {
        SoftReference softreference = previewRef;
        recycleReference(softreference);
        List list = previewRefs;
        SoftReference softreference1;
        for(Iterator iterator = list.iterator(); iterator.hasNext(); recycleReference(softreference1))
        {
            softreference1 = (SoftReference)iterator.next();
        }
    }
    
    private static void recycleReference(SoftReference softreference)
    {
        if(softreference != null && softreference.get() != null)
        {
            Bitmap bitmap = (Bitmap)softreference.get();
            if(!bitmap.isRecycled())
                bitmap.recycle();
            // The reference is enqueued and cleared, so get() returns null and the cache checks
            // treat it as empty.
            softreference.enqueue();
            softreference.clear();
        }
    }
    
    

	protected final String id;
    /**
     * Static cache of the applied theme id, shared by all instances and filled lazily from the
     * preference.
     */
    private static String currentThemeId = null;
    protected Context context;
    private String name;
    private String author;
    private String size;
    private String version;
    public static final String customDir = Environment.getDataDirectory().getPath() + "/data/net.renrira.launcher/custom";
    private static String themeDir = LauncherUtils.getLauncherPath("theme");
    /**
     * Ends with a slash, so previewDrawableDir is a direct concatenation.
     */
    private static String themeAllDir = customDir + "/theme/all/";
    public static final String previewDrawableDir = themeAllDir + "res/drawable-hdpi";
    public static final String themeDataDir = Environment.getDataDirectory().getPath() + "/data/net.renrira.launcher/.theme";
    public static final String downloadDir = themeDir + "/download";
    /**
     * Preview size shared by every theme, with -1 as the marker for "not yet computed".
     */
    public static int previewWidth;
    public static int previewHeight;
    private SoftReference previewRef;
    private List previewRefs = new ArrayList();
    protected long timestamp;
	/**
	 * Sorts themes newest first by timestamp.
	 */
	protected static final Comparator comparator=new ThemeComparator();
	protected String apkPath;
	static
    {
        previewWidth = -1;
        previewHeight = -1;
    }

}
