/*
 * Paints the memory gauge of TaskManagerFlashViewNew from its percent value, keeping all bitmaps
 * and rectangles in that view. draw picks a bitmap pair by level. It fills the lower part of the
 * square clip area with the matching share of the main bitmap, then draws the water bitmap shifted
 * by the level.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.drawable.Drawable;

import net.renrira.launcher.taskmanager.TaskManagerFlashViewNew;

public final class TaskManagerFlashDrawable extends Drawable {

    private TaskManagerFlashViewNew view;

    public TaskManagerFlashDrawable(TaskManagerFlashViewNew view) {
        this.view = view;
    }

    @Override
    public void draw(Canvas canvas) {
        double percentages = TaskManagerFlashViewNew.getPercent(view)/100.0;

        // below 50%
        if (percentages < 0.5 && percentages >= 0.0) {
            TaskManagerFlashViewNew.setCurrentBitmap(view, TaskManagerFlashViewNew.getMinBitmap(view));
            TaskManagerFlashViewNew.setCurrentWaterBitmap(view, TaskManagerFlashViewNew.getMinWaterBitmap(view));
        }
        else {
            // From 50% up to but not including 75% the mid bitmaps are used, and from 75% the full
            // ones. A negative percent also falls through to the mid pair.
            if (percentages < 0.75) {
                TaskManagerFlashViewNew.setCurrentBitmap(view, TaskManagerFlashViewNew.getMidBitmap(view));
                TaskManagerFlashViewNew.setCurrentWaterBitmap(view, TaskManagerFlashViewNew.getMidWaterBitmap(view));
            } else {
                TaskManagerFlashViewNew.setCurrentBitmap(view, TaskManagerFlashViewNew.getFullBitmap(view));
                TaskManagerFlashViewNew.setCurrentWaterBitmap(view, TaskManagerFlashViewNew.getFullWaterBitmap(view));
            }
        }

        // When not animating, the clip bounds are read fresh and nothing is drawn unless they are
        // square. During animation the clip rectangle from an earlier call is reused.
        if (!TaskManagerFlashViewNew.isAnimating(view)) {
        	canvas.getClipBounds(TaskManagerFlashViewNew.getClipRect(view));
        	if (TaskManagerFlashViewNew.getClipRect(view).width() != TaskManagerFlashViewNew.getClipRect(view).height()) {
        		return;
        	}
        }
        // getSrcRect is passed to drawBitmap as the destination and getDstRect as the bitmap
        // source, so the lower percent share of the bitmap fills the lower percent share of the
        // clip. Example: with a 100 by 100 clip at the origin, percent 40 and a bitmap 200 high,
        // bitmap rows 120 to 200 go to canvas rows 60 to 100.
        TaskManagerFlashViewNew.getSrcRect(view).top = TaskManagerFlashViewNew.getClipRect(view).height() - TaskManagerFlashViewNew.getClipRect(view).height()
        		* TaskManagerFlashViewNew.getPercent(view) / 100;
        TaskManagerFlashViewNew.getSrcRect(view).left = TaskManagerFlashViewNew.getClipRect(view).left;
        TaskManagerFlashViewNew.getSrcRect(view).right = TaskManagerFlashViewNew.getClipRect(view).right;
        TaskManagerFlashViewNew.getSrcRect(view).bottom = TaskManagerFlashViewNew.getClipRect(view).bottom;
        TaskManagerFlashViewNew.getDstRect(view).left = 0;
        TaskManagerFlashViewNew.getDstRect(view).top = (int) (TaskManagerFlashViewNew.getCurrentBitmap(view).getHeight() * (1 - TaskManagerFlashViewNew.getPercent(view) / 100.0));

        TaskManagerFlashViewNew.getDstRect(view).right = TaskManagerFlashViewNew.getCurrentBitmap(view).getWidth();
        TaskManagerFlashViewNew.getDstRect(view).bottom = TaskManagerFlashViewNew.getCurrentBitmap(view).getHeight();
        canvas.drawBitmap(TaskManagerFlashViewNew.getCurrentBitmap(view), TaskManagerFlashViewNew.getDstRect(view), TaskManagerFlashViewNew.getSrcRect(view), null);

        TaskManagerFlashViewNew.getDstRect(view).left = TaskManagerFlashViewNew.getClipRect(view).left;
        TaskManagerFlashViewNew.getDstRect(view).right = TaskManagerFlashViewNew.getClipRect(view).right;
        // The water layer moves up by (percent - 50)% of the clip height. At 80% with a 100 pixel
        // clip, h is 30, so the layer spans -30 to 70; below 50% it moves down instead.
        int h = (int) (((TaskManagerFlashViewNew.getPercent(view) - 50)/ 100.0) * TaskManagerFlashViewNew.getClipRect(view).height());
        TaskManagerFlashViewNew.getDstRect(view).top = TaskManagerFlashViewNew.getClipRect(view).top - h;
        TaskManagerFlashViewNew.getDstRect(view).bottom = TaskManagerFlashViewNew.getClipRect(view).bottom - h;
        // The water is skipped when percent is 99 or more, or 1 or less.
        if (TaskManagerFlashViewNew.getPercent(view) < 99 && TaskManagerFlashViewNew.getPercent(view) > 1) {
            canvas.drawBitmap(TaskManagerFlashViewNew.getCurrentWaterBitmap(view), null, TaskManagerFlashViewNew.getDstRect(view), null);
        }
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
    }

    @Override
    public int getOpacity() {
        return 0;
    }

    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
    }
}
