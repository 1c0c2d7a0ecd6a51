/*
 * Checks the mod's items, blocks and sound list against a TestWorld. The trumpet and the worn
 * chestplate are drawn, and the texture requests recorded in a TestWorld.Frame are compared. The
 * three domain blocks are placed through TestWorld.set and read back from its level. Every
 * dalsavan sound key is looked up as a quoted key in sounds.json. JUnit makes a new instance for
 * each test method by default, so each test gets its own world.
 */
package com.dalsavan;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dalsavan.block.entity.RoslonDomainBlockEntity;
import com.dalsavan.init.CursedfateRoslonAngelModItems;
import com.mojang.blaze3d.vertex.PoseStack;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;
import net.minecraftforge.registries.ForgeRegistries;

import org.junit.jupiter.api.Test;

class ItemsAndBlocksTest {
	private final TestWorld world = new TestWorld();

	@Test
	void trumpetIsSingleAndDrawsWithItsGeoModelTexture() {
		ItemStack trumpet = new ItemStack(CursedfateRoslonAngelModItems.ANGEL_TRUMPET.get());
		assertEquals(1, trumpet.m_41741_());
		TestWorld.Frame frame = new TestWorld.Frame();
		// The custom renderer is called directly with the GUI context. The frame collects every
		// texture it requests, so the list must hold exactly the trumpet texture and nothing else.
		IClientItemExtensions.of(trumpet).getCustomRenderer().m_108829_(trumpet, ItemDisplayContext.GUI, new PoseStack(), frame, 15728880, 0);
		assertEquals(List.of(new ResourceLocation("dalsavan:textures/item/angel_trumpet.png")), frame.requests);
	}

	@Test
	void wornOutfitDrawsWithItsGeoModelTextureAndTheFabricStacks() {
		// Slot 2 of the client player's inventory list is filled directly, and renderFrame then
		// draws a whole frame. count only needs the outfit texture to be requested at least once.
		Minecraft.m_91087_().f_91074_.m_150109_().f_35975_.set(2, new ItemStack(CursedfateRoslonAngelModItems.HEAVENLY_SORCERER_CHESTPLATE.get()));
		TestWorld.Frame frame = new TestWorld.Frame();
		Minecraft.m_91087_().renderFrame(frame, 0);
		assertTrue(frame.count("dalsavan:textures/item/angel_outfit_v3.png") > 0);
		assertEquals(64, new ItemStack(CursedfateRoslonAngelModItems.HEAVENLY_SORCERER_FABRIC.get()).m_41741_());
	}

	@Test
	void domainBlocksCanBeSetAndRoslonDomainHoldsItsBlockEntity() {
		int x = 0;
		// x advances after each check, so the three ids land at x = 0, 1 and 2 on y 60. The checks
		// below read positions 0 and 2, so this order matters.
		for (String id : List.of("angel_domain_wall", "angel_domain_ground", "roslon_domain")) {
			Block block = ForgeRegistries.BLOCKS.getValue(new ResourceLocation("dalsavan", id));
			world.set(x, 60, 0, block);
			assertSame(block, world.level.m_8055_(new BlockPos(x++, 60, 0)).m_60734_());
		}
		// Position 0 holds the wall block, which must have no block entity, while position 2 holds
		// roslon_domain.
		assertNull(world.level.m_7702_(new BlockPos(0, 60, 0)));
		assertInstanceOf(RoslonDomainBlockEntity.class, world.level.m_7702_(new BlockPos(2, 60, 0)));
	}

	@Test
	void everySoundHasAnEntryInSoundsJson() throws IOException {
		String sounds;
		try (InputStream in = getClass().getResourceAsStream("/assets/dalsavan/sounds.json")) {
			sounds = new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
		// The match is textual: the path must appear in quotes followed directly by a colon, so a
		// key written with a space before its colon is not found. getResourceAsStream returns null
		// for a missing file, which then fails on readAllBytes.
		ForgeRegistries.SOUND_EVENTS.getKeys().stream().filter(key -> key.getNamespace().equals("dalsavan")).forEach(key -> assertTrue(sounds.contains("\"" + key.getPath() + "\":"), key.toString()));
	}
}
