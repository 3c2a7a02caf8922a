/*
 * Home-screen app icon made of a BubbleTextView that carries the title with the icon drawn above
 * it, plus a tip image and a delete image. Children are bound in onFinishInflate, so setters must
 * not run before inflation completes. Tags and click listeners are copied to the delete image so
 * its clicks carry the same app record. setState shows that image only for apps whose record is
 * not marked system.
 */
package net.renrira.launcher;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import unnamed.BitmapHolderDrawable;
import unnamed.LauncherAppInfo;
import unnamed.ViewSupplier;

public class WorkspaceAppIcon extends RelativeLayout implements ViewSupplier {

    private BubbleTextView titleView;
    private ImageView tipView;
    private ImageView deleteView;
    private int state = 0;

    public WorkspaceAppIcon(Context context) {
        super(context);
    }

    public WorkspaceAppIcon(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final View getView() {
        // Hands out the title view rather than this layout.
        return titleView;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        titleView = (BubbleTextView) findViewById(R.id.app_icon);
        tipView = (ImageView) findViewById(R.id.tip_image);
        deleteView = (ImageView) findViewById(R.id.delete_image);
    }

    @Override
    public void setOnClickListener(OnClickListener listener) {
        super.setOnClickListener(listener);
        if (deleteView != null) {
            deleteView.setOnClickListener(listener);
        }
    }

    @Override
    public void setOnLongClickListener(OnLongClickListener listener) {
        super.setOnLongClickListener(listener);
    }

    @Override
    public void setTag(Object obj) {
        super.setTag(obj);
        // titleView has no null check, so tags can only be set after inflation.
        titleView.setTag(obj);
        if (deleteView != null) {
            deleteView.setTag(obj);
        }
    }

    protected final void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    protected final void setIcon(Bitmap icon) {
        setIconDrawable(new BitmapHolderDrawable(icon));
    }

    protected final void setIconDrawable(Drawable drawable) {
        titleView.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null,
                null);
    }

    protected final void setTipDrawable(Drawable drawable) {
        // The tip is drawn as the image view's background; null clears it.
        tipView.setBackgroundDrawable(drawable);
    }

    protected final void clearTip() {
        setTipDrawable(null);
    }

    protected final void setState(int state) {
        if (state != this.state) {
            if (state == 1) {
                // Requires the tag to be a LauncherAppInfo. System apps never get a visible delete
                // image; other states hide it, and a call repeating the current state does
                // nothing.
                LauncherAppInfo record = (LauncherAppInfo) getTag();
                deleteView.setVisibility(record.system ? View.GONE
                        : View.VISIBLE);
            } else {
                deleteView.setVisibility(View.GONE);
            }
            this.state = state;
        }
    }

    @Override
    public void invalidate(int l, int t, int r, int b) {
        // The rectangle is ignored; any partial invalidate becomes a whole-view redraw posted 40
        // ms later.
        postInvalidateDelayed(40L);
    }
}
