/*
 * Runs once per tick for each seventh Roslon effect entity and drives it through a state machine
 * kept in its persistent data: a tick counter, an active phase, an ending phase and a final call
 * to m_146870_. Every tick re-places the entity at the spawn point stored by the spawn procedure.
 * On count 1 a particle command is run, and while active, area damage is dealt every 10 ticks by
 * running a damage command on each living target on behalf of the stored owner. The cancel flag or
 * 1000 active ticks switch it to ending, and m_146870_ follows 10 ticks later.
 */
package com.dalsavan.procedures;

import java.util.List;
import java.util.Locale;
import java.util.UUID;

import net.minecraft.commands.CommandSource;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.registries.ForgeRegistries;

public class RoslonFxEntity7OnEntityTickUpdateProcedure {

    private static final String ENTITY_ID = "dalsavan:roslon_fx_entity_7";

    private static final int WAIT_BEFORE_ACTIVE_TICKS = 1;
    private static final int ACTIVE_MAX_LIFE_TICKS = 1000;
    private static final int DAMAGE_INTERVAL_TICKS = 10;
    private static final int DESPAWN_AFTER_CANCEL_TICKS = 10;

    private static final double DAMAGE_AOE_XZ = 26.0;
    private static final double DAMAGE_AOE_Y_UP = 20.0;
    private static final double DAMAGE_AOE_Y_DOWN = 2.0;

    // Надёжно: InnateDamageBoost / 10
    private static final double INNATE_DIVISOR = 10.0;

    public static void execute(Entity entity) {
        if (entity == null)
            return;

        entity.m_20095_();

        if (!(entity.m_9236_() instanceof ServerLevel level))
            return;

        // life holds the count read before the increment, so every check below uses the
        // pre-increment value.
        int life = entity.getPersistentData().m_128451_("Roslon7Life");
        entity.getPersistentData().m_128405_("Roslon7Life", life + 1);

        keepEntityFixed(entity);

        // This fires once, on the tick whose read count is exactly 1.
        if (life == 1) {
            runCommandAsEntity(
                    entity,
                    "/photon fx photon:angel_ability1_11 entity @s 0 0 0 0 0 0 1 1 1 0 false false none");
        }

        // With WAIT_BEFORE_ACTIVE_TICKS at 1, activation happens on the same tick as the effect
        // command, and that count of 1 is stored as the start.
        if (!entity.getPersistentData().m_128471_("Roslon7Active") && life >= WAIT_BEFORE_ACTIVE_TICKS) {
            entity.getPersistentData().m_128379_("Roslon7Active", true);
            entity.getPersistentData().m_128405_("Roslon7ActiveStartedAt", life);
        }

        boolean active = entity.getPersistentData().m_128471_("Roslon7Active");
        boolean ending = entity.getPersistentData().m_128471_("Roslon7Ending");

        // Example: the start is 1, so activeAge is 0 at life 1 and damage lands at once, then
        // again at life 11, 21 and so on. At life 1001 activeAge reaches 1000 and ending begins.
        // Because cancellation is checked first, a cancelled entity deals no damage on the tick it
        // stops.
        if (active && !ending) {
            int activeStartedAt = entity.getPersistentData().m_128451_("Roslon7ActiveStartedAt");
            int activeAge = life - activeStartedAt;

            boolean cancelled = entity.getPersistentData().m_128471_("Roslon7CancelSignal");

            if (cancelled || activeAge >= ACTIVE_MAX_LIFE_TICKS) {
                entity.getPersistentData().m_128379_("Roslon7Ending", true);
                entity.getPersistentData().m_128379_("Roslon7Active", false);
                entity.getPersistentData().m_128405_("Roslon7EndingStartedAt", life);
            } else if (activeAge >= 0 && activeAge % Math.max(1, DAMAGE_INTERVAL_TICKS) == 0) {
                applyAreaDamage(level, entity);
            }
        }

        // The flag is read again rather than reusing ending, so an entity that began ending this
        // tick is seen here. Its difference is still 0 then, so with ending at 1001 the call comes
        // at life 1011.
        if (entity.getPersistentData().m_128471_("Roslon7Ending")) {
            int endingStartedAt = entity.getPersistentData().m_128451_("Roslon7EndingStartedAt");

            if (life - endingStartedAt >= DESPAWN_AFTER_CANCEL_TICKS) {
                entity.m_146870_();
            }
        }
    }

    /**
     * Called on every tick in every phase, so the position is always reset to the coordinates
     * saved at spawn, along with the velocity and flag writes.
     */
    private static void keepEntityFixed(Entity entity) {
        entity.m_20256_(Vec3.f_82478_);
        entity.f_19794_ = true;
        entity.m_20242_(true);

        entity.f_19864_ = true;

        double sx = entity.getPersistentData().m_128459_("Roslon7SpawnX");
        double sy = entity.getPersistentData().m_128459_("Roslon7SpawnY");
        double sz = entity.getPersistentData().m_128459_("Roslon7SpawnZ");

        entity.m_6021_(sx, sy, sz);
    }

