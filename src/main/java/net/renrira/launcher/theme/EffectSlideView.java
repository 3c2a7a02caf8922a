/*
 * A MySlideView2 that remembers the order of the effect being previewed and lets that effect
 * transform each page while it scrolls. Static transformations are enabled so
 * getChildStaticTransformation runs on every child draw, and the page's offset from the scroll
 * position decides whether and how far the effect applies. EffectCellLayout calls
 * getChildScrollOffset to get its own offset before transforming its cells.
 */
package net.renrira.launcher.theme;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Transformation;

import net.renrira.launcher.util.MySlideView2;

import unnamed.EffectManager;
import unnamed.OverviewEffect;

public class EffectSlideView extends MySlideView2 {

	private int currentEffect = 0;

	public EffectSlideView(final Context context) {
		this(context, null);
	}

	public EffectSlideView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		setStaticTransformationsEnabled(true);
	}

	public EffectSlideView(final Context context, final AttributeSet attrs, final int defStyle) {
		// The style argument is dropped; this delegates to the two-argument constructor.
		this(context, attrs);
	}

	public void setCurrentEffect(final int order) {
		currentEffect = order;
	}

	public final int getCurrentEffect() {
		return currentEffect;
	}

	@Override
	public final int getCurrentScreen() {
		return currentScreen;
	}

	/**
	 * Order 0 is the fallback effect when the caller passes no selection.
	 */
	protected static int getDefaultEffect() {
		return 0;
	}

	@Override
	protected boolean drawChild(final Canvas canvas, final View child, final long drawingTime) {
		return super.drawChild(canvas, child, drawingTime);
	}

	@Override
	protected boolean getChildStaticTransformation(final View child, final Transformation t) {
		boolean handle = false;
		final OverviewEffect effect = EffectManager.getEffect(currentEffect);
		final float offset = getChildScrollOffset(child, 0);

		// Only offsets strictly inside one page width on either side are transformed, and zero is
		// excluded; other offsets draw normally.
		if (offset != 0 && !(Math.abs(offset) > 1)) {
			if (effect == null) {
				handle = false;
			} else {
				final int p = currentScreen;
				handle = effect.applyChildTransform(child, t, offset, 0, true);
			}
		}
		return handle;
	}

	protected final float getChildScrollOffset(final View child, final int index) {
		// The offset is (scrollX - (left + index)) / width. For example, a child at left 1080 with
		// width 1080 gives -1.0 at scrollX 0 and -0.5 at scrollX 540.
		final float width = child.getMeasuredWidth();
		final int absolute = child.getLeft() + index;
		final int target = mScrollX;
		final float offset = (target - absolute) * 1.0f / width;
		return offset;
	}
}
