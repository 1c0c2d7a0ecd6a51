/*
 * Binds the fifth effect entity type to its own tick procedure, which the shared base runs after
 * every base tick.
 */
package com.dalsavan.entity;

import com.dalsavan.init.CursedfateRoslonAngelModEntities;
import com.dalsavan.procedures.RoslonFxEntity5OnEntityTickUpdateProcedure;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraftforge.network.PlayMessages;

public class RoslonFxEntity5Entity extends RoslonFxEntity {
	/**
	 * Used when the client builds the entity from a spawn packet; the packet's contents are
	 * ignored and the registered type is used.
	 */
	public RoslonFxEntity5Entity(PlayMessages.SpawnEntity packet, Level world) {
		this(CursedfateRoslonAngelModEntities.ROSLON_FX_ENTITY_5.get(), world);
	}

	public RoslonFxEntity5Entity(EntityType<RoslonFxEntity5Entity> type, Level world) {
		super(type, world, RoslonFxEntity5OnEntityTickUpdateProcedure::execute);
	}
}
