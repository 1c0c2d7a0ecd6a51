/*
 * Runs on the server only: it looks up the dalsavan:roslon_fx_entity_2 type in the Forge entity
 * registry, creates one instance in the source entity's server level and places it at the source's
 * position with the source's two rotation values. It then records mode, base damage, owner UUID,
 * those rotations and the source's direction vector under Roslon2-prefixed persistent keys before
 * adding it to the level. Nothing is spawned if the type or the new instance is null.
 */
package com.dalsavan.procedures;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraftforge.registries.ForgeRegistries;

public class RoslonFxEntity2SpawnProcedure {
	public static void execute(Entity entity, String mode, double baseDamage) {
		if (entity == null)
			return;

		if (entity.m_9236_() instanceof ServerLevel serverLevel) {

			EntityType<?> entityType = ForgeRegistries.ENTITY_TYPES
					.getValue(new ResourceLocation("dalsavan:roslon_fx_entity_2"));

			if (entityType == null)
				return;

			Entity markerEntity = entityType.m_20615_(serverLevel);

			if (markerEntity == null)
				return;

			markerEntity.m_7678_(entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), entity.m_146908_(), entity.m_146909_());

			markerEntity.m_146922_(entity.m_146908_());
			markerEntity.m_146926_(entity.m_146909_());
			markerEntity.m_5618_(entity.m_146908_());
			markerEntity.m_5616_(entity.m_146908_());

			// A null mode is written as an empty string, so this key always receives a string
			// value.
			markerEntity.getPersistentData().m_128359_("Roslon2Mode", mode == null ? "" : mode);
			markerEntity.getPersistentData().m_128347_("Roslon2BaseDamage", baseDamage);
			markerEntity.getPersistentData().m_128359_("Roslon2OwnerUUID", entity.m_20148_().toString());

			markerEntity.getPersistentData().m_128347_("Roslon2SavedYaw", entity.m_146908_());
			markerEntity.getPersistentData().m_128347_("Roslon2SavedPitch", entity.m_146909_());
			markerEntity.getPersistentData().m_128347_("Roslon2DirX", entity.m_20154_().f_82479_);
			markerEntity.getPersistentData().m_128347_("Roslon2DirY", entity.m_20154_().f_82480_);
			markerEntity.getPersistentData().m_128347_("Roslon2DirZ", entity.m_20154_().f_82481_);

			serverLevel.m_7967_(markerEntity);
		}
	}
}
