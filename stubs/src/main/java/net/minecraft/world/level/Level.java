// Stand-in of Minecraft 1.20.1: a world of entities and a map of blocks (air where none is set).
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

public abstract class Level {
	public final RandomSource f_46441_ = new RandomSource(0);
	private final boolean isClientSide;
	private final GameRules gameRules;
	private final Map<Integer, Entity> entities = new LinkedHashMap<>();
	private final Map<BlockPos, BlockState> blocks = new HashMap<>();
	private final Map<BlockPos, BlockEntity> blockEntities = new HashMap<>();

	protected Level(boolean isClientSide, GameRules gameRules) {
		this.isClientSide = isClientSide;
		this.gameRules = gameRules;
	}

	public boolean m_5776_() {
		return isClientSide;
	}

	public GameRules m_46469_() {
		return gameRules;
	}

	/**
	 * Fixed in this stub; the game takes it from the dimension type.
	 */
	public int m_141937_() {
		return -64;
	}

	public BlockState m_8055_(BlockPos pos) {
		return blocks.getOrDefault(pos, Blocks.AIR.m_49966_());
	}

	/**
	 * The flags are ignored in this stub; the game uses them for neighbour updates and for sending
	 * the change to clients.
	 */
	public boolean m_7731_(BlockPos pos, BlockState state, int flags) {
		blockEntities.remove(pos);
		if (state.m_60795_())
			blocks.remove(pos);
		else
			blocks.put(pos, state);
		if (state.m_60734_() instanceof EntityBlock entityBlock)
			blockEntities.put(pos, entityBlock.m_142194_(pos, state));
		return true;
	}

	public boolean m_7471_(BlockPos pos, boolean isMoving) {
		return m_7731_(pos, Blocks.AIR.m_49966_(), 3);
	}

	public BlockEntity m_7702_(BlockPos pos) {
		return blockEntities.get(pos);
	}

	/**
	 * Walks the ray in short steps to the first block that is not air.
	 */
	public BlockHitResult m_45547_(ClipContext context) {
		// Unlike the game, any non-air block counts as a full cube and fluids are never hit.
		Vec3 delta = context.to.m_82546_(context.from);
		int steps = Math.max(1, (int) Math.ceil(delta.m_82553_() / 0.05));
		for (int i = 0; i <= steps; i++) {
			Vec3 at = context.from.m_82549_(delta.m_82490_(i / (double) steps));
			BlockPos pos = BlockPos.m_274561_(at.f_82479_, at.f_82480_, at.f_82481_);
			if (!m_8055_(pos).m_60795_())
				return new BlockHitResult(new AABB(pos).m_82371_(context.from, context.to).orElse(at), pos, false);
		}
		return new BlockHitResult(context.to, BlockPos.m_274561_(context.to.f_82479_, context.to.f_82480_, context.to.f_82481_), true);
	}

	/**
	 * One above the highest block of the column, or the floor of the world.
	 */
	public int m_6924_(Heightmap.Types type, int x, int z) {
		// The heightmap type is ignored in this stub, unlike the game.
		int top = m_141937_();
		for (BlockPos pos : blocks.keySet()) {
			if (pos.m_123341_() == x && pos.m_123343_() == z)
				top = Math.max(top, pos.m_123342_() + 1);
		}
		return top;
	}

	public void m_6263_(Player player, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
	}

	public boolean m_7967_(Entity entity) {
		entities.put(entity.m_19879_(), entity);
		return true;
	}

	public boolean removeEntity(Entity entity) {
		return entities.remove(entity.m_19879_(), entity);
	}

	public Entity m_6815_(int id) {
		return entities.get(id);
	}

	public Collection<Entity> getAllEntities() {
		return entities.values();
	}

	public <T extends Entity> List<T> m_6443_(Class<T> type, AABB box, Predicate<? super T> filter) {
		List<T> found = new ArrayList<>();
		for (Entity entity : entities.values()) {
			if (type.isInstance(entity) && entity.m_20191_().intersects(box) && filter.test(type.cast(entity)))
				found.add(type.cast(entity));
		}
		return found;
	}
}
