/*
 * Spawns the roslon_fx_entity_6 proxy and writes the Roslon6 keys that the tick procedure reads.
 * Placement depends on the mode. Mode 1 puts the proxy 1.4 blocks ahead of the owner's eye. Modes
 * 2 and 3 cast a ray of up to 60 or 125 blocks and land on the first entity or block surface along
 * the aim, and any other mode uses the owner's position. The spawn point is saved in every mode,
 * and the ground modes pin the proxy to it on each tick.
 */
package com.dalsavan.procedures;

import java.util.List;
import java.util.Optional;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.registries.ForgeRegistries;

public class RoslonFxEntity6SpawnProcedure {

	private static final String ENTITY_ID = "dalsavan:roslon_fx_entity_6";

	/**
	 * Same value as the tick procedure's follow distance, so the first follow update places the
	 * proxy where it was spawned.
	 */
	private static final double MODE1_FOLLOW_DISTANCE = 1.4D;

	private static final double MODE2_LOOK_MAX_DISTANCE = 60.0D;
	private static final double MODE2_SPAWN_Y_OFFSET = 0.0D;

	private static final double MODE3_LOOK_MAX_DISTANCE = 125.0D;
	private static final double MODE3_SPAWN_Y_OFFSET = 0.0D;

	public static void execute(Entity owner, String mode, double baseDamage) {
		if (owner == null)
			return;
		if (!(owner.m_9236_() instanceof ServerLevel level))
			return;

		EntityType<?> type = ForgeRegistries.ENTITY_TYPES.getValue(new ResourceLocation(ENTITY_ID));
		if (type == null)
			return;

		Entity proxy = type.m_20615_(level);
		if (proxy == null)
			return;

		// A null mode becomes empty, which matches no branch below, so the owner's position is
		// used.
		String safeMode = mode == null ? "" : mode;

		Vec3 look = owner.m_20154_();
		if (look.m_82556_() < 1.0E-9D)
			look = Vec3.m_82498_(owner.m_146909_(), owner.m_146908_());
		if (look.m_82556_() < 1.0E-9D)
			look = new Vec3(0, 0, 1);
		look = look.m_82541_();

		Vec3 spawnPos;

		if ("1".equals(safeMode)) {
			spawnPos = owner.m_146892_().m_82549_(look.m_82490_(MODE1_FOLLOW_DISTANCE));
		} else if ("2".equals(safeMode)) {
			spawnPos = getGroundTargetPosition(level, owner, look, MODE2_LOOK_MAX_DISTANCE, MODE2_SPAWN_Y_OFFSET);
		} else if ("3".equals(safeMode)) {
			spawnPos = getGroundTargetPosition(level, owner, look, MODE3_LOOK_MAX_DISTANCE, MODE3_SPAWN_Y_OFFSET);
		} else {
			spawnPos = owner.m_20182_();
		}

		// Mode, owner and spawn point are set before the proxy is added, so its first tick can
		// read them.
		proxy.getPersistentData().m_128359_("Roslon6Mode", safeMode);
		proxy.getPersistentData().m_128347_("Roslon6BaseDamage", baseDamage);
		proxy.getPersistentData().m_128359_("Roslon6OwnerUUID", owner.m_20148_().toString());

		proxy.getPersistentData().m_128347_("Roslon6DirX", look.f_82479_);
		proxy.getPersistentData().m_128347_("Roslon6DirY", look.f_82480_);
		proxy.getPersistentData().m_128347_("Roslon6DirZ", look.f_82481_);

		proxy.getPersistentData().m_128347_("Roslon6SavedYaw", owner.m_146908_());
		proxy.getPersistentData().m_128347_("Roslon6SavedPitch", owner.m_146909_());

		proxy.getPersistentData().m_128347_("Roslon6SpawnX", spawnPos.f_82479_);
		proxy.getPersistentData().m_128347_("Roslon6SpawnY", spawnPos.f_82480_);
		proxy.getPersistentData().m_128347_("Roslon6SpawnZ", spawnPos.f_82481_);

		proxy.m_7678_(spawnPos.f_82479_, spawnPos.f_82480_, spawnPos.f_82481_, owner.m_146908_(), owner.m_146909_());
		proxy.m_146922_(owner.m_146908_());
		proxy.m_146926_(owner.m_146909_());
		proxy.m_5618_(owner.m_146908_());
		proxy.m_5616_(owner.m_146908_());

		level.m_7967_(proxy);
	}

