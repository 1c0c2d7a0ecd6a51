/*
 * Tests the seventh Roslon effect entity through its spawn and cancel procedures on a TestWorld.
 * Each test spawns entities for a caster, places named mobs near them, advances server ticks and
 * reads back from the server log the commands each entity ran. Together they pin down when damage
 * commands fire, which source and amount they name, and how long cancelled entities last.
 */
package com.dalsavan;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dalsavan.TestWorld.TestMob;
import com.dalsavan.entity.RoslonFxEntity7Entity;
import com.dalsavan.procedures.RoslonFxEntity7CancelProcedure;
import com.dalsavan.procedures.RoslonFxEntity7SpawnProcedure;

import java.util.Collections;
import java.util.List;

import net.minecraft.server.level.ServerPlayer;

import org.junit.jupiter.api.Test;

class RoslonFxEntity7Test {
	/**
	 * The log name of the effect entity itself, used to read the commands it ran.
	 */
	private static final String FX = "entity.dalsavan.roslon_fx_entity_7";

	private final TestWorld world = new TestWorld();

	@Test
	void heldAtItsPointDamagesEvery10ActiveTicksAndEnds10TicksAfterCancel() {
		// The caster's innate boost answers 25, so the expected amount below is 10.50 although the
		// spawn passes 8. The third test has no boost and its amount stays 8.
		world.innateBoost(25);
		RoslonFxEntity7SpawnProcedure.execute(world.dev, 10, 64, 10, 8);
		RoslonFxEntity7Entity fx = world.all(RoslonFxEntity7Entity.class).get(0);
		// Both mobs lie on the spawn's x axis: "inside" is 25 blocks from x = 10 and "outside" 27,
		// so the reach ends somewhere between the two.
		world.mob("inside", 35, 64, 10);
		world.mob("outside", 37, 64, 10);
		String hit = "/cursedfate Addon DealDamageInnate @s Dev 10.50";

		world.tick(1);
		assertEquals(List.of(), world.commandsOf("inside"));
		// Moving the entity away checks that it is held: after the next tick it stands at 10, 64,
		// 10 again.
		fx.m_6021_(0, 0, 0);
		// Active from the second tick: damage on ticks 2, 12, 22, ...
		world.tick(1);
		assertEquals(List.of(10.0, 64.0, 10.0), List.of(fx.m_20185_(), fx.m_20186_(), fx.m_20189_()));
		assertEquals(List.of(hit), world.commandsOf("inside"));
		world.tick(9);
		assertEquals(List.of(hit), world.commandsOf("inside"));
		world.tick(1);
		assertEquals(List.of(hit, hit), world.commandsOf("inside"));

		// Twelve ticks have run, with hits on ticks 2 and 12. After cancel the entity lives 10
		// more ticks and is gone on the 11th, and the hit that tick 22 would have brought never
		// comes.
		RoslonFxEntity7CancelProcedure.execute(world.dev);
		world.tick(10);
		assertTrue(fx.m_6084_());
		world.tick(1);
		assertFalse(fx.m_6084_());
		assertEquals(List.of(hit, hit), world.commandsOf("inside"));
		assertEquals(List.of(), world.commandsOf("outside"));
		// The caster is not among those its own entity damages.
		assertEquals(List.of(), world.commandsOf("Dev").stream().filter(c -> c.contains("DealDamageInnate")).toList());
		assertEquals(List.of("/photon fx photon:angel_ability1_11 entity @s 0 0 0 0 0 0 1 1 1 0 false false none"), world.commandsOf(FX));
	}

	@Test
	void cancelEndsAllOfTheCastersEntitiesAndNoneOfAnotherCasters() {
		// Alex, permission 4, stands away from the spawn points; his entity uses amount 6 and no
		// boost.
		ServerPlayer alex = world.server.addPlayer("Alex", 4);
		alex.m_6021_(5, 64, 5);
		RoslonFxEntity7SpawnProcedure.execute(world.dev, 10, 64, 10, 8);
		RoslonFxEntity7SpawnProcedure.execute(world.dev, -100, 64, 50, 8);
		// Same point as Dev's first.
		RoslonFxEntity7SpawnProcedure.execute(alex, 10, 64, 10, 6);
		List<RoslonFxEntity7Entity> fx = world.all(RoslonFxEntity7Entity.class);
		world.mob("inside", 20, 64, 10);

		world.tick(5);
		RoslonFxEntity7CancelProcedure.execute(world.dev);
		world.tick(10);
		// Ten ticks after cancel all three entities still exist; on the next tick only Alex's, the
		// third spawned, remains.
		assertEquals(fx, world.all(RoslonFxEntity7Entity.class));
		world.tick(1);
		assertEquals(List.of(fx.get(2)), world.all(RoslonFxEntity7Entity.class));
		world.tick(6);
		// The run totals 5 + 10 + 1 + 6 = 22 ticks, so Alex's entity hits on ticks 2, 12 and 22:
		// three lines.
		assertEquals(Collections.nCopies(3, "/cursedfate Addon DealDamageInnate @s Alex 6"), world.commandsOf("inside").stream().filter(c -> c.contains("Alex")).toList());
		// Two of them share a point, yet they never damage each other.
		assertEquals(List.of(), world.commandsOf(FX).stream().filter(c -> c.contains("DealDamageInnate")).toList());
	}

	@Test
	void anOwnerWhoseNameHasASpaceIsNamedByItsScoreboardName() {
		TestMob owner = world.mob("Sir Bob", 40, 64, 40);
		RoslonFxEntity7SpawnProcedure.execute(owner, 10, 64, 10, 8);
		world.mob("inside", 20, 64, 10);

		world.tick(2);
		// The source is named by owner.m_20148_() rather than by "Sir Bob"; with no boost
		// registered the amount stays 8.
		assertEquals(List.of("/cursedfate Addon DealDamageInnate @s " + owner.m_20148_() + " 8"), world.commandsOf("inside"));
	}
}
