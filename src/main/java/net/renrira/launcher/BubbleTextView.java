/*
 * A text view that takes its background from the layout and draws it itself as press feedback,
 * instead of letting the base view draw it. The drawable follows the view's pressed and focused
 * state, is resized only when the frame changes, and is drawn before the text with the scroll
 * offset undone. Its callback is set while the view is attached and cleared when it is detached.
 */
package net.renrira.launcher;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

public class BubbleTextView extends TextView {
    /**
     * This drawable that we use to draw the press feedback behind the icon
     */
    private Drawable mPressedBackground;

    /**
     * Set when the view's frame moves or resizes, so draw updates the background bounds once
     * rather than on every frame.
     */
    private boolean mBackgroundSizeChanged;

    public BubbleTextView(Context context) {
        super(context);
        init();
    }

    public BubbleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BubbleTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        setFocusable(true);

        // The background from the style or XML is kept here and removed from the base view, so it
        // is drawn once, by draw below.
        mPressedBackground = getBackground();
        setBackgroundDrawable(null);
    }

    @Override
    protected boolean setFrame(int left, int top, int right, int bottom) {
        if (getLeft() != left || getRight() != right || getTop() != top || getBottom() != bottom) {
            mBackgroundSizeChanged = true;
        }
        return super.setFrame(left, top, right, bottom);
    }

    @Override
    protected boolean verifyDrawable(Drawable who) {
        // Without this, invalidations raised by the private drawable, such as state animations,
        // would not redraw this view.
        return who == mPressedBackground || super.verifyDrawable(who);
    }

    @Override
    protected void drawableStateChanged() {
        // The base view no longer owns this drawable, so pressed and focused states must be passed
        // to it here.
        Drawable d = mPressedBackground;
        if (d != null && d.isStateful()) {
            d.setState(getDrawableState());
        }
        super.drawableStateChanged();
    }

    @Override
    protected float getLeftFadingEdgeStrength() {
        // Turns off the left fading edge.
        return 0.0f;
    }

    /**
     * Draws the bubble behind the text.
     * @see android.widget.TextView#draw(android.graphics.Canvas)
     */
    @Override
    public void draw(Canvas canvas) {
        // Draw the background for this BubbleTextView
        Drawable bg = mPressedBackground;
        if (bg != null) {
            final int scrollX = getScrollX();
            final int scrollY = getScrollY();

            if (mBackgroundSizeChanged) {
                bg.setBounds(0, 0,  getWidth(), getHeight());
                mBackgroundSizeChanged = false;
            }

            // Under a scroll the canvas is shifted, so translating by the scroll offset keeps the
            // background over the view's bounds rather than the scrolled content.
            if ((scrollX | scrollY) == 0) {
                bg.draw(canvas);
            } else {
                canvas.translate(scrollX, scrollY);
                bg.draw(canvas);
                canvas.translate(-scrollX, -scrollY);
            }
        }

        // Draw the View's bubble as usual
        super.draw(canvas);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        if (mPressedBackground != null) {
            // The callback is held only while attached, so a detached view is not kept referenced
            // by the drawable.
            mPressedBackground.setCallback(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        if (mPressedBackground != null) {
            mPressedBackground.setCallback(null);
        }
    }
}
