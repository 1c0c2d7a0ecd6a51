/*
 * Defines an unbreakable block that carries a block entity, made fresh for each position where the
 * block exists.
 */
package com.dalsavan.block;

import com.dalsavan.block.entity.RoslonDomainBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Unbreakable like the other domain blocks; it holds a RoslonDomainBlockEntity.
 */
public class RoslonDomainBlock extends Block implements EntityBlock {
	public RoslonDomainBlock() {
		// The second value is blast resistance, set high enough that explosions leave the block in
		// place.
		super(BlockBehaviour.Properties.m_284310_().m_60913_(-1, 3600000));
	}

	@Override
	public BlockEntity m_142194_(BlockPos pos, BlockState state) {
		// Each position gets its own entity, bound to that position and state.
		return new RoslonDomainBlockEntity(pos, state);
	}
}
