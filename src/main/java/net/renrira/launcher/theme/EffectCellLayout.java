/*
 * A four-by-four CellLayout whose children are transformed by the transition effect of the
 * enclosing EffectSlideView while the page scrolls. Every constructor enables static
 * transformations so getChildStaticTransformation runs on each child draw, and setLayout ignores
 * any requested size.
 */
package net.renrira.launcher.theme;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Transformation;

import net.renrira.launcher.CellLayout;

import unnamed.EffectManager;
import unnamed.OverviewEffect;

public class EffectCellLayout extends CellLayout {

	public EffectCellLayout(final Context context) {
		super(context, null);
		setStaticTransformationsEnabled(true);
	}

	public EffectCellLayout(final Context context, final AttributeSet attrs) {
		super(context, attrs, 0);
		setStaticTransformationsEnabled(true);
	}

	public EffectCellLayout(final Context context, final AttributeSet attrs, final int defStyle) {
		super(context, attrs, defStyle);
		setStaticTransformationsEnabled(true);
	}

	@Override
	public void setLayout(final int[] res) {
	}

	@Override
	public final int[] getLayout() {
		return new int[] { 4, 4 };
	}

	@Override
	protected boolean getChildStaticTransformation(final View child, final Transformation t) {
		boolean handled = false;
		if (child.getParent() instanceof EffectCellLayout && child.getParent().getParent() instanceof EffectSlideView) {
			final EffectSlideView slideView = (EffectSlideView) child.getParent().getParent();
			final OverviewEffect effect = EffectManager.getEffect(slideView.getCurrentEffect());
			EffectSlideView.getDefaultEffect();
			// The offset belongs to this whole layout, not the child. For example, scrollX 540
			// with the layout at left 1080 and width 1080 gives -0.5.
			final float offset = slideView.getChildScrollOffset(this, 0);

			// Only a page partly on screen, with a non-zero offset within [-1, 1], is transformed;
			// a resting page keeps normal drawing.
			if (offset != 0 && !(Math.abs(offset) > 1)) {
				if (effect == null) {
					handled = false;
				} else {
					final int p = slideView.getCurrentScreen();
					handled = effect.applyGroupTransform(this, child, t, offset, p, true);
				}
			}
		}
		return handled;
	}
}
