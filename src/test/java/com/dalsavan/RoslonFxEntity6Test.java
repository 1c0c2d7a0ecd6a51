/*
 * Checks three RoslonFxEntity6 entities cast together: a mode 1 follower ahead of the owner's eye,
 * and two ground zones for modes 2 and 3, placed where the owner looks 45 degrees down. Each zone
 * acts in its own life window. It gives disable and slowness, plus levitation for mode 2, every
 * tick, and damage every 10 ticks, with mode 3 reaching farther. One long test walks the shared
 * timeline, so each window boundary follows from the running sum of tick calls.
 */
package com.dalsavan;

import static com.dalsavan.TestWorld.assertAt;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dalsavan.entity.RoslonFxEntity6Entity;
import com.dalsavan.procedures.RoslonFxEntity6SpawnProcedure;

import java.util.Collections;
import java.util.List;

import net.minecraft.world.entity.Entity;

import org.junit.jupiter.api.Test;

class RoslonFxEntity6Test {
	private static final String FX = "entity.dalsavan.roslon_fx_entity_6";
	private static final String DISABLE = "/effect give @s cursedfate:ability_disable 3 0 true";
	private static final String SLOW = "/effect give @s minecraft:slowness 3 1 true";
	private static final String LEVITATE = "/effect give @s minecraft:levitation 1 0 true";

	private final TestWorld world = new TestWorld();

	/**
	 * Counts how often an exact command appears in one name's log.
	 */
	private int count(String name, String command) {
		return Collections.frequency(world.commandsOf(name), command);
	}

	@Test
	void followerAndTwoGroundZonesActInTheirWindows() {
		world.floor(3, 64);
		world.set(10, 70, 1, TestWorld.STONE);
		world.set(2, 66, 1, TestWorld.OBSIDIAN);
		// In the scanned square, outside its disc of radius 20.
		world.set(18, 66, 18, TestWorld.STONE);
		// Inside mode 3's disc only; the rule is off by then.
		world.set(30, 64, 1, TestWorld.STONE);
		// World destruction is on for the first strike and turned off right after it, so the stone
		// at 30, 64, 1, which only mode 3 reaches, must survive.
		world.worldDestruction(true);
		// Boost 25 adds a tenth, 2.5, so mode 2 deals 8 + 2.5 = 10.50 and mode 3 deals 12 + 2.5 =
		// 14.50.
		world.innateBoost(25);
		world.dev.m_146926_(45);
		// The cast order sets the indices read below: zone2, zone3, then the follower.
		RoslonFxEntity6SpawnProcedure.execute(world.dev, "2", 8);
		RoslonFxEntity6SpawnProcedure.execute(world.dev, "3", 12);
		RoslonFxEntity6SpawnProcedure.execute(world.dev, "1", 0);
		List<RoslonFxEntity6Entity> fx = world.all(RoslonFxEntity6Entity.class);
		RoslonFxEntity6Entity zone2 = fx.get(0), zone3 = fx.get(1), follower = fx.get(2);
		world.mob("victim", 5, 64, 1.5);
		// Within mode 3's 40 blocks, beyond mode 2's 20.
		world.mob("far", 30.5, 64, 5.5);
		// Damage commands here name the owner by its UUID.
		String hit = "/cursedfate Addon DealDamageInnate @s " + world.dev.m_20148_() + " ";

		world.tick(1);
		assertAt(zone2, 0.5, 64.05, 1.5);
		assertAt(zone3, 0.5, 64.05, 1.5);
		// Mode 1 keeps 1.4 ahead of the eye, where it was spawned.
		assertAt(follower, 0, 64.63, 0.99);
		// The follower keeps its offset as Dev moves 3 along x.
		world.dev.m_6021_(3, 64, 0);
		world.tick(58);
		assertAt(follower, 3, 64.63, 0.99);
		assertEquals(List.of(), world.commandsOf("victim"));
		assertFalse(world.isAir(10, 70, 1));

		// Tick 60 is mode 2's first active tick. The victim gets all three statuses and one hit.
		// The stone at 10, 70, 1 and the floor at 0, 63, 1 break, while the obsidian, the corner
		// stone and the far stone remain.
		world.tick(1);
		assertEquals(List.of(DISABLE, SLOW, LEVITATE, hit + "10.50"), world.commandsOf("victim"));
		assertTrue(world.isAir(10, 70, 1));
		assertTrue(world.isAir(0, 63, 1));
		assertFalse(world.isAir(2, 66, 1));
		assertFalse(world.isAir(18, 66, 18));
		assertFalse(world.isAir(30, 64, 1));
		assertEquals(List.of(), world.commandsOf("far"));
		world.worldDestruction(false);

		// Mode 2 is active over life 60..174 and damages every 10 ticks from 60.
		world.tick(114);
		// After 60 + 114 = 174 ticks there are 115 active ticks of levitation, and hits at 60, 70,
		// and so on up to 170 make 12.
		assertEquals(115, count("victim", LEVITATE));
		assertEquals(12, count("victim", hit + "10.50"));
		// Zone 2 is alive after 214 ticks and ends on 215. The follower is alive after 279 and
		// ends on 280.
		world.tick(40);
		assertTrue(zone2.m_6084_());
		world.tick(1);
		assertFalse(zone2.m_6084_());
		world.tick(64);
		assertTrue(follower.m_6084_());
		assertEquals(115, count("victim", LEVITATE));
		assertEquals(List.of(), world.commandsOf("far"));
		world.tick(1);
		assertFalse(follower.m_6084_());

		// Mode 3 is active over life 280..529.
		world.tick(249);
		assertEquals(250, count("far", DISABLE));
		assertEquals(115 + 250, count("victim", DISABLE));
		assertEquals(25, count("far", hit + "14.50"));
		assertEquals(25, count("victim", hit + "14.50"));
		// Zone 3 is alive after 579 ticks and ends on 580, and 'far' gets no further status.
		world.tick(50);
		assertTrue(zone3.m_6084_());
		world.tick(1);
		assertFalse(zone3.m_6084_());
		assertEquals(250, count("far", DISABLE));
		assertFalse(world.isAir(30, 64, 1));

		// The owner gets no status from any of its zones.
		assertEquals(List.of(), world.commandsOf("Dev").stream().filter(c -> c.startsWith("/effect")).toList());
		assertEquals(List.of("/photon fx photon:angel_ability6_1 entity @s 0 0 0 0 0 0 1 1 1 0 false false none", "/photon fx photon:angel_ability6_3 entity @s 0 0 0 0 0 0 1 1 1 0 false false none", "/photon fx photon:angel_ability6_2 entity @s 0 0 0 0 0 0 1 1 1 0 false false none"), world.commandsOf(FX));
	}
}
