/*
 * Flags the seventh Roslon effect entities that belong to the caster so that they wind down, by
 * setting Roslon7CancelSignal in each one's persistent data; it never removes anything itself. The
 * search is a cube reaching 160 blocks each way from the caster. An entity is flagged only if its
 * registry id matches, it passes m_6084_, its stored Roslon7OwnerUUID string equals the caster's
 * UUID and Roslon7Ending is not yet set. The tick procedure reads the flag and starts the ending
 * phase.
 */
package com.dalsavan.procedures;

import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.registries.ForgeRegistries;

public class RoslonFxEntity7CancelProcedure {

    private static final String ENTITY_ID = "dalsavan:roslon_fx_entity_7";
    private static final double SEARCH_RADIUS = 160.0;

    public static void execute(Entity caster) {
        if (caster == null)
            return;

        // Only a ServerLevel is searched; on any other level the call does nothing.
        if (!(caster.m_9236_() instanceof ServerLevel level))
            return;

        String ownerUuid = caster.m_20148_().toString();

        AABB box = new AABB(
                caster.m_20185_() - SEARCH_RADIUS,
                caster.m_20186_() - SEARCH_RADIUS,
                caster.m_20189_() - SEARCH_RADIUS,
                caster.m_20185_() + SEARCH_RADIUS,
                caster.m_20186_() + SEARCH_RADIUS,
                caster.m_20189_() + SEARCH_RADIUS);

        // Filtering on the owner string leaves effects spawned by other casters running, and
        // skipping entities already ending means a second cancel does not touch them.
        List<Entity> entities = level.m_6443_(
                Entity.class,
                box,
                e -> e != null
                        && e.m_6084_()
                        && isRoslonFxEntity7(e)
                        && ownerUuid.equals(e.getPersistentData().m_128461_("Roslon7OwnerUUID"))
                        && !e.getPersistentData().m_128471_("Roslon7Ending")
        );

        for (Entity fxEntity : entities) {
            fxEntity.getPersistentData().m_128379_("Roslon7CancelSignal", true);
        }
    }

    /**
     * The registry key is compared as the full "namespace:path" string, and a type with no key
     * never matches.
     */
    private static boolean isRoslonFxEntity7(Entity entity) {
        if (entity == null)
            return false;

        ResourceLocation key = ForgeRegistries.ENTITY_TYPES.getKey(entity.m_6095_());
        return key != null && ENTITY_ID.equals(key.toString());
    }
}
