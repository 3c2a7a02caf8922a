/*
 * Base for page transitions. Each effect holds an id, an order, a key, a title and an icon
 * resource, and subclasses fill a Transformation for a child or a group from a percent and a
 * horizontal offset.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Transformation;

public abstract class OverviewEffect {
    
    private int id;
    public final int order;
    private String key;
    public final String title;
    public final int iconRes;
    
    public OverviewEffect(int id, int order, String key, String title, int iconRes){
        this.id = id;
        this.order = order;
        this.key = key;
        this.title = title;
        this.iconRes = iconRes;
    }
    
    @Override
    public String toString(){
        // Only this method reads id and key, while order, title and iconRes are public.
        return "id: " + id + "  key: " + key + "  title: " + title;
    }

    /**
     * In the subclasses a true result means t was filled in, and false means no transform was set.
     */
    public abstract boolean applyChildTransform(View child, Transformation t,
            float percent, int offset, boolean horizontal);

    public abstract boolean applyGroupTransform(ViewGroup group, View child,
            Transformation t, float percent, int offset, boolean horizontal);
}
