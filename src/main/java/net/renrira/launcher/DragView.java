package net.renrira.launcher;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.widget.FrameLayout;

/**
 * The picture of the dragged view, kept under the finger inside the drag layer.
 */
public class DragView extends View {
    private final Bitmap bitmap;
    private final int offsetX;
    private final int offsetY;
    private Paint paint;
    private final int[] location = new int[2];

    public DragView(Context context, Bitmap bitmap, int offsetX, int offsetY) {
        super(context);
        this.bitmap = bitmap;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        setLayoutParams(new FrameLayout.LayoutParams(bitmap.getWidth(), bitmap.getHeight()));
    }

    /** Null draws the picture as it is. */
    public void setPaint(Paint paint) {
        this.paint = paint;
        invalidate();
    }

    /** Puts the picture's touch point at the screen point. */
    public void move(View layer, int x, int y) {
        layer.getLocationOnScreen(location);
        setTranslationX(x - offsetX - location[0]);
        setTranslationY(y - offsetY - location[1]);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(bitmap.getWidth(), bitmap.getHeight());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawBitmap(bitmap, 0, 0, paint);
    }
}
