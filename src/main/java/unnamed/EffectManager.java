package unnamed;

import android.graphics.Camera;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Transformation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.renrira.launcher.R;

/**
 * The page transition effects in their list order. An effect is stored in the preferences by its
 * order; order 0 (plain slide, no transform) is the default and random (-1) comes last.
 */
public final class EffectManager {
    /** Shared by the 3D effects, which save and restore it around each use. */
    public static final Camera camera = new Camera();

    private static final List<OverviewEffect> effects = new ArrayList<OverviewEffect>();

    static {
        effects.add(new OverviewEffect(2, 0, "classic", "theme_effect_classic", R.drawable.effect_overview_simple_classic) {
            @Override
            public boolean applyChildTransform(View child, Transformation t, float percent, int offset, boolean horizontal) {
                return false;
            }

            @Override
            public boolean applyGroupTransform(ViewGroup group, View child, Transformation t, float percent, int offset, boolean horizontal) {
                return false;
            }
        });
        effects.add(new CubeOutsideOverviewEffect(0, 0, "cube_outside", "theme_effect_cube_outside", 0));
        effects.add(new CrossfadeOverviewEffect(0, 0, "crossfade", "theme_effect_crossfade", 0));
        effects.add(new FallDownOverviewEffect(0, 0, "fall_down", "theme_effect_fall_down", 0));
        effects.add(new StackOverviewEffect(0, 0, "stack", "theme_effect_stack", 0));
        effects.add(new RotateOverviewEffect(0, 0, "rotate", "theme_effect_rotate", 0));
        effects.add(new PageSlideDownOverviewEffect(0, 0, "page_slide_down", "theme_effect_page_slide_down", 0));
        effects.add(new FlippyOverviewEffect(0, 0, "flippy", "theme_effect_flippy", 0));
        effects.add(new RandomOverviewEffect(0, 0, "random", "theme_effect_random", 0));
    }

    public static List<OverviewEffect> getEffects() {
        return Collections.unmodifiableList(effects);
    }

    /** The effect stored under this order, or null if there is none. */
    public static OverviewEffect getEffect(int order) {
        for (OverviewEffect effect : effects) {
            if (effect.order == order)
                return effect;
        }
        return null;
    }

    /** The number of effects a random pick chooses from (all but random itself). */
    public static int getEffectCount() {
        return effects.size() - 1;
    }

    /** The highest order of a real effect. */
    public static int getMaxEffectIndex() {
        int max = 0;
        for (OverviewEffect effect : effects) {
            max = Math.max(max, effect.order);
        }
        return max;
    }
}
