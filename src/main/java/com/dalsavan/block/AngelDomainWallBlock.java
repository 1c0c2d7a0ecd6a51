package com.dalsavan.block;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;

/**
 * Unbreakable, so the domain's own world destruction keeps it.
 */
public class AngelDomainWallBlock extends Block {
	public AngelDomainWallBlock() {
		super(BlockBehaviour.Properties.m_284310_().m_60913_(-1, 3600000));
	}
}
