package com.dalsavan.potion;

import com.dalsavan.procedures.TrumpetLockEffectExpiresProcedure;
import com.dalsavan.procedures.TrumpetLockEffectStartedappliedProcedure;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeMap;

/**
 * Swaps the held stack for a trumpet when it starts and gives the stack back when it ends.
 */
public class TrumpetLockMobEffect extends MobEffect {
	public TrumpetLockMobEffect() {
		super(MobEffectCategory.HARMFUL, -1);
	}

	@Override
	public void m_6385_(LivingEntity entity, AttributeMap attributeMap, int amplifier) {
		TrumpetLockEffectStartedappliedProcedure.execute(entity);
	}

	@Override
	public void m_6386_(LivingEntity entity, AttributeMap attributeMap, int amplifier) {
		super.m_6386_(entity, attributeMap, amplifier);
		TrumpetLockEffectExpiresProcedure.execute(entity);
	}
}
