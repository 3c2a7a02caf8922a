/*
 * Abstract base for downloadable or built-in theme parts, such as screen locks, with lazily
 * created icon and preview bitmaps kept behind soft references. A package-based resource reads its
 * name and author from the package's string resources. Whatever is still missing, and the size,
 * come from a localized "info.json.<locale>" asset or the plain "info.json" asset. Subclasses
 * supply the bitmaps and the behaviour for opening, applying and ordering.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;

import java.lang.ref.SoftReference;
import java.util.Comparator;

import org.json.JSONObject;

public abstract class ThemeResource
{

    /**
     * The byte count is formatted for display before it is stored.
     */
    public ThemeResource(Context context, String id, String name, String author, long sizeInBytes)
    {
        this(context, id, name, author, LauncherUtils.formatFileSize(sizeInBytes));
    }

    private ThemeResource(Context context, String id, String name, String author, String size)
    {
        this.context = context;
        this.id = id;
        this.name = name;
        this.author = author;
        this.size = size;
    }

    public ThemeResource(Context context, String id)
    {
        this.id = id;
        this.context = context;
        String s;
        String s1;
        // An uninstalled package gets null name and author and the literal size "0B".
        if(!LauncherUtils.isPackageInstalled(context, id))
        {
            s = null;
            s1 = null;
            size = "0B";
        } else
        {
            String name = id;
            String keyName = "name";
            // Package string resources take priority; the JSON values below fill only the fields
            // still null.
            s = LauncherUtils.getPackageStringResource(context, name, keyName);
            String name2 = id;
            String keyValue = "author";
            s1 = LauncherUtils.getPackageStringResource(context, name2, keyValue);
            try
            {
                String assetName;
                String resInfo;
                JSONObject jsonObj;
                if(id != null && "info.json" != null)
                {
                	StringBuilder sb = new StringBuilder("info.json.");
                    String postfix = LauncherUtils.getLocaleString(context);
                    assetName = sb.append(postfix).toString();
                    resInfo = LauncherUtils.readAssetString(context, id, assetName);
                    // fall back to the unlocalized info file
                    if(resInfo == null)
                    {
                        assetName = "info.json";
                        resInfo = LauncherUtils.readAssetString(context, id, assetName);
                    }
                } else
                {
                    resInfo = null;
                }
                // If no info asset could be read, or the JSON fails to parse, the catch below
                // swallows the error and size stays null.
                jsonObj = new JSONObject(resInfo);
                if(s == null)
                {
                    String fieldName = "name";
                    s = jsonObj.optString(fieldName);
                }
                if(s1 == null)
                {
                    String fieldAuthor = "author";
                    s1 = jsonObj.optString(fieldAuthor);
                }
                String fieldSize = "size";
                // size is always taken from the JSON, and optString gives "" when the key is
                // absent.
                size = jsonObj.optString(fieldSize);
            }
            catch(Exception _ex) { }
        }
        name = s;
        author = s1;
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

    protected abstract Bitmap createIcon();

    public abstract void open(Activity activity);

    public abstract boolean isApplicable();

    public abstract boolean apply(Handler handler);

    public abstract boolean isOnline();

    public abstract boolean isBuiltIn();

    public abstract long getOrder();

    public abstract int getType();

    /**
     * Recreated when the reference is missing, cleared or holds a recycled bitmap; a createIcon
     * that returns null is called again each time.
     */
    public final Bitmap getIcon()
    {
        if(iconRef == null || iconRef.get() == null || ((Bitmap)iconRef.get()).isRecycled())
        {
            Bitmap bitmap = createIcon();
            SoftReference reference = new SoftReference(bitmap);
            iconRef = reference;
        }
        return (Bitmap)iconRef.get();
    }

    protected abstract Bitmap createPreview();

    public final Bitmap getPreview()
    {
        if(previewRef == null || previewRef.get() == null || ((Bitmap)previewRef.get()).isRecycled())
        {
            Bitmap bitmap = createPreview();
            SoftReference softreference = new SoftReference(bitmap);
            previewRef = softreference;
        }
        return (Bitmap)previewRef.get();
    }

    /**
     * Recycles both cached bitmaps; the next getIcon or getPreview builds new ones.
     */
    public final void recycle()
    {
        SoftReference previewRef = this.previewRef;
        recycleReference(previewRef);
        SoftReference iconRef = this.iconRef;
        recycleReference(iconRef);
    }

    private static void recycleReference(SoftReference softreference)
    {
        if(softreference != null && softreference.get() != null)
        {
            Bitmap bitmap = (Bitmap)softreference.get();
            if(!bitmap.isRecycled())
                bitmap.recycle();
            softreference.enqueue();
            softreference.clear();
        }
    }
    
    
    protected final Context context;
    protected final String id;    

    protected final String name;
    private String author;
    private String size;
    private SoftReference iconRef;
    private SoftReference previewRef;

    /**
     * The formatted text for a zero-byte size.
     */
    public static final String defaultSize = LauncherUtils.formatFileSize(0L);
    protected static final Comparator comparator = new ThemeResourceComparator();
}
