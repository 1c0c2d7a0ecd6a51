/*
 * Creates a new roslon_fx_entity_1 at the calling entity's position and rotation and seeds its
 * persistent data for the tick procedure: the mode, base damage, the caller's UUID as owner, saved
 * spawn point and yaw and pitch, and the caller's m_20154_ vector as the stored direction. It does
 * nothing on a client level or when the type cannot be found or created.
 */
package com.dalsavan.procedures;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraftforge.registries.ForgeRegistries;

public class RoslonFxEntity1SpawnProcedure {
	public static void execute(Entity entity, String Mode, double baseDamage) {
		if (entity == null)
			return;

		Level world = entity.m_9236_();
		if (!(world instanceof ServerLevel serverLevel)) {
			return;
		}

		EntityType<?> entityType = ForgeRegistries.ENTITY_TYPES.getValue(new ResourceLocation("dalsavan:roslon_fx_entity_1"));
		if (entityType == null) {
			return;
		}

		Entity spawned = entityType.m_20615_(serverLevel);
		if (spawned == null) {
			return;
		}

		spawned.m_7678_(
				entity.m_20185_(),
				entity.m_20186_(),
				entity.m_20189_(),
				entity.m_146908_(),
				entity.m_146909_()
		);

		spawned.m_146922_(entity.m_146908_());
		spawned.m_146926_(entity.m_146909_());
		spawned.m_5618_(entity.m_146908_());
		spawned.m_5616_(entity.m_146908_());

		// A null Mode is stored as an empty string, which matches none of the tick procedure's
		// modes, so no handler runs for that entity.
		spawned.getPersistentData().m_128359_("AngelMode", Mode == null ? "" : Mode);
		spawned.getPersistentData().m_128347_("AngelBaseDamage", baseDamage);
		// The owner is kept as a UUID string; the tick procedure parses it again each tick to find
		// the caller.
		spawned.getPersistentData().m_128359_("AngelOwnerUUID", entity.m_20148_().toString());

		spawned.getPersistentData().m_128347_("AngelSpawnX", entity.m_20185_());
		spawned.getPersistentData().m_128347_("AngelSpawnY", entity.m_20186_());
		spawned.getPersistentData().m_128347_("AngelSpawnZ", entity.m_20189_());
		spawned.getPersistentData().m_128347_("AngelSavedYaw", entity.m_146908_());
		spawned.getPersistentData().m_128347_("AngelSavedPitch", entity.m_146909_());

		// This direction is what mode 3 flies along and what the shield box is oriented to until
		// mode 1 overwrites it from the owner's look each tick.
		spawned.getPersistentData().m_128347_("AngelDirX", entity.m_20154_().f_82479_);
		spawned.getPersistentData().m_128347_("AngelDirY", entity.m_20154_().f_82480_);
		spawned.getPersistentData().m_128347_("AngelDirZ", entity.m_20154_().f_82481_);

		serverLevel.m_7967_(spawned);
	}
}
