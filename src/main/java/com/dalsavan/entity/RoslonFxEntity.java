package com.dalsavan.entity;

import java.util.function.Consumer;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.level.Level;

/**
 * The shared body of the seven effect entities: a carrier whose whole behaviour is its tick
 * procedure, run after the base tick.
 */
public abstract class RoslonFxEntity extends Mob {
	private final Consumer<Entity> tickProcedure;

	protected RoslonFxEntity(EntityType<? extends RoslonFxEntity> type, Level world, Consumer<Entity> tickProcedure) {
		super(type, world);
		this.tickProcedure = tickProcedure;
	}

	@Override
	public void m_6075_() {
		super.m_6075_();
		tickProcedure.accept(this);
	}

	/**
	 * The entities never spawn naturally, so there is nothing to set up.
	 */
	public static void init() {
	}

	public static AttributeSupplier.Builder createAttributes() {
		return Mob.m_21552_();
	}
}