    /**
     * Returns without damage if the owner cannot be resolved. Example: base 5 with a boost of 25
     * gives 5 + 25 / 10 = 7.5, sent as "7.50". The box reaches 26 blocks each way horizontally, 2
     * blocks down and 20 blocks up. It excludes the effect itself, the owner, other seventh
     * effects and anything that is not a LivingEntity.
     */
    private static void applyAreaDamage(ServerLevel level, Entity entity) {
        Entity owner = getOwner(level, entity);
        if (owner == null)
            return;

        double baseDamage = entity.getPersistentData().m_128459_("Roslon7BaseDamage");
        double angelicPower = baseDamage + getInnateBoost(owner) / INNATE_DIVISOR;
        String damageString = formatDamage(angelicPower);

        AABB damageBox = new AABB(
                entity.m_20185_() - DAMAGE_AOE_XZ,
                entity.m_20186_() - DAMAGE_AOE_Y_DOWN,
                entity.m_20189_() - DAMAGE_AOE_XZ,
                entity.m_20185_() + DAMAGE_AOE_XZ,
                entity.m_20186_() + DAMAGE_AOE_Y_UP,
                entity.m_20189_() + DAMAGE_AOE_XZ);

        List<Entity> targets = level.m_6443_(
                Entity.class,
                damageBox,
                e -> e != null
                        && e.m_6084_()
                        && e != entity
                        && e != owner
                        && e instanceof LivingEntity
                        && !isRoslonFxEntity7(e));

        for (Entity target : targets) {
            // Сбрасываем таймеры неуязвимости и получения урона у живых целей
            if (target instanceof LivingEntity living) {
                living.f_19802_ = 0;
                living.f_20916_ = 0;
                living.f_20917_ = 0;
            }

            // Each target is the command's @s. The owner's m_6302_ string and the formatted damage
            // follow as arguments.
            runCommandAsEntity(
                    target,
                    "/cursedfate Addon DealDamageInnate @s " + owner.m_6302_() + " " + damageString);
        }
    }

    private static boolean isRoslonFxEntity7(Entity entity) {
        if (entity == null)
            return false;

        ResourceLocation key = ForgeRegistries.ENTITY_TYPES.getKey(entity.m_6095_());
        return key != null && ENTITY_ID.equals(key.toString());
    }

    private static void runCommandAsEntity(Entity entity, String command) {
        if (entity == null || entity.m_9236_().m_5776_())
            return;

        if (!(entity.m_9236_() instanceof ServerLevel serverLevel))
            return;

        CommandSourceStack source = new CommandSourceStack(
                CommandSource.f_80164_,
                entity.m_20182_(),
                entity.m_20155_(),
                serverLevel,
                4,
                entity.m_7755_().getString(),
                entity.m_5446_(),
                serverLevel.m_7654_(),
                entity);

        serverLevel.m_7654_().m_129892_().m_230957_(source, command);
    }

    /**
     * A missing or empty tag gives null, and any exception, such as UUID.fromString rejecting a
     * malformed string, is also turned into null, so a bad tag only skips damage.
     */
    private static Entity getOwner(ServerLevel level, Entity entity) {
        try {
            String uuidString = entity.getPersistentData().m_128461_("Roslon7OwnerUUID");

            if (uuidString == null || uuidString.isEmpty())
                return null;

            return level.m_8791_(UUID.fromString(uuidString));
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The boost is the int that the dispatcher returns for the ReturnAndPrint command run as the
     * owner, so any fractional part is already gone before the division by 10. Off the server it
     * is 0.
     */
    private static double getInnateBoost(Entity owner) {
        if (owner == null || owner.m_9236_().m_5776_())
            return 0;

        if (!(owner.m_9236_() instanceof ServerLevel serverLevel))
            return 0;

        CommandSourceStack source = new CommandSourceStack(
                CommandSource.f_80164_,
                owner.m_20182_(),
                owner.m_20155_(),
                serverLevel,
                4,
                owner.m_7755_().getString(),
                owner.m_5446_(),
                serverLevel.m_7654_(),
                owner);

        int result = serverLevel.m_7654_()
                .m_129892_()
                .m_230957_(source, "/cursedfate Datapack ReturnAndPrint @s InnateDamageBoost");

        return result;
    }

    /**
     * Values within 0.000001 of a whole number print without decimals, so 7.0000001 becomes "7".
     * Others use two decimals in Locale.ROOT so the separator is always a dot, and 7.456 becomes
     * "7.46".
     */
    private static String formatDamage(double value) {
        if (Math.abs(value - Math.round(value)) < 0.000001) {
            return Integer.toString((int) Math.round(value));
        }

        return String.format(Locale.ROOT, "%.2f", value);
    }
}
