/*
 * Layout exposing a favorite label and a mask image, both bound after inflation. setMaskVisible
 * shows the mask, or hides it with GONE, each with its own animation.
 */
package net.renrira.launcher;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class Shortcut extends RelativeLayout {

    TextView favoriteView;
    private ImageView maskView;

    public Shortcut(Context context) {
        super(context);
    }

    public Shortcut(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Shortcut(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        favoriteView = (TextView) findViewById(R.id.favorite);
        maskView = (ImageView) findViewById(R.id.mask_folder);
    }

    public final void setMaskVisible(boolean visible) {
        if (visible) {
            // Animations start only when the visibility actually changes, so repeated calls with
            // the same value neither restart nor replay them.
            if (maskView.getVisibility() != View.VISIBLE) {
                maskView.setVisibility(View.VISIBLE);
                Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.show_mask_folder);
                maskView.startAnimation(animation);
            }
        } else {
            if (maskView.getVisibility() != View.GONE) {
                maskView.setVisibility(View.GONE);
                Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.hide_mask_folder);
                maskView.startAnimation(animation);
            }
        }
    }
}
