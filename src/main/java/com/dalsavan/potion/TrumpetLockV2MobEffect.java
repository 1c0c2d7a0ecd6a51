package com.dalsavan.potion;

import com.dalsavan.procedures.TrumpetLockV2OnEffectActiveTickProcedure;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.LivingEntity;

/**
 * Holds the lock on every active tick; the procedure's player tick handler undoes it once these
 * ticks stop.
 */
public class TrumpetLockV2MobEffect extends MobEffect {
	public TrumpetLockV2MobEffect() {
		super(MobEffectCategory.HARMFUL, -1);
	}

	@Override
	public void m_6742_(LivingEntity entity, int amplifier) {
		TrumpetLockV2OnEffectActiveTickProcedure.execute(entity);
	}

	@Override
	public boolean m_6584_(int duration, int amplifier) {
		return true;
	}
}
