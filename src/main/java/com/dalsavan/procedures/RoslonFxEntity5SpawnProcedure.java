/*
 * Spawns the roslon_fx_entity_5 proxy on the ground where the owner is aiming, and stamps it with
 * the data its later logic needs. execute looks up the type in the registry and turns the owner's
 * aim into a usable direction. It asks getGroundTargetPosition for a block-centred point, writes
 * the mode, damage, owner UUID, direction, rotation and spawn point under Roslon5 keys, then
 * positions the proxy and adds it to the level. Nothing happens outside a ServerLevel or when the
 * type is not registered.
 */
package com.dalsavan.procedures;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.registries.ForgeRegistries;

public class RoslonFxEntity5SpawnProcedure {

	private static final String ENTITY_ID = "dalsavan:roslon_fx_entity_5";
	private static final double LOOK_MAX_DISTANCE = 64.0;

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

		String safeMode = mode == null ? "" : mode;

		Vec3 look = owner.m_20154_();
		// Two fallbacks guard against a zero-length look vector, which cannot be normalised: first
		// a vector rebuilt from the two rotation values, then a fixed +Z, before the final
		// m_82541_ call.
		if (look.m_82556_() < 1.0E-9D)
			look = Vec3.m_82498_(owner.m_146909_(), owner.m_146908_());
		if (look.m_82556_() < 1.0E-9D)
			look = new Vec3(0, 0, 1);
		look = look.m_82541_();

		Vec3 spawnPos = getGroundTargetPosition(level, owner, look);

		// All keys are written before the proxy is added to the level, so the data is already in
		// place when it enters the world; a null mode is stored as an empty string.
		proxy.getPersistentData().m_128359_("Roslon5Mode", safeMode);
		proxy.getPersistentData().m_128347_("Roslon5BaseDamage", baseDamage);
		proxy.getPersistentData().m_128359_("Roslon5OwnerUUID", owner.m_20148_().toString());

		proxy.getPersistentData().m_128347_("Roslon5DirX", look.f_82479_);
		proxy.getPersistentData().m_128347_("Roslon5DirY", look.f_82480_);
		proxy.getPersistentData().m_128347_("Roslon5DirZ", look.f_82481_);

		proxy.getPersistentData().m_128347_("Roslon5SavedYaw", owner.m_146908_());
		proxy.getPersistentData().m_128347_("Roslon5SavedPitch", owner.m_146909_());

		proxy.getPersistentData().m_128347_("Roslon5SpawnX", spawnPos.f_82479_);
		proxy.getPersistentData().m_128347_("Roslon5SpawnY", spawnPos.f_82480_);
		proxy.getPersistentData().m_128347_("Roslon5SpawnZ", spawnPos.f_82481_);

		proxy.m_7678_(spawnPos.f_82479_, spawnPos.f_82480_, spawnPos.f_82481_, owner.m_146908_(), owner.m_146909_());
		proxy.m_146922_(owner.m_146908_());
		proxy.m_146926_(owner.m_146909_());
		proxy.m_5618_(owner.m_146908_());
		proxy.m_5616_(owner.m_146908_());

		level.m_7967_(proxy);
	}

	private static Vec3 getGroundTargetPosition(ServerLevel level, Entity owner, Vec3 look) {
		Vec3 eye = owner.m_146892_();
		Vec3 end = eye.m_82549_(look.m_82490_(LOOK_MAX_DISTANCE));

		// Casts a ray from the eye up to 64 blocks along look, ignoring fluids; on a miss the far
		// end of the ray becomes the target.
		BlockHitResult hit = owner.m_9236_().m_45547_(new ClipContext(
				eye,
				end,
				ClipContext.Block.OUTLINE,
				ClipContext.Fluid.NONE,
				owner));

		Vec3 target = hit.m_6662_() == HitResult.Type.BLOCK
				? hit.m_82450_()
				: end;

		int x = (int) Math.floor(target.f_82479_);
		int z = (int) Math.floor(target.f_82481_);

		// The column's heightmap value replaces the ray's Y, so aiming at a wall or into the air
		// still lands on that column's top surface. If that value is at or below
		// level.m_141937_(), Y falls back to the ray's floored Y, but never lower than one above
		// that bound.
		int y = level.m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z);

		if (y <= level.m_141937_()) {
			y = Math.max(level.m_141937_() + 1, (int) Math.floor(target.f_82480_));
		}

		// Centres the point on the block and lifts it 0.05; e.g. target (10.7, 64.2, -3.2) gives
		// column (10, -4), and with surface 70 the spawn point is (10.5, 70.05, -3.5).
		return new Vec3(x + 0.5D, y + 0.05D, z + 0.5D);
	}
}
