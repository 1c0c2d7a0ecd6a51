// Stand-in of Minecraft 1.20.1: the vanilla blocks that the host needs.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;

public class Blocks {
	public static final Block AIR = new Block(BlockBehaviour.Properties.m_284310_());
}
