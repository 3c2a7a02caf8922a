/*
 * Decodes one wallpaper preview for the WallpaperChooser in the background. doInBackground takes a
 * position, and loadBitmap turns it into a bitmap, either from a resource id in the chooser's
 * images list or from a theme's cropped preview. onPostExecute then swaps the result into the
 * chooser's ImageView. cancelLoading stops both the decode and the task, and a bitmap that arrives
 * after cancellation is recycled instead of shown.
 */
package unnamed;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.widget.ImageView;

import net.renrira.launcher.WallpaperChooser;

public final class WallpaperLoadTask extends AsyncTask
{
   
    protected final Object doInBackground(Object aobj[])
    {
        // Only the first element of the parameters is read, as the position.
        return loadBitmap((Integer[]) aobj);
    }

    protected final void onCancelled(Object obj)
    {
        // A result delivered after cancellation is recycled so its pixel memory is not left to the
        // collector.
        if (obj != null)
        {
            ((Bitmap)obj).recycle();
        }
    }

    protected final void onPostExecute(Object obj)
    {
        Bitmap bitmap = (Bitmap)obj;
        if (bitmap == null)
        {
            return;
        }
        boolean flag = isCancelled();
        // requestCancelDecode sets options.mCancel, so a decode that finished just before
        // cancelLoading is still discarded here.
        if (!flag && !options.mCancel)
        {
            // The old bitmap is recycled before the new one is shown, and the chooser's loader
            // reference is cleared once the swap is done.
            if (WallpaperChooser.getBitmap(chooser) != null)
            {
                WallpaperChooser.getBitmap(chooser).recycle();
            }
            ImageView imageview = WallpaperChooser.getImageView(chooser);
            imageview.setImageBitmap(bitmap);
            WallpaperChooser.setBitmap(chooser, (Bitmap)bitmap);
            Drawable drawable = imageview.getDrawable();
            drawable.setFilterBitmap(true);
            drawable.setDither(true);
            imageview.postInvalidate();
            WallpaperChooser.setLoader(chooser, (WallpaperLoadTask)null);
        } else
        {
            bitmap.recycle();
        }
    }

    public WallpaperLoadTask(WallpaperChooser wallpaperchooser)
    {
        super();
        options = new android.graphics.BitmapFactory.Options();
        chooser = wallpaperchooser;
        // Decoding targets 32-bit ARGB without dithering.
        options.inDither = false;
        options.inPreferredConfig = android.graphics.Bitmap.Config.ARGB_8888;
    }

    private Bitmap loadBitmap(Integer aint[])
    {
        if (isCancelled())
        {
            return null;
        }
        Bitmap bitmap;
        int i = aint[0].intValue();
        try
        {
            // Positions below the image count are resource entries, and the rest index the themes
            // list. With 5 images, position 3 decodes the fourth resource, and position 7 uses
            // theme index 2.
            if (i < WallpaperChooser.getImages(chooser).size())
            {
                Resources resources = chooser.getResources();
                int k = ((Integer)WallpaperChooser.getImages(chooser).get(aint[0].intValue())).intValue();
                bitmap = BitmapFactory.decodeResource(resources, k, options);
            } else
            {
                bitmap = ((AttachedWallpaperTheme)WallpaperChooser.getThemes(chooser).get(i - WallpaperChooser.getImages(chooser).size())).createCroppedPreview();
            }
        }
        catch(OutOfMemoryError outofmemoryerror)
        {
            // An OutOfMemoryError yields null, which onPostExecute ignores.
            bitmap = null;
        }
        return bitmap;
    }
    
    public final void cancelLoading()
    {
        // requestCancelDecode asks a decode in progress to stop, and cancel(true) also interrupts
        // the worker thread.
        options.requestCancelDecode();
        super.cancel(true);
    }    

    private android.graphics.BitmapFactory.Options options;
    
    private WallpaperChooser chooser;
}
