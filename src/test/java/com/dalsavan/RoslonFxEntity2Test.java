/*
 * Checks the three modes of RoslonFxEntity2 through RoslonFxEntity2SpawnProcedure: a fan, a cube
 * that also pushes, and a laser that also cancels projectiles. Each test places blocks and named
 * mobs around Dev and steps ticks to the life at which the mode strikes. It then checks the damage
 * commands, which blocks turned to air and when the entity ends. Stone against obsidian, and stone
 * above, below or inside the area, shows which blocks a strike breaks.
 */
package com.dalsavan;

import static com.dalsavan.TestWorld.assertAt;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dalsavan.TestWorld.TestArrow;
import com.dalsavan.TestWorld.TestMob;
import com.dalsavan.entity.RoslonFxEntity2Entity;
import com.dalsavan.procedures.RoslonFxEntity2SpawnProcedure;

import java.util.List;

import net.minecraft.world.entity.Entity;

import org.junit.jupiter.api.Test;

class RoslonFxEntity2Test {
	static final String FX = "entity.dalsavan.roslon_fx_entity_2";
	private final TestWorld world = new TestWorld();

	/**
	 * Takes the last entry of world.all as the entity just spawned, relying on that list keeping
	 * spawn order.
	 */
	private Entity cast(String mode) {
		RoslonFxEntity2SpawnProcedure.execute(world.dev, mode, 10);
		List<RoslonFxEntity2Entity> all = world.all(RoslonFxEntity2Entity.class);
		return all.get(all.size() - 1);
	}

	private List<String> hitBy(int damage) {
		// Here the damage command names the owner by its UUID, not by its name as in
		// RoslonFxEntity1Test.
		return List.of("/cursedfate Addon DealDamageInnate @s " + world.dev.m_20148_() + " " + damage);
	}

	private static String photon(String fx, int yRot) {
		// Builds the photon start command with yaw yRot: -90 for the fan and the laser and 0 for
		// the cube.
		return "/photon fx photon:angel_ability2_" + fx + " entity @s 0 0 0 0 " + yRot + " 0 1 1 1 0 false false none";
	}

	@Test
	void mode1FanHitsItsAreaOnceAtLife5AndEndsAt60() {
		world.innateBoost(2);
		// Stone at 1, 65, 3 is inside the fan and breaks. Obsidian at -1, 65, 3 and the stone
		// below at 1, 63, 3 must survive.
		world.set(1, 65, 3, TestWorld.STONE);
		world.set(-1, 65, 3, TestWorld.OBSIDIAN);
		world.set(1, 63, 3, TestWorld.STONE);
		world.mob("in", 2, 64, 4);
		world.mob("out", 0, 64, 7);
		Entity fan = cast("1");
		// Nothing happens in the first four ticks, and the fifth tick strikes once.
		world.tick(4);
		assertAt(fan, 0, 65.62, 1);
		assertEquals(List.of(), world.commandsOf("in"));
		assertFalse(world.isAir(1, 65, 3));
		world.tick(1);
		assertTrue(world.isAir(1, 65, 3));
		assertFalse(world.isAir(-1, 65, 3) || world.isAir(1, 63, 3));
		// The fan is alive after 4 + 1 + 54 = 59 ticks and ends on the 60th. 'in' still has
		// exactly one hit of 10 + 2 = 12.
		world.tick(54);
		assertTrue(fan.m_6084_());
		world.tick(1);
		assertFalse(fan.m_6084_());
		assertEquals(hitBy(12), world.commandsOf("in"));
		assertEquals(List.of(), world.commandsOf("out"));
		assertEquals(List.of(photon("1", -90)), world.commandsOf(FX));
	}

	@Test
	void mode2CubeHitsAndPushesAtLife30AndEndsAt150() {
		world.innateBoost(2);
		world.set(2, 64, 2, TestWorld.STONE);
		world.set(-2, 64, 2, TestWorld.OBSIDIAN);
		world.set(2, 63, 2, TestWorld.STONE);
		TestMob in = world.mob("in", 3, 64, 0);
		world.mob("out", 7, 64, 0);
		Entity cube = cast("2");
		world.tick(29);
		assertAt(cube, 0, 65, 0);
		assertEquals(List.of(), world.commandsOf("in"));
		world.tick(1);
		assertEquals(hitBy(12), world.commandsOf("in"));
		assertEquals(List.of(), world.commandsOf("out"));
		// The push leaves 'in', 3 blocks along +x from the cube, with velocity (4.2, 0.3, 0.0).
		assertEquals("(4.2, 0.3, 0.0)", in.m_20184_().toString());
		assertTrue(world.isAir(2, 64, 2));
		assertFalse(world.isAir(-2, 64, 2) || world.isAir(2, 63, 2));
		// The cube is alive after 30 + 119 = 149 ticks and ends on the 150th.
		world.tick(119);
		assertTrue(cube.m_6084_());
		world.tick(1);
		assertFalse(cube.m_6084_());
		assertEquals(List.of(photon("2", 0)), world.commandsOf(FX));
	}

