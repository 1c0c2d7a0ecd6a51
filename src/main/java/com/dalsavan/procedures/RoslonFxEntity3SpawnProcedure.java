/*
 * Spawns one projector entity for a caster and stores its mode, damage, owner and aim in the
 * entity's persistent data. The caster's view vector is turned into a unit look vector first. For
 * mode "1" the spawn point is just ahead of the eyes; for any mode other than "1" or "2" it is the
 * caster's own position. Mode "2" resolves a ground point along a 200-block ray, first against
 * entities and then against blocks, and skips spawning when another mode "2" projector already
 * stands nearby. The spawn point is written into the new entity's data, and later stacking checks
 * measure against those stored coordinates.
 */
package com.dalsavan.procedures;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Спавн проджектора Entity 3 и звука.
 *
 * Mode 1:
 * - спавнится сразу возле кастера на расстоянии 1.25 блока по направлению взгляда.
 *
 * Mode 2:
 * - цель строится по направлению взгляда в радиусе 200 блоков.
 * - через Raycast ищется сначала сущность, затем блок.
 * - если в точке старта уже есть другой активный Entity 3 mode 2 ближе 4 блоков
 *   в радиусе 4 блоков по XYZ, новый проджектор не создаётся.
 * - если цель не найдена по направлению взгляда, проджектор ставится в конце луча над поверхностью.
 */
public class RoslonFxEntity3SpawnProcedure {

	/**
	 * Registry id used both to create the projector and to recognise projectors that already
	 * exist, so they are skipped as ray targets and counted by the stacking check.
	 */
	private static final String ENTITY_ID = "dalsavan:roslon_fx_entity_3";

	private static final ResourceLocation ROSLON_DOMAIN_BLOCK = new ResourceLocation("dalsavan:roslon_domain");
	private static final ResourceLocation ANGEL_DOMAIN_GROUND_BLOCK = new ResourceLocation("dalsavan:angel_domain_ground");
	private static final ResourceLocation ANGEL_DOMAIN_WALL_BLOCK = new ResourceLocation("dalsavan:angel_domain_wall");

	/**
	 * Distance from the caster's eyes, along the normalized look vector, at which a mode "1"
	 * projector appears.
	 */
	private static final double MODE1_FOLLOW_DISTANCE = 1.25D;

	private static final double MODE2_LOOK_MAX_DISTANCE = 200.0D;

	/**
	 * Used twice: as the half-width of the query box and as the horizontal radius measured from an
	 * existing projector's stored spawn point.
	 */
	private static final double MODE2_STACK_PREVENT_RADIUS = 4.0D;
	private static final double MODE2_STACK_PREVENT_Y = 4.0D;

	public static void execute(Entity entity, String mode, double baseDamage) {
		if (entity == null)
			return;

		if (!(entity.m_9236_() instanceof ServerLevel serverLevel))
			return;

		EntityType<?> entityType = ForgeRegistries.ENTITY_TYPES.getValue(new ResourceLocation(ENTITY_ID));
		if (entityType == null)
			return;

		String safeMode = mode == null ? "" : mode;

		// A near-zero view vector is rebuilt from the caster's saved pitch and yaw, and then falls
		// back to +Z. The normalize step below therefore never divides a zero vector.
		Vec3 look = entity.m_20154_();
		if (look.m_82556_() < 1.0E-9D)
			look = Vec3.m_82498_(entity.m_146909_(), entity.m_146908_());
		if (look.m_82556_() < 1.0E-9D)
			look = new Vec3(0.0D, 0.0D, 1.0D);

		look = look.m_82541_();

		Vec3 spawnPos;

		if ("1".equals(safeMode)) {
			spawnPos = entity.m_146892_().m_82549_(look.m_82490_(MODE1_FOLLOW_DISTANCE));
		} else if ("2".equals(safeMode)) {
			spawnPos = getGroundTargetPosition(serverLevel, entity, look);

			// Returns before the entity is created, so a blocked mode "2" cast spawns nothing and
			// plays no sound.
			if (hasMode2Nearby(serverLevel, spawnPos))
				return;
		} else {
			spawnPos = entity.m_20182_();
		}

		Entity spawned = entityType.m_20615_(serverLevel);
		// Creation can yield null, and then nothing is spawned or stored.
		if (spawned == null)
			return;

		spawned.getPersistentData().m_128359_("Roslon3Mode", safeMode);
		spawned.getPersistentData().m_128347_("Roslon3BaseDamage", baseDamage);
		spawned.getPersistentData().m_128359_("Roslon3OwnerUUID", entity.m_20148_().toString());
		spawned.getPersistentData().m_128347_("Roslon3SavedYaw", entity.m_146908_());
		spawned.getPersistentData().m_128347_("Roslon3SavedPitch", entity.m_146909_());
		// The stored direction is the normalized look vector, so DirX/DirY/DirZ always form a unit
		// vector.
		spawned.getPersistentData().m_128347_("Roslon3DirX", look.f_82479_);
		spawned.getPersistentData().m_128347_("Roslon3DirY", look.f_82480_);
		spawned.getPersistentData().m_128347_("Roslon3DirZ", look.f_82481_);

		// Places the entity with the caster's yaw and pitch, then writes those same two angles
		// into the remaining rotation setters.
		spawned.m_7678_(spawnPos.f_82479_, spawnPos.f_82480_, spawnPos.f_82481_, entity.m_146908_(), entity.m_146909_());
		spawned.m_146922_(entity.m_146908_());
		spawned.m_146926_(entity.m_146909_());
		spawned.m_5618_(entity.m_146908_());
		spawned.m_5616_(entity.m_146908_());

		// These coordinates are what horizontalDistanceToSpawn reads. Stacking is therefore judged
		// from where a projector spawned, even if it has since moved.
		spawned.getPersistentData().m_128347_("Roslon3SpawnX", spawnPos.f_82479_);
		spawned.getPersistentData().m_128347_("Roslon3SpawnY", spawnPos.f_82480_);
		spawned.getPersistentData().m_128347_("Roslon3SpawnZ", spawnPos.f_82481_);

		// The entity joins the level only after all its data and its position are set.
		serverLevel.m_7967_(spawned);

		if ("2".equals(safeMode)) {
			SoundEvent soundEvent = ForgeRegistries.SOUND_EVENTS.getValue(new ResourceLocation("dalsavan:ab4max_1_v2"));
			if (soundEvent != null) {
				// The sound plays at the target point at volume 3. Pitch is 1.0 plus a random
				// float in [0, 1) scaled by 0.3, so it falls in [1.0, 1.3).
				serverLevel.m_6263_(
						null,
						spawnPos.f_82479_,
						spawnPos.f_82480_,
						spawnPos.f_82481_,
						soundEvent,
						SoundSource.PLAYERS,
						3.0F,
						1.0F + serverLevel.f_46441_.m_188501_() * 0.3F
				);
			}
		}
	}

