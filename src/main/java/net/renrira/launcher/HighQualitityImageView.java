/*
 * Image view that draws with anti-aliasing and bitmap filtering turned on, and centers any image
 * set by resource id without scaling it.
 */
package net.renrira.launcher;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.util.AttributeSet;
import android.widget.ImageView;

public class HighQualitityImageView extends ImageView {
	public HighQualitityImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setImageResource(int resID) {
		this.setScaleType(ScaleType.CENTER);
		super.setImageResource(resID);
	}

	protected void onDraw(Canvas canvas) {
		// The flags in the second argument are switched on for every Paint used during this draw.
		canvas.setDrawFilter(new PaintFlagsDrawFilter(0,
				Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
		super.onDraw(canvas);
	}
}
