/*
 * Binds the first effect entity type to its own tick procedure, which the shared base runs after
 * every base tick.
 */
package com.dalsavan.entity;

import com.dalsavan.init.CursedfateRoslonAngelModEntities;
import com.dalsavan.procedures.RoslonFxEntity1OnEntityTickUpdateProcedure;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraftforge.network.PlayMessages;

public class RoslonFxEntity1Entity extends RoslonFxEntity {
	/**
	 * Used when the client builds the entity from a spawn packet; the packet's contents are
	 * ignored and the registered type is used.
	 */
	public RoslonFxEntity1Entity(PlayMessages.SpawnEntity packet, Level world) {
		this(CursedfateRoslonAngelModEntities.ROSLON_FX_ENTITY_1.get(), world);
	}

	public RoslonFxEntity1Entity(EntityType<RoslonFxEntity1Entity> type, Level world) {
		super(type, world, RoslonFxEntity1OnEntityTickUpdateProcedure::execute);
	}
}
