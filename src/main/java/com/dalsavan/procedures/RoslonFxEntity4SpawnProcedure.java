/*
 * Spawns the fourth projector at the caster's position with the caster's rotation, then records
 * the mode (null becomes ""), damage, owner UUID, angles and view direction in its persistent data
 * before adding it to the level.
 */
package com.dalsavan.procedures;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraftforge.registries.ForgeRegistries;

public class RoslonFxEntity4SpawnProcedure {

	public static void execute(Entity entity, String mode, double baseDamage) {
		if (entity == null)
			return;

		if (entity.m_9236_() instanceof ServerLevel serverLevel) {
			EntityType<?> entityType = ForgeRegistries.ENTITY_TYPES.getValue(new ResourceLocation("dalsavan:roslon_fx_entity_4"));
			if (entityType == null)
				return;

			Entity spawned = entityType.m_20615_(serverLevel);
			if (spawned == null)
				return;

			// Unlike spawn position selection by mode, this projector always appears exactly at
			// the caster's coordinates, whatever the mode.
			spawned.m_7678_(entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), entity.m_146908_(), entity.m_146909_());
			spawned.m_146922_(entity.m_146908_());
			spawned.m_146926_(entity.m_146909_());
			spawned.m_5618_(entity.m_146908_());
			spawned.m_5616_(entity.m_146908_());

			spawned.getPersistentData().m_128359_("Roslon4Mode", mode == null ? "" : mode);
			spawned.getPersistentData().m_128347_("Roslon4BaseDamage", baseDamage);
			spawned.getPersistentData().m_128359_("Roslon4OwnerUUID", entity.m_20148_().toString());
			spawned.getPersistentData().m_128347_("Roslon4SavedYaw", entity.m_146908_());
			spawned.getPersistentData().m_128347_("Roslon4SavedPitch", entity.m_146909_());
			// The view vector is read three times and stored as it is, without normalizing or
			// guarding against zero length.
			spawned.getPersistentData().m_128347_("Roslon4DirX", entity.m_20154_().f_82479_);
			spawned.getPersistentData().m_128347_("Roslon4DirY", entity.m_20154_().f_82480_);
			spawned.getPersistentData().m_128347_("Roslon4DirZ", entity.m_20154_().f_82481_);

			serverLevel.m_7967_(spawned);
		}
	}
}
