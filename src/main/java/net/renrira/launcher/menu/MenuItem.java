/*
 * A menu entry view with an image and a label, looked up by ID once its XML is inflated, so that
 * setTextAndImage can set both from resources.
 */
package net.renrira.launcher.menu;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import net.renrira.launcher.R;

public class MenuItem extends RelativeLayout {
    private ImageView imageView;
    private TextView textView;

    public MenuItem(Context context) {
        super(context);
    }

    public MenuItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MenuItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Works only on an instance inflated from a layout that has both child IDs; otherwise both
     * fields are still null here.
     */
    public final void setTextAndImage(int resId, int imageResourceId) {
        this.textView.setText(resId);
        this.imageView.setImageResource(imageResourceId);
    }

    @Override
    protected void onFinishInflate() {
        this.imageView = (ImageView) findViewById(R.id.bottom_item_image);
        this.textView = (TextView) findViewById(R.id.bottom_item_text);
    }
}
