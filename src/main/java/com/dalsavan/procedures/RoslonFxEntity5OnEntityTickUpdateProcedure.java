/*
 * Runs once per tick for the anti-ability projector. It counts its age in persistent data, pins it
 * to the stored spawn point with zero motion, and fires a visual effect once. It grows an
 * ellipsoidal zone linearly over 120 ticks up to 45 horizontally and 70 vertically. While the age
 * is under 740 it applies short effects to every living entity inside the zone, and at age 800 it
 * removes itself. The spawn coordinates and owner UUID must already be in its data, because this
 * handler only reads them.
 */
package com.dalsavan.procedures;

import java.util.List;
import java.util.UUID;

import net.minecraft.commands.CommandSource;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Проджектор Анти-Способности.
 * Проигрывает эффект angel_ability1_7 и отключает способности живых сущностей в растущей зоне.
 *
 * Debug:
 * DEBUG_SHOW_EFFECTIVE_RANGE описывает зелёные частицы по реально рабочему эллипсоиду AoE.
 * Частицы ставятся в случайных точках внутри эллипсоида.
 */
public class RoslonFxEntity5OnEntityTickUpdateProcedure
{
    private static final String ENTITY_ID = "dalsavan:roslon_fx_entity_5";

    /**
     * Growth duration: the zone radii scale from 0 to full over these ticks, and the zone keeps
     * applying effects throughout.
     */
    private static final int WAIT_BEFORE_ACTIVE_TICKS = 120;

    /**
     * Age below which the zone applies effects. The growth ticks count toward this total.
     */
    private static final int ACTIVE_TICKS = 740;

    /**
     * Idle ticks after the active phase ends, before the entity is discarded at age 740 + 60 =
     * 800.
     */
    private static final int WAIT_BEFORE_DESPAWN_TICKS = 60;

    private static final double ACTIVE_AOE_XZ = 45.0D;
    private static final double ACTIVE_AOE_Y = 70.0D;

    // Debug визуализация эффективной зоны.
    private static final boolean DEBUG_SHOW_EFFECTIVE_RANGE = false;
    private static final int DEBUG_PARTICLE_INTERVAL_TICKS = 2;
    private static final int DEBUG_PARTICLE_MIN_COUNT = 80;
    private static final int DEBUG_PARTICLE_MAX_COUNT = 1000;

    public static void execute(Entity entity)
    {
        if (entity == null)
            return;

        entity.m_20095_();

        if (entity.m_9236_() instanceof ServerLevel serverLevel)
        {
            // The age is read before it is incremented, so the first tick sees 0 and the one-time
            // effect at life == 1 fires on the second tick.
            int life = entity.getPersistentData().m_128451_("Roslon5Life");
            entity.getPersistentData().m_128405_("Roslon5Life", life + 1);

            // Velocity is zeroed and the flags are set again every tick. Together with the
            // teleport to the stored spawn point, this keeps the projector in place.
            entity.m_20256_(Vec3.f_82478_);
            entity.f_19794_ = true;
            entity.m_20242_(true);
            entity.f_19864_ = true;

            double sx = entity.getPersistentData().m_128459_("Roslon5SpawnX");
            double sy = entity.getPersistentData().m_128459_("Roslon5SpawnY");
            double sz = entity.getPersistentData().m_128459_("Roslon5SpawnZ");
            entity.m_6021_(sx, sy, sz);

            if (life == 1)
                runPhotonFxOnEntity(entity, "photon:angel_ability1_7");

            // Example: at age 60 the progress is 0.5, giving radii 22.5 and 35. At age 0 both
            // radii are 0, so the area step returns early.
            double growthProgress = Math.min(1.0D, Math.max(0.0D, life / (double) WAIT_BEFORE_ACTIVE_TICKS));

            double currentAoeXz = ACTIVE_AOE_XZ * growthProgress;
            double currentAoeY = ACTIVE_AOE_Y * growthProgress;

            // The current radii and the active flag are written every tick, so anything reading
            // this entity's data sees the live zone size.
            entity.getPersistentData().m_128347_("Roslon5CurrentAoeXZ", currentAoeXz);
            entity.getPersistentData().m_128347_("Roslon5CurrentAoeY", currentAoeY);

            boolean isActive = life < ACTIVE_TICKS;

            entity.getPersistentData().m_128379_("Roslon5Active", isActive);

            if (isActive)
            {
                applyAbilityDisableInArea(serverLevel, entity, currentAoeXz, currentAoeY);
            }

            // Between ages 740 and 799 the flag is false and no effects are applied. The entity
            // still stays pinned until it is discarded.
            if (life >= ACTIVE_TICKS + WAIT_BEFORE_DESPAWN_TICKS)
                entity.m_146870_();
        }
    }

