/*
 * Creates one seventh Roslon effect entity at the given point and prepares the persistent data
 * that the tick and cancel procedures read. Mode, base damage, owner UUID, spawn coordinates and
 * the caster's yaw and pitch are all written before the entity is handed to m_7967_, so the first
 * tick already finds them. The caster's rotation is also applied directly to the entity.
 */
package com.dalsavan.procedures;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraftforge.registries.ForgeRegistries;

public class RoslonFxEntity7SpawnProcedure {

    private static final String ENTITY_ID = "dalsavan:roslon_fx_entity_7";

    /**
     * This overload defaults the mode string to "1".
     */
    public static void execute(Entity caster, double x, double y, double z, double baseDamage) {
        execute(caster, x, y, z, "1", baseDamage);
    }

    public static void execute(Entity caster, double x, double y, double z, String fxMode, double baseDamage) {
        if (caster == null)
            return;

        if (!(caster.m_9236_() instanceof ServerLevel level))
            return;

        // Nothing is spawned if the id is missing from the registry or the type yields no entity.
        EntityType<?> type = ForgeRegistries.ENTITY_TYPES.getValue(new ResourceLocation(ENTITY_ID));
        if (type == null)
            return;

        Entity fxEntity = type.m_20615_(level);
        if (fxEntity == null)
            return;

        // A null mode is stored as an empty string.
        String safeFxMode = fxMode == null ? "" : fxMode;

        fxEntity.getPersistentData().m_128359_("Roslon7Mode", safeFxMode);
        fxEntity.getPersistentData().m_128347_("Roslon7BaseDamage", baseDamage);
        fxEntity.getPersistentData().m_128359_("Roslon7OwnerUUID", caster.m_20148_().toString());

        // Сохраняем фиксированную точку спавна.
        fxEntity.getPersistentData().m_128347_("Roslon7SpawnX", x);
        fxEntity.getPersistentData().m_128347_("Roslon7SpawnY", y);
        fxEntity.getPersistentData().m_128347_("Roslon7SpawnZ", z);

        // Сохраняем поворот заклинателя.
        fxEntity.getPersistentData().m_128347_("Roslon7SavedYaw", caster.m_146908_());
        fxEntity.getPersistentData().m_128347_("Roslon7SavedPitch", caster.m_146909_());

        fxEntity.m_7678_(x, y, z, caster.m_146908_(), caster.m_146909_());

        fxEntity.m_146922_(caster.m_146908_());
        fxEntity.m_146926_(caster.m_146909_());
        fxEntity.m_5618_(caster.m_146908_());
        fxEntity.m_5616_(caster.m_146908_());

        level.m_7967_(fxEntity);
    }
}
