package unnamed;

import android.view.View;

/**
 * The changed view is passed in, so one listener can serve several views.
 */
public interface VisibilityListener {

    /**
     * 可视状态发生变化时触发.
     *
     * @param v         可视化的视图
     * @param isVisible 是否可视
     */
    public void onVisibilityChanged(View v, boolean isVisible);
}
