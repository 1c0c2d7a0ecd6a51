/*
 * Checks RoslonFxEntity4 anchors. Mode 1 keeps ahead of the owner's eye and fires straight shots.
 * Mode 3 fires four homing shots at the marked mob with the highest ANGELTARGET amplifier within
 * 48 blocks. Shots are entities of the same type logged under FX, so 'added' log lines and photon
 * start commands count them. Damage is the base plus a share of the innate boost, which the tests
 * read from the command suffixes.
 */
package com.dalsavan;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dalsavan.entity.RoslonFxEntity4Entity;
import com.dalsavan.init.CursedfateRoslonAngelModMobEffects;
import com.dalsavan.procedures.RoslonFxEntity4SpawnProcedure;

import java.util.Collections;
import java.util.List;

import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;

import org.junit.jupiter.api.Test;

class RoslonFxEntity4Test {
	private static final String FX = "entity.dalsavan.roslon_fx_entity_4";

	private final TestWorld world = new TestWorld();

	/**
	 * Marks an entity with ANGELTARGET for 1000 ticks at the given amplifier, which is what homing
	 * shots rank targets by.
	 */
	private static void mark(LivingEntity entity, int amplifier) {
		entity.m_7292_(new MobEffectInstance(CursedfateRoslonAngelModMobEffects.ANGELTARGET.get(), 1000, amplifier, false, false));
	}

	private int started(String fx) {
		// Every effect faces along +z, where the owner looks, which is -90 degrees about y.
		return Collections.frequency(world.commandsOf(FX), "/photon fx photon:" + fx + " entity @s 0 0 0 0 -90 0 1 1 1 0 false false none");
	}

	/**
	 * damage is the formatted text, so "8", "10.50" and "14.25" must match the command exactly.
	 */
	private static List<String> damage(String damage, int times) {
		return Collections.nCopies(times, "/cursedfate Addon DealDamageInnate @s Dev " + damage);
	}

	@Test
	void anchorsFireStraightAndHomingShotsThatDamageWithTheBoost() {
		// With boost 25 and base 8, straight hits read 10.50 and homing hits read 14.25.
		world.innateBoost(25);
		mark(world.mob("target", 0, 64, 20), 0);
		RoslonFxEntity4SpawnProcedure.execute(world.dev, "1", 8);
		RoslonFxEntity4SpawnProcedure.execute(world.dev, "3", 8);
		List<RoslonFxEntity4Entity> anchors = world.all(RoslonFxEntity4Entity.class);
		RoslonFxEntity4Entity straight = anchors.get(0), homing = anchors.get(1);

		world.tick(1);
		// The owner moves to z -3, so the straight anchor's expected z is -3 + 1.2 = -1.8.
		world.dev.m_6021_(0, 64, -3);
		world.tick(1);
		// Mode 1 keeps 1.2 ahead of the owner's eye.
		assertEquals(-1.8, straight.m_20189_(), 1e-6);
		assertEquals(65.62, straight.m_20186_(), 1e-5);
		// A shot starts its effect the tick after it is fired: homing shots at life 10, 20, 30, 40.
		world.tick(38);
		assertEquals(3, started("angel_ability4_4"));
		world.tick(1);
		assertEquals(4, started("angel_ability4_4"));
		// The homing anchor lives through 41 + 18 = 59 ticks and ends on 60. The straight anchor
		// ends on 85.
		world.tick(18);
		assertTrue(homing.m_6084_());
		world.tick(1);
		assertFalse(homing.m_6084_());
		world.tick(24);
		assertTrue(straight.m_6084_());
		world.tick(1);
		assertFalse(straight.m_6084_());
		// The count is two anchors, 22 straight shots and 4 homing shots.
		assertEquals(2 + 22 + 4, Collections.frequency(world.server.log, "added " + FX));
		assertEquals(22, started("angel_ability4_2"));

		// 60 more ticks let every shot land or expire, leaving no entity of this type.
		world.tick(60);
		assertEquals(List.of(), world.all(RoslonFxEntity4Entity.class));
		// Straight shots add a tenth of the boost (8 + 2.5), homing shots a quarter (8 + 6.25).
		List<String> hits = world.commandsOf("target");
		assertEquals(damage("10.50", 22), hits.stream().filter(c -> c.endsWith("10.50")).toList());
		assertEquals(damage("14.25", 4), hits.stream().filter(c -> c.endsWith("14.25")).toList());
		assertEquals(26, hits.size());
		// The first FX command starts angel_ability4_1 at scale 0.500, unlike the shot effects,
		// which use scale 1.
		assertEquals("/photon fx photon:angel_ability4_1 entity @s 0 0 0 0 -90 0 0.500 0.500 0.500 0 false false none", world.commandsOf(FX).get(0));
		// Shots never damage each other, though later ones land where earlier ones still hang.
		assertEquals(List.of(), world.commandsOf(FX).stream().filter(c -> c.contains("DealDamageInnate")).toList());
	}

	@Test
	void homingShotsTakeTheHighestAmplifierNotTheOwnerNorAbilityMobs() {
		// Dev itself holds amplifier 2 but is never chosen.
		mark(world.dev, 2);
		mark(world.mob("high", -14, 64, 14), 2);
		mark(world.mob("low", 10, 64, 4), 0);
		// Closer than "high" with the same amplifier, so only its tag keeps it out.
		mark(world.add(TestWorld.ABILITY_MOB, "ability", 12, 64, 12), 2);
		world.mob("unmarked", 4, 64, 6);
		RoslonFxEntity4SpawnProcedure.execute(world.dev, "3", 8);

		world.tick(140);

		// 140 ticks cover all four homing shots, and each lands on 'high' with the unboosted 8.
		assertEquals(damage("8", 4), world.commandsOf("high"));
		for (String name : List.of("low", "ability", "unmarked"))
			assertEquals(List.of(), world.commandsOf(name), name);
	}

	@Test
	void homingTieGoesToTheCloserAndTargetsPast48BlocksAreIgnored() {
		// Both mobs have amplifier 1, and from the origin 'near' is about 11.7 blocks away and
		// 'farther' about 18.4. 'outOfRange' ranks higher but is 60 blocks away, beyond the
		// 48-block range.
		mark(world.mob("near", 10, 64, 6), 1);
		mark(world.mob("farther", -12, 64, 14), 1);
		mark(world.mob("outOfRange", -60, 64, 0), 2);
		RoslonFxEntity4SpawnProcedure.execute(world.dev, "3", 8);

		world.tick(140);

		assertEquals(damage("8", 4), world.commandsOf("near"));
		assertEquals(List.of(), world.commandsOf("farther"));
		assertEquals(List.of(), world.commandsOf("outOfRange"));
	}
}
