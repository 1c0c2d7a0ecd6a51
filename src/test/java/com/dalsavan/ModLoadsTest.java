/*
 * Checks that loading the mod registers its ids and that the client can draw each effect entity.
 * One static TestWorld is shared by both tests and is read only for its game rules. The registry
 * check covers seven numbered effect entity types with default attributes, six mob effects,
 * exactly 31 sounds, three blocks, one block entity type, three items and three game rules that
 * must be enabled.
 */
package com.dalsavan;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dalsavan.init.CursedfateRoslonAngelModGameRules;

import java.util.List;
import java.util.stream.IntStream;

import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.IForgeRegistry;

import org.junit.jupiter.api.Test;

class ModLoadsTest {
	private static final TestWorld WORLD = new TestWorld();

	/**
	 * Each path is resolved in the dalsavan namespace and also serves as the failure message, so a
	 * missing id names itself in the report.
	 */
	private static <T> void assertRegistered(IForgeRegistry<T> registry, String... paths) {
		for (String path : paths)
			assertNotNull(registry.getValue(new ResourceLocation("dalsavan", path)), path);
	}

	@Test
	void bootRegistersEveryIdOfTheInitClasses() {
		IntStream.rangeClosed(1, 7).forEach(n -> {
			assertRegistered(ForgeRegistries.ENTITY_TYPES, "roslon_fx_entity_" + n);
			// The type is looked up again and passed to DefaultAttributes, which fails the test if
			// an effect entity type has no attribute supplier.
			assertNotNull(DefaultAttributes.getSupplier(ForgeRegistries.ENTITY_TYPES.getValue(new ResourceLocation("dalsavan", "roslon_fx_entity_" + n))));
		});
		assertRegistered(ForgeRegistries.MOB_EFFECTS, "angel_last_hit", "angeltarget", "angel_domain_target", "angel_domain_user", "trumpet_lock", "trumpet_lock_v_2");
		// This is an exact count, so adding or removing a sound also means changing this number.
		// Coverage in sounds.json is checked in ItemsAndBlocksTest.
		assertEquals(31, ForgeRegistries.SOUND_EVENTS.getKeys().stream().filter(key -> key.getNamespace().equals("dalsavan")).count());
		assertRegistered(ForgeRegistries.BLOCKS, "angel_domain_wall", "angel_domain_ground", "roslon_domain");
		assertRegistered(ForgeRegistries.BLOCK_ENTITY_TYPES, "roslon_domain");
		assertRegistered(ForgeRegistries.ITEMS, "angel_trumpet", "heavenly_sorcerer_chestplate", "heavenly_sorcerer_fabric");
		for (var rule : List.of(CursedfateRoslonAngelModGameRules.ANGEL_WORLD_DESTRUCTION, CursedfateRoslonAngelModGameRules.ANGEL_DOMAIN_FX, CursedfateRoslonAngelModGameRules.ANGEL_JACOBS_LADDER_MUSIC))
			assertTrue(WORLD.level.m_46469_().m_46207_(rule), rule.getId());
	}

	@Test
	void clientDrawsEachEffectEntityWithATextureOnTheClasspath() {
		Minecraft minecraft = Minecraft.m_91087_();
		for (int n = 1; n <= 7; n++) {
			// Each entity is created against the client's level only so it can be handed to its
			// renderer.
			Entity entity = ForgeRegistries.ENTITY_TYPES.getValue(new ResourceLocation("dalsavan", "roslon_fx_entity_" + n)).m_20615_(minecraft.f_91073_);
			ResourceLocation texture = minecraft.m_91290_().getRenderer(entity).m_5478_(entity);
			// The renderer's texture location is mapped to /assets/<namespace>/<path> on the test
			// classpath. A texture that is not packaged fails with its location in the message.
			assertNotNull(getClass().getResource("/assets/" + texture.getNamespace() + "/" + texture.getPath()), texture.toString());
		}
	}
}
