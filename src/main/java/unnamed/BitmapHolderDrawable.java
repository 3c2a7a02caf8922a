/*
 * Wraps a single Bitmap as a Drawable that stretches it over its bounds. The reported intrinsic
 * and minimum size is the bitmap's pixel size, read once when the drawable is built. Alpha and
 * color filter calls are accepted but change nothing.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

public final class BitmapHolderDrawable extends Drawable{
    private Bitmap bitmap;
    private int intrinsicWidth;
    private int intrinsicHeight;
    
    public BitmapHolderDrawable(Bitmap bitmap){
        // A null bitmap is allowed: it reports 0 × 0 and draw does nothing.
        this.bitmap = bitmap;
        if(bitmap != null){
            intrinsicWidth = this.bitmap.getWidth();
            intrinsicHeight = this.bitmap.getHeight();
        } else {
            intrinsicWidth = 0;
            intrinsicHeight = 0;
        }
    }
    
    @Override
    public final void draw(Canvas canvas) {
        // A recycled bitmap is skipped, because drawing one throws.
        if(bitmap != null && !bitmap.isRecycled()){
            Rect bounds = getBounds();
            
            // The null source rectangle takes the whole bitmap and scales it to the bounds, so a
            // 48 × 48 bitmap in 96 × 96 bounds is drawn twice as large.
            canvas.drawBitmap(bitmap, null, bounds, null);
        }
    }

    @Override
    public final int getOpacity() {
        // Reported as translucent whatever the pixels hold, so the drawable is never treated as
        // covering what lies behind it.
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public final void setAlpha(int alpha) {
        
    }

    @Override
    public final void setColorFilter(ColorFilter cf) {
        
    }
    
    @Override
    public final int getIntrinsicWidth(){
        return intrinsicWidth;
    }
    
    @Override
    public final int getIntrinsicHeight(){
        return intrinsicHeight;
    }

    @Override
    public final int getMinimumWidth() {
        return intrinsicWidth;
    }

    @Override
    public final int getMinimumHeight() {
        return intrinsicHeight;
    }
    
    public final Bitmap getBitmap(){
        return bitmap;
    }
}
