// Stand-in of Minecraft 1.20.1: a block as placed in the world.
package net.minecraft.world.level.block.state;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.shapes.VoxelShape;

public class BlockState {
	private final Block block;

	public BlockState(Block block) {
		this.block = block;
	}

	public Block m_60734_() {
		return block;
	}

	public boolean m_60795_() {
		return block == Blocks.AIR;
	}

	public float m_60800_(Level level, BlockPos pos) {
		return block.properties().destroyTime;
	}

	/**
	 * Non-air blocks are full cubes here; game shapes vary by block.
	 */
	public VoxelShape m_60812_(Level level, BlockPos pos) {
		return m_60795_() ? VoxelShape.EMPTY : VoxelShape.BLOCK;
	}
}
