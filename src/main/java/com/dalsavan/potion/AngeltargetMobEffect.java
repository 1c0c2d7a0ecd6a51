/*
 * Defines a neutral effect that adds no behaviour beyond the base MobEffect.
 */
package com.dalsavan.potion;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;

public class AngeltargetMobEffect extends MobEffect {
	public AngeltargetMobEffect() {
		// The second argument is the effect's colour value.
		super(MobEffectCategory.NEUTRAL, -1);
	}
}
