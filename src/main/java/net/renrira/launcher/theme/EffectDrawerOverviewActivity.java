package net.renrira.launcher.theme;

import unnamed.EffectManager;
import unnamed.LauncherPreferences;
import unnamed.OverviewEffect;

/**
 * The effect overview of the drawer screen; its first entry is the effect now set there.
 */
public class EffectDrawerOverviewActivity extends EffectOverviewActivity {

	@Override
	protected OverviewEffect createCurrentEffect() {
		final OverviewEffect effect = EffectManager.getEffect(LauncherPreferences.getDrawerTransformationType(this));
		return effect != null ? effect : EffectManager.getEffect(LauncherPreferences.getDefaultDrawerTransformationType());
	}
}