	private static Vec3 getGroundTargetPosition(ServerLevel level, Entity owner, Vec3 look) {
		Vec3 eye = owner.m_146892_();
		// The ray runs from the eyes to 200 blocks along the unit look vector. Every search below
		// is bounded by this endpoint.
		Vec3 end = eye.m_82549_(look.m_82490_(MODE2_LOOK_MAX_DISTANCE));

		// 1. Сначала проверяем сущности по направлению взгляда.
		Entity lookedEntity = findLookedEntity(level, owner, eye, end);
		if (lookedEntity != null) {
			// После попадания на сущность ищет блок под ней и поднимает над блоком.
			return getPositionUnderEntity(level, lookedEntity);
		}

		// 2. Если сущность не найдена — ищет блоки.
		BlockHitResult hit = owner.m_9236_().m_45547_(new ClipContext(
				eye,
				end,
				ClipContext.Block.OUTLINE,
				ClipContext.Fluid.NONE,
				owner
		));

		// The target sits at the centre of the hit block, 1.05 above its base. For example, a hit
		// at (10, 64, -3) gives (10.5, 65.05, -2.5).
		if (hit.m_6662_() == HitResult.Type.BLOCK) {
			BlockPos hitPos = hit.m_82425_();

			// Любой блок считается землёй.
			return new Vec3(
					hitPos.m_123341_() + 0.5D,
					hitPos.m_123342_() + 1.05D,
					hitPos.m_123343_() + 0.5D
			);
		}

		// 3. Если ни сущность, ни блок не найдены — спавн в конце raycast над поверхностью.
		Vec3 target = end;

		int x = (int) Math.floor(target.f_82479_);
		int z = (int) Math.floor(target.f_82481_);

		// The heightmap height is taken in the column under the ray's end. If it is at or below
		// the level's minimum height, the point drops to the ray's own Y, but never below minimum
		// + 1. A 0.05 lift is then added.
		int y = level.m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z);
		if (y <= level.m_141937_())
			y = Math.max(level.m_141937_() + 1, (int) Math.floor(target.f_82480_));

