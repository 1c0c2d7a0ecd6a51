/*
 * Binds the fourth effect entity type to its own tick procedure, which the shared base runs after
 * every base tick.
 */
package com.dalsavan.entity;

import com.dalsavan.init.CursedfateRoslonAngelModEntities;
import com.dalsavan.procedures.RoslonFxEntity4OnEntityTickUpdateProcedure;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraftforge.network.PlayMessages;

public class RoslonFxEntity4Entity extends RoslonFxEntity {
	/**
	 * Used when the client builds the entity from a spawn packet; the packet's contents are
	 * ignored and the registered type is used.
	 */
	public RoslonFxEntity4Entity(PlayMessages.SpawnEntity packet, Level world) {
		this(CursedfateRoslonAngelModEntities.ROSLON_FX_ENTITY_4.get(), world);
	}

	public RoslonFxEntity4Entity(EntityType<RoslonFxEntity4Entity> type, Level world) {
		super(type, world, RoslonFxEntity4OnEntityTickUpdateProcedure::execute);
	}
}