	private static Vec3 getGroundTargetPosition(ServerLevel level, Entity owner, Vec3 look, double maxDistance, double yOffset) {
		Vec3 eye = owner.m_146892_();
		Vec3 end = eye.m_82549_(look.m_82490_(maxDistance));

		BlockHitResult blockHit = owner.m_9236_().m_45547_(new ClipContext(
				eye,
				end,
				ClipContext.Block.OUTLINE,
				ClipContext.Fluid.NONE,
				owner));

		// The entity search is capped at the block-hit distance, so an entity behind a wall is not
		// chosen; with no block hit the full range applies.
		double blockDistance = blockHit.m_6662_() == HitResult.Type.BLOCK
				? eye.m_82554_(blockHit.m_82450_())
				: maxDistance;

		Entity entityHit = getLookedAtEntity(level, owner, eye, end, blockDistance);
		if (entityHit != null) {
			// An entity hit lands on that entity's exact position, with no block centring and no
			// 0.05 lift.
			return new Vec3(entityHit.m_20185_(), entityHit.m_20186_() + yOffset, entityHit.m_20189_());
		}

		Vec3 target = blockHit.m_6662_() == HitResult.Type.BLOCK
				? blockHit.m_82450_()
				: end;

		// On a block hit the point sits one block above the hit block, even when a side or bottom
		// face was hit; e.g. a side hit on block (4, 70, 9) gives (4.5, 71.05, 9.5). On a miss, Y
		// comes from the heightmap at the ray end's column.
		int x = blockHit.m_6662_() == HitResult.Type.BLOCK ? blockHit.m_82425_().m_123341_() : (int) Math.floor(target.f_82479_);
		int y = blockHit.m_6662_() == HitResult.Type.BLOCK
				? blockHit.m_82425_().m_123342_() + 1
				: level.m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, (int) Math.floor(target.f_82481_));
		int z = blockHit.m_6662_() == HitResult.Type.BLOCK ? blockHit.m_82425_().m_123343_() : (int) Math.floor(target.f_82481_);

		// If Y is at or below level.m_141937_(), the floored target Y is used instead, but never
		// lower than one above that bound.
		if (y <= level.m_141937_()) {
			y = Math.max(level.m_141937_() + 1, (int) Math.floor(target.f_82480_));
		}

		return new Vec3(x + 0.5D, y + 0.05D + yOffset, z + 0.5D);
	}

	private static Entity getLookedAtEntity(ServerLevel level, Entity owner, Vec3 eye, Vec3 end, double maxDistance) {
		// The candidate box is built from the owner's box and the ray vector end - eye, then grown
		// by 1.5. It is a coarse filter before the exact ray tests below.
		AABB searchBox = owner.m_20191_().m_82369_(end.m_82546_(eye)).m_82400_(1.5D);

		List<Entity> candidates = level.m_6443_(Entity.class, searchBox, entity -> entity != null
				&& entity.m_6084_()
				&& entity != owner);

		Entity bestEntity = null;
		double bestDistance = maxDistance;

		for (Entity candidate : candidates) {
			// Each candidate's box, grown by 0.3, is intersected with the ray, and the nearest hit
			// closer than maxDistance wins; the strict < keeps the earlier candidate on ties. Any
			// entity that passes the filter can be picked, not only LivingEntity instances.
			Optional<Vec3> clip = candidate.m_20191_().m_82400_(0.3D).m_82371_(eye, end);
			if (clip.isEmpty())
				continue;

			double distance = eye.m_82554_(clip.get());
			if (distance < bestDistance) {
				bestDistance = distance;
				bestEntity = candidate;
			}
		}

		return bestEntity;
	}
}
