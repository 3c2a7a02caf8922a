package net.renrira.launcher.theme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.EffectManager;
import unnamed.LauncherPreferences;
import unnamed.OverviewEffect;

/** The transition effects are found by the order the preferences store. */
@RunWith(RobolectricTestRunner.class)
public class EffectManagerTest {

    @Test
    public void theStoredDefaultsAreEffectsThatDoNotTransform() {
        OverviewEffect home = EffectManager.getEffect(LauncherPreferences.getDefaultHomeTransformationType());
        assertNotNull(home);
        assertEquals(home, EffectManager.getEffect(LauncherPreferences.getDefaultDrawerTransformationType()));
        assertFalse(home.applyChildTransform(null, null, 0.5f, 0, true));
    }

    @Test
    public void ordersAreUniqueAndRandomComesLast() {
        List<OverviewEffect> effects = EffectManager.getEffects();
        Set<Integer> orders = new HashSet<Integer>();
        for (OverviewEffect effect : effects)
            orders.add(effect.order);
        assertEquals(effects.size(), orders.size());
        assertEquals(-1, effects.get(effects.size() - 1).order);
        assertEquals(effects.size() - 2, EffectManager.getMaxEffectIndex());
        assertNull(EffectManager.getEffect(EffectManager.getMaxEffectIndex() + 1));
    }
}