	@Test
	void mode3LaserHitsAlongItsLengthOnceCancelsProjectilesInLives5To15AndEndsAt115() {
		// The stone above the beam at y 66 breaks, while the stone at y 62 and the obsidian beside
		// the beam remain.
		world.set(0, 66, 30, TestWorld.STONE);
		world.set(0, 62, 30, TestWorld.STONE);
		world.set(1, 65, 30, TestWorld.OBSIDIAN);
		world.mob("on", 0, 64, 40);
		world.mob("off", 4, 64, 40);
		// 'early' lies far down the beam and is cancelled at the fifth tick. 'late' is added after
		// 15 ticks, when cancelling has stopped.
		TestArrow early = world.add(TestWorld.ARROW, "early", 1, 65, 60);
		Entity laser = cast("3");
		world.tick(4);
		assertAt(laser, 0, 65.62, 2);
		assertTrue(early.m_6084_());
		world.tick(1);
		assertFalse(early.m_6084_());
		assertEquals(hitBy(10), world.commandsOf("on"));
		assertEquals(List.of(), world.commandsOf("off"));
		assertTrue(world.isAir(0, 66, 30));
		assertFalse(world.isAir(0, 62, 30) || world.isAir(1, 65, 30));
		world.tick(10);
		TestArrow late = world.add(TestWorld.ARROW, "late", 1, 65, 60);
		// The laser is alive after 15 + 99 = 114 ticks and ends on the 115th. 'on' was still hit
		// only once.
		world.tick(99);
		assertTrue(late.m_6084_() && laser.m_6084_());
		world.tick(1);
		assertFalse(laser.m_6084_());
		assertEquals(hitBy(10), world.commandsOf("on"));
		assertEquals(List.of(photon("3", -90)), world.commandsOf(FX));
	}

	@Test
	void unknownModeOnlyCountsLife() {
		// Null and "4" both leave entities that only count Roslon2Life.
		cast(null);
		cast("4");
		world.tick(200);
		for (Entity e : world.all(RoslonFxEntity2Entity.class)) {
			assertAt(e, 0, 64, 0);
			assertEquals(200, e.getPersistentData().m_128451_("Roslon2Life"));
		}
		assertEquals(2, world.all(RoslonFxEntity2Entity.class).size());
		assertEquals(List.of(), world.commandsOf(FX));
	}

	@Test
	void ownerGoneOrMalformedDealsNoDamageButTheCubeStillPushes() {
		TestMob caster = world.mob("caster", 0, 64, 0);
		TestMob pushed = world.mob("pushed", 3, 64, 0);
		world.mob("inFan", 50, 64, 3);
		// The cube's caster is discarded before the strike and the fan gets a malformed owner id.
		// Neither deals damage, yet 'pushed' gets the same velocity as in the normal case.
		RoslonFxEntity2SpawnProcedure.execute(caster, "2", 10);
		caster.m_146870_();
		world.dev.m_6021_(50, 64, 0);
		cast("1").getPersistentData().m_128359_("Roslon2OwnerUUID", "not-a-uuid");
		world.tick(30);
		assertEquals(List.of(), world.commandsOf("pushed"));
		assertEquals(List.of(), world.commandsOf("inFan"));
		assertEquals("(4.2, 0.3, 0.0)", pushed.m_20184_().toString());
	}

	// Each of the three areas below holds the other two effect entities, the mob and the stone.
	private void castAllModes() {
		world.mob("m", 1, 64, 3);
		world.set(0, 65, 3, TestWorld.STONE);
		cast("1");
		cast("2");
		cast("3");
		// 30 ticks reach every strike: the fan and laser at life 5 and the cube at life 30.
		world.tick(30);
	}

	@Test
	void noModeBreaksBlocksWhileWorldDestructionIsOff() {
		world.worldDestruction(false);
		castAllModes();
		// Every mode has struck by now, yet the stone at 0, 65, 3 remains.
		assertFalse(world.isAir(0, 65, 3));
	}

	@Test
	void noModeDamagesItsOwnType() {
		castAllModes();
		// 'm' gets three commands, one per mode, while the FX log holds no /cursedfate command, so
		// no effect entity damaged another.
		assertEquals(3, world.commandsOf("m").size());
		assertTrue(world.commandsOf(FX).stream().noneMatch(c -> c.startsWith("/cursedfate")), world.commandsOf(FX).toString());
	}
}
