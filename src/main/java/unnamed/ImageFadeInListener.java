/*
 * Animation listener that, when its animation ends, moves the image down by half the margin, swaps
 * in a cropped copy of the bitmap and starts the flip animation. The start and repeat callbacks do
 * nothing.
 */
package unnamed;

import android.graphics.Bitmap;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import net.renrira.launcher.clockweather.DefaultContentView;

public final class ImageFadeInListener implements Animation.AnimationListener {
    private DefaultContentView view;

    private RelativeLayout.LayoutParams params;

    private int margin;

    private ImageView imageView;

    private Bitmap bitmap;

    private FlipAnimation animation;

    public ImageFadeInListener(DefaultContentView defaultcontentview, RelativeLayout.LayoutParams layoutparams, int i, ImageView imageview, Bitmap bitmap1,
                               FlipAnimation flipanimation) {
        view = defaultcontentview;
        params = layoutparams;
        margin = i;
        imageView = imageview;
        bitmap = bitmap1;
        animation = flipanimation;
    }

    @Override
    public final void onAnimationStart(Animation animation1) {
    }

    @Override
    public final void onAnimationRepeat(Animation animation1) {
    }

    @Override
    public final void onAnimationEnd(Animation animation1) {
        // Half the margin uses integer division: a margin of 21 gives a top margin of 10, and the
        // same 10 is passed to both cropBitmap offsets.
        params.setMargins(0, margin / 2, 0, 0);
        imageView.setLayoutParams(params);
        imageView.setImageBitmap(DefaultContentView.cropBitmap(bitmap, margin / 2, margin / 2));
        imageView.startAnimation(animation);
    }
}