    private static void applyAbilityDisableInArea(ServerLevel serverLevel, Entity entity, double currentAoeXz, double currentAoeY)
    {
        if (currentAoeXz <= 0.0D || currentAoeY <= 0.0D)
            return;

        // The owner is resolved by UUID on each call. If that fails, the result is null, and then
        // only the projector itself is excluded.
        Entity owner = getOwner(serverLevel, entity);

        List<Entity> targets = serverLevel.m_6443_(Entity.class, new AABB(
                entity.m_20185_() - currentAoeXz,
                entity.m_20186_() - currentAoeY,
                entity.m_20189_() - currentAoeXz,
                entity.m_20185_() + currentAoeXz,
                entity.m_20186_() + currentAoeY,
                entity.m_20189_() + currentAoeXz
        ), e -> e != null
                && e.m_6084_()
                && e != entity
                && e != owner
                && e instanceof LivingEntity
                && !isRoslonFxEntity5(e)
                && isInsideEllipsoid(entity, e.m_20185_(), e.m_20186_(), e.m_20189_(), currentAoeXz, currentAoeY));

        // Each effect lasts 1 second and is renewed every tick while the target stays inside. It
        // therefore lapses about a second after the target leaves or the zone turns inactive.
        for (Entity target : targets)
        {
            runCommandAsEntity(target, "/effect give @s cursedfate:ability_disable 1 0 true");
            runCommandAsEntity(target, "/effect give @s minecraft:slowness 1 1 true");
        }
    }

    private static void spawnDebugRangeParticles(ServerLevel serverLevel, Entity entity, double currentAoeXz, double currentAoeY)
    {
        if (currentAoeXz <= 0.0D || currentAoeY <= 0.0D)
            return;

        // Point count is round((xz + y) × 1.8), clamped to 80–1000. The full-size zone gives
        // round(115 × 1.8) = 207.
        int particleCount = Math.max(DEBUG_PARTICLE_MIN_COUNT, Math.min(DEBUG_PARTICLE_MAX_COUNT, (int) Math.round((currentAoeXz + currentAoeY) * 1.8D)));

        for (int i = 0; i < particleCount; i++)
        {
            Vec3 point = getRandomPointInEllipsoid(serverLevel, entity, currentAoeXz, currentAoeY);

            serverLevel.m_8767_(ParticleTypes.f_123810_, point.f_82479_, point.f_82480_, point.f_82481_, 1, 0.0D, 0.0D, 0.0D, 0.0D);
        }
    }

    /**
     * Rejection sampling: points in the unit cube are retried until they fall inside the unit
     * sphere, then scaled by the radii. The result is uniform inside the ellipsoid.
     */
    private static Vec3 getRandomPointInEllipsoid(ServerLevel serverLevel, Entity entity, double currentAoeXz, double currentAoeY)
    {
        while (true)
        {
            double dx = serverLevel.f_46441_.m_188500_() * 2.0D - 1.0D;
            double dy = serverLevel.f_46441_.m_188500_() * 2.0D - 1.0D;
            double dz = serverLevel.f_46441_.m_188500_() * 2.0D - 1.0D;

            if ((dx * dx + dy * dy + dz * dz) <= 1.0D)
            {
                return new Vec3(
                        entity.m_20185_() + dx * currentAoeXz,
                        entity.m_20186_() + dy * currentAoeY,
                        entity.m_20189_() + dz * currentAoeXz
                );
            }
        }
    }

    private static boolean isInsideEllipsoid(Entity source, double x, double y, double z, double radiusXz, double radiusY)
    {
        if (radiusXz <= 0.0D || radiusY <= 0.0D)
            return false;

        double dx = x - source.m_20185_();
        double dy = y - source.m_20186_();
        double dz = z - source.m_20189_();

        // Normalised ellipsoid distance. With radii 45/70, an offset of (30, 35, 0) gives 0.444 +
        // 0.25 = 0.694, which is inside.
        double normalized = (dx * dx) / (radiusXz * radiusXz) + (dy * dy) / (radiusY * radiusY) + (dz * dz) / (radiusXz * radiusXz);

        return normalized <= 1.0D;
    }

    private static boolean isRoslonFxEntity5(Entity entity)
    {
        if (entity == null)
            return false;

        ResourceLocation key = ForgeRegistries.ENTITY_TYPES.getKey(entity.m_6095_());
        return key != null && ENTITY_ID.equals(key.toString());
    }

    private static void runPhotonFxOnEntity(Entity entity, String fxId)
    {
        runCommandAsEntity(entity, "/photon fx " + fxId + " entity @s 0 0 0 0 0 0 1 1 1 0 false false none");
    }

    private static void runCommandAsEntity(Entity entity, String command)
    {
        // Commands run only on the server side. The source uses the entity's position, rotation
        // and name with permission level 4, so @s resolves to that entity.
        if (entity == null || entity.m_9236_().m_5776_())
            return;

        if (entity.m_9236_() instanceof ServerLevel serverLevel)
        {
            CommandSourceStack source = new CommandSourceStack(
                    CommandSource.f_80164_,
                    entity.m_20182_(),
                    entity.m_20155_(),
                    serverLevel,
                    4,
                    entity.m_7755_().getString(),
                    entity.m_5446_(),
                    serverLevel.m_7654_(),
                    entity
            );

            serverLevel.m_7654_().m_129892_().m_230957_(source, command);
        }
    }

    /**
     * Returns null for a missing or empty UUID, for a malformed one through the caught exception,
     * or when no entity with that UUID is found in this level.
     */
    private static Entity getOwner(ServerLevel serverLevel, Entity entity)
    {
        try
        {
            String uuidString = entity.getPersistentData().m_128461_("Roslon5OwnerUUID");

            if (uuidString == null || uuidString.isEmpty())
                return null;

            return serverLevel.m_8791_(UUID.fromString(uuidString));
        }
        catch (Exception e)
        {
            return null;
        }
    }
}
