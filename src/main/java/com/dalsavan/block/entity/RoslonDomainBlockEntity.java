/*
 * Gives RoslonDomainBlock positions a block entity of the ROSLON_DOMAIN type; it stores no data of
 * its own.
 */
package com.dalsavan.block.entity;

import com.dalsavan.registry.CursedfateRoslonAngelBlockEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class RoslonDomainBlockEntity extends BlockEntity {
	public RoslonDomainBlockEntity(BlockPos pos, BlockState state) {
		// The registered type is fetched at construction, so this can only run once the registry
		// has been filled.
		super(CursedfateRoslonAngelBlockEntities.ROSLON_DOMAIN.get(), pos, state);
	}
}