		// Под воздухом рейкаст блока не сработает — ставит fallback.
		return new Vec3(x + 0.5D, y + 0.05D, z + 0.5D);
	}

	/**
	 * Returns the living, non-owner, non-projector entity whose bounding-box centre lies near the
	 * ray and closest to the eye, or null if there is none.
	 */
	private static Entity findLookedEntity(ServerLevel level, Entity owner, Vec3 eye, Vec3 end) {
		Vec3 ray = end.m_82546_(eye);
		double rayLength = ray.m_82553_();
		if (rayLength < 1.0E-7D)
			return null;

		Vec3 rayDir = ray.m_82490_(1.0D / rayLength);
		// The box spans the whole ray and is grown by 1.5, so candidates whose centres sit just
		// off the ray are still fetched.
		AABB searchBox = new AABB(eye, end).m_82400_(1.5D);

		List<Entity> candidates = level.m_6443_(Entity.class, searchBox, e -> {
			if (e == null || !e.m_6084_())
				return false;
			if (e == owner)
				return false;

			return !isRoslonFxEntity3(e);
		});

		Entity best = null;
		double bestAlong = Double.MAX_VALUE;

		for (Entity candidate : candidates) {
			Vec3 center = candidate.m_20191_().m_82399_();
			Vec3 toCenter = center.m_82546_(eye);

			// Projects the centre onto the ray. Centres behind the eye or past the end are
			// skipped, and that check also bounds closestPoint to the segment.
			double along = toCenter.m_82526_(rayDir);
			if (along < 0.0D || along > rayLength)
				continue;

			Vec3 closestPoint = eye.m_82549_(rayDir.m_82490_(along));
			double distanceToRay = center.m_82554_(closestPoint);

			// The allowed miss distance is 0.75 times the entity's width, but at least 0.75. A
			// width of 0.6 still gets 0.75, while a width of 4 gets 3.0.
			double allowed = Math.max(0.75D, candidate.m_20205_() * 0.75D);
			// Keeping the smallest projection picks the candidate nearest the caster, not the one
			// nearest the ray line.
			if (distanceToRay <= allowed && along < bestAlong) {
				bestAlong = along;
				best = candidate;
			}
		}

		return best;
	}

	private static Vec3 getPositionUnderEntity(ServerLevel level, Entity target) {
		// Probes 0.2 below the target's feet. An entity standing on block 63 at Y 64.0 checks Y 63
		// and returns Y 64.05.
		BlockPos underPos = BlockPos.m_274561_(target.m_20185_(), target.m_20186_() - 0.2D, target.m_20189_());
		BlockState underState = level.m_8055_(underPos);

		// Любой блок считается землёй.
		if (!underState.m_60795_()) {
			return new Vec3(
					underPos.m_123341_() + 0.5D,
					underPos.m_123342_() + 1.05D,
					underPos.m_123343_() + 0.5D
			);
		}

		// An air block underneath, for example for a flying target, switches to the same heightmap
		// fallback used at the ray's end, based on the target's column and its Y.
		int x = (int) Math.floor(target.m_20185_());
		int z = (int) Math.floor(target.m_20189_());

		int y = level.m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z);
		if (y <= level.m_141937_())
			y = Math.max(level.m_141937_() + 1, (int) Math.floor(target.m_20186_()));

		return new Vec3(x + 0.5D, y + 0.05D, z + 0.5D);
	}

	/**
	 * True only for a non-air block whose registry key is one of the three domain blocks. Null,
	 * air and unregistered blocks give false.
	 */
	private static boolean isAcceptedGroundBlock(BlockState state) {
		if (state == null || state.m_60795_())
			return false;

		ResourceLocation key = ForgeRegistries.BLOCKS.getKey(state.m_60734_());

		if (key == null)
			return false;

		return ROSLON_DOMAIN_BLOCK.equals(key)
				|| ANGEL_DOMAIN_GROUND_BLOCK.equals(key)
				|| ANGEL_DOMAIN_WALL_BLOCK.equals(key);
	}

	private static boolean hasMode2Nearby(ServerLevel level, Vec3 spawnPos) {
		// The box reaches 4 blocks on every axis, and the predicate then narrows it horizontally
		// to 4 around stored spawn points. The result is a cylinder 8 blocks tall.
		List<Entity> nearby = level.m_6443_(
				Entity.class,
				new AABB(
						spawnPos.f_82479_ - MODE2_STACK_PREVENT_RADIUS,
						spawnPos.f_82480_ - MODE2_STACK_PREVENT_Y,
						spawnPos.f_82481_ - MODE2_STACK_PREVENT_RADIUS,
						spawnPos.f_82479_ + MODE2_STACK_PREVENT_RADIUS,
						spawnPos.f_82480_ + MODE2_STACK_PREVENT_Y,
						spawnPos.f_82481_ + MODE2_STACK_PREVENT_RADIUS
				),
				e -> e != null
						&& e.m_6084_()
						&& isRoslonFxEntity3(e)
						&& "2".equals(e.getPersistentData().m_128461_("Roslon3Mode"))
						&& horizontalDistanceToSpawn(e, spawnPos) <= MODE2_STACK_PREVENT_RADIUS
		);

		return !nearby.isEmpty();
	}

	private static boolean isRoslonFxEntity3(Entity entity) {
		if (entity == null)
			return false;

		ResourceLocation key = ForgeRegistries.ENTITY_TYPES.getKey(entity.m_6095_());
		return key != null && ENTITY_ID.equals(key.toString());
	}

	/**
	 * Missing stored spawn keys fall back to the current X/Z. With a spawn at (0, 0) and a new
	 * point at (3, 4), the distance is 5, which exceeds 4, so no block.
	 */
	private static double horizontalDistanceToSpawn(Entity entity, Vec3 pos) {
		double ex = entity.getPersistentData().m_128441_("Roslon3SpawnX") ? entity.getPersistentData().m_128459_("Roslon3SpawnX") : entity.m_20185_();
		double ez = entity.getPersistentData().m_128441_("Roslon3SpawnZ") ? entity.getPersistentData().m_128459_("Roslon3SpawnZ") : entity.m_20189_();
		double dx = ex - pos.f_82479_;
		double dz = ez - pos.f_82481_;
		return Math.sqrt(dx * dx + dz * dz);
	}
}
