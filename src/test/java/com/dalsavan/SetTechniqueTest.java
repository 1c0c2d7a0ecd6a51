/*
 * Tests the console command that gives a player the TechniqueExtinguishment technique and the
 * angel flag, who may run it and whom it selects, and the helper that gives the ability screen's
 * description lines. State is read through two capabilities: the parent mod's player variables
 * (Technique, Menu, AbilityToBind) and this mod's variables (isAngelCT). Because TestWorld joins
 * Dev's client, the same checks run on both the server player and the local player.
 */
package com.dalsavan;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dalsavan.helpers.AngelAbilityDescriptionHelper;
import com.dalsavan.network.CursedfateRoslonAngelModVariables;

import cursedfate.network.CursedfateModVariables;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;

import org.junit.jupiter.api.Test;

class SetTechniqueTest {
	/**
	 * Ends in a space because each test appends the target's name.
	 */
	private static final String COMMAND = "/cursedfate SetTechnique TechniqueExtinguishment ";
	private final TestWorld world = new TestWorld();

	private static CursedfateModVariables.PlayerVariables parent(Entity player) {
		// The parent mod's variables for the player, or null where the capability is absent.
		return player.getCapability(CursedfateModVariables.PLAYER_VARIABLES_CAPABILITY, null).orElse(null);
	}

	private static boolean isAngel(Entity player) {
		return player.getCapability(CursedfateRoslonAngelModVariables.PLAYER_VARIABLES_CAPABILITY, null).orElse(null).isAngelCT;
	}

	@Test
	void consoleCommandGivesDevTheTechniqueOnTheServerAndTheClient() {
		world.console(COMMAND + "Dev");
		LocalPlayer client = Minecraft.m_91087_().f_91074_;
		// The server player and the client player must both change, so the command's result has to
		// reach the client.
		for (Entity player : List.of(world.dev, client)) {
			assertEquals("TechniqueExtinguishment", parent(player).Technique);
			assertTrue(isAngel(player));
		}
	}

	@Test
	void commandNeedsLevelTwoAndANameThatSelectsSomeone() {
		ServerPlayer operator = world.server.addPlayer("Op", 2);
		ServerPlayer guest = world.server.addPlayer("Guest", 0);
		// Guest has permission 0, so his own run changes nothing, and "Nobody" selects no one;
		// afterwards no player has a technique or the angel flag.
		world.server.m_129892_().m_230957_(guest.m_20203_(), COMMAND + "Guest");
		world.console(COMMAND + "Nobody");
		for (ServerPlayer player : List.of(world.dev, operator, guest)) {
			assertEquals("", parent(player).Technique);
			assertFalse(isAngel(player));
		}
		// Op's level 2 is enough to set the technique on another player.
		world.server.m_129892_().m_230957_(operator.m_20203_(), COMMAND + "Guest");
		assertEquals("TechniqueExtinguishment", parent(guest).Technique);
		assertTrue(isAngel(guest));
	}

	@Test
	void abilityScreenReadsEachAbilitysLinesAfterTheCommand() {
		world.console(COMMAND + "Dev");
		LocalPlayer client = Minecraft.m_91087_().f_91074_;
		// Descriptions are only given in the Innate menu.
		parent(client).Menu = "Innate";
		// The blank lines of each ability; every other line has text.
		Map<Integer, Integer> blankLines = Map.of(113, 0, 114, 2, 115, 2, 116, 2, 117, 5, 118, 3);
		List<String> firstLines = new ArrayList<>();
		for (int ability = 113; ability <= 118; ability++) {
			parent(client).AbilityToBind = ability;
			int blank = 0;
			for (int line = 1; line <= 7; line++)
				blank += AngelAbilityDescriptionHelper.getDescription(client, line).isEmpty() ? 1 : 0;
			assertEquals(blankLines.get(ability), blank, "ability " + ability);
			firstLines.add(AngelAbilityDescriptionHelper.getDescription(client, 1));
		}
		assertEquals("§6§oChoir §f§oof §6§oHeaven§r: User projects a shield in", firstLines.get(0));
		assertEquals("§6§oGod's §f§oLaw§r - Domain Expansion", firstLines.get(5));
		// Six distinct first lines, so no two abilities share an opening line.
		assertEquals(6, new HashSet<>(firstLines).size());
	}

	@Test
	void noDescriptionOutsideTheTechniquesInnateMenuAndAbilities() {
		CursedfateModVariables.PlayerVariables variables = parent(world.dev);
		variables.Menu = "Innate";
		variables.AbilityToBind = 113;
		// Dev has no technique yet, so even the Innate menu and ability 113 give null.
		assertNull(AngelAbilityDescriptionHelper.getDescription(world.dev, 1), "another technique");
		variables.Technique = "TechniqueExtinguishment";
		variables.Menu = "Other";
		assertNull(AngelAbilityDescriptionHelper.getDescription(world.dev, 1), "another menu");
		variables.Menu = "Innate";
		variables.AbilityToBind = 119;
		assertNull(AngelAbilityDescriptionHelper.getDescription(world.dev, 1), "an unknown ability");
		// A null entity gives null instead of throwing.
		assertNull(AngelAbilityDescriptionHelper.getDescription(null, 1), "no entity");
	}
}
