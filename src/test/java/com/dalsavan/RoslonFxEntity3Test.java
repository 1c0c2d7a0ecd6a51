/*
 * Checks RoslonFxEntity3's two modes. Mode 1 is a controller that follows its caster and signals
 * markers, and mode 2 places a marker where the caster looks, which later explodes. The controller
 * signals only markers with the same owner, and a marker with no signal arms and explodes on its
 * own at life 155. Tests read positions, per-name command logs and air checks after exact tick
 * counts, so explosion and end times come from summing the tick calls.
 */
package com.dalsavan;

import static com.dalsavan.TestWorld.assertAt;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dalsavan.TestWorld.TestMob;
import com.dalsavan.entity.RoslonFxEntity3Entity;
import com.dalsavan.procedures.RoslonFxEntity3SpawnProcedure;

import java.util.List;

import net.minecraft.world.entity.Entity;

import org.junit.jupiter.api.Test;

class RoslonFxEntity3Test {
	static final String FX = "entity.dalsavan.roslon_fx_entity_3";
	private final TestWorld world = new TestWorld();

	/**
	 * Returns the newest RoslonFxEntity3Entity, relying on world.all listing entities in spawn
	 * order.
	 */
	private Entity cast(Entity caster, String mode, double damage) {
		RoslonFxEntity3SpawnProcedure.execute(caster, mode, damage);
		List<RoslonFxEntity3Entity> all = world.all(RoslonFxEntity3Entity.class);
		return all.get(all.size() - 1);
	}

	private static String photon(String fx) {
		return "/photon fx photon:angel_ability4_" + fx + " entity @s 0 0 0 0 0 0 1 1 1 0 false false none";
	}

	@Test
	void controllerSignalsOnlyItsOwnersMarkerWhichExplodesAndBreaksBlocksAboveIt() {
		// Boost 2 turns base damage 10 into 12 on the victim.
		world.innateBoost(2);
		// The stone under the marker at y 65 and the one beside it at 2, 66, 6 survive. The stone
		// at 0, 68, 6 above the marker breaks, but the obsidian at 1, 68, 6 does not.
		world.set(0, 65, 6, TestWorld.STONE);
		world.set(0, 68, 6, TestWorld.STONE);
		world.set(1, 68, 6, TestWorld.OBSIDIAN);
		world.set(2, 66, 6, TestWorld.STONE);
		world.mob("victim", 3, 66, 6);
		world.mob("far", -9, 66, 6);
		Entity controller = cast(world.dev, "1", 10);
		// The controller stands on the ray, so the marker lands on the block behind it.
		Entity marker = cast(world.dev, "2", 10);
		assertAt(marker, 0.5, 66.05, 6.5);
		// This marker belongs to 'other', so the controller never signals it. It still lives at
		// the end.
		Entity other = cast(world.mob("other", 10, 64, 0), "2", 10);
		world.tick(1);
		assertAt(controller, 0, 65.62, 2.25);
		// There is no damage through 1 + 103 = 104 ticks. The 105th tick brings the explosion
		// triggered by the controller.
		world.tick(103);
		assertEquals(List.of(), world.commandsOf("victim"));
		world.tick(1);
		assertEquals(List.of("/cursedfate Addon DealDamageInnate @s Dev 12"), world.commandsOf("victim"));
		assertEquals(List.of(), world.commandsOf("far"));
		assertTrue(world.isAir(0, 68, 6));
		assertFalse(world.isAir(1, 68, 6) || world.isAir(0, 65, 6) || world.isAir(2, 66, 6));
		// The controller lives through 105 + 25 = 130 ticks and ends on 131. The marker ends 24
		// ticks later, on 155.
		world.tick(25);
		assertTrue(controller.m_6084_());
		world.tick(1);
		assertFalse(controller.m_6084_());
		world.tick(23);
		assertTrue(marker.m_6084_());
		world.tick(1);
		assertFalse(marker.m_6084_());
		assertTrue(other.m_6084_());
		// The other marker armed itself at life 150; the controller, inside the blast, got no damage command.
		assertEquals(List.of(photon("5"), photon("6"), photon("6"), photon("7"), photon("7")), world.commandsOf(FX));
	}

	@Test
	void markerGoesUnderTheLookedAtEntityElseOnTheBlockElseOnTheColumnAtTheRayEndAndNotNearAnother() {
		world.set(0, 65, 20, TestWorld.STONE);
		world.set(-200, 70, 0, TestWorld.STONE);
		TestMob looked = world.mob("looked", 0, 64, 10);
		// The marker goes under the looked-at mob at 0.5, 64.05, 10.5. Once that mob is gone, it
		// goes on top of the stone at 0, 65, 20.
		assertAt(cast(world.dev, "2", 0), 0.5, 64.05, 10.5);
		looked.m_146870_();
		assertAt(cast(world.dev, "2", 0), 0.5, 66.05, 20.5);
		// The same aim again would land on the second marker, so no entity is added.
		cast(world.dev, "2", 0);
		assertEquals(2, world.all(RoslonFxEntity3Entity.class).size());
		// Yaw 90 aims along -x, and the marker lands on top of the stone column at -200, 70, 0.
		world.dev.m_146922_(90);
		assertAt(cast(world.dev, "2", 0), -199.5, 71.05, 0.5);
	}

	@Test
	void unknownModeOnlyCountsLife() {
		// Null and "3" only count Roslon3Life, which reaches 200 after 200 ticks.
		cast(world.dev, null, 10);
		cast(world.dev, "3", 10);
		world.tick(200);
		for (Entity e : world.all(RoslonFxEntity3Entity.class)) {
			assertAt(e, 0, 64, 0);
			assertEquals(200, e.getPersistentData().m_128451_("Roslon3Life"));
		}
		assertEquals(2, world.all(RoslonFxEntity3Entity.class).size());
		assertEquals(List.of(), world.commandsOf(FX));
	}

	@Test
	void ownerGoneOrMalformedNeitherSignalsNorDamagesButMarkersStillExplodeAt155() {
		world.set(0, 65, 6, TestWorld.STONE);
		world.set(30, 65, 6, TestWorld.STONE);
		world.set(30, 68, 6, TestWorld.STONE);
		world.mob("victim", 3, 66, 6);
		world.mob("victimOfGone", 33, 66, 6);
		TestMob gone = world.mob("gone", 30, 64, 0);
		cast(world.dev, "2", 10);
		cast(gone, "2", 10);
		gone.m_146870_();
		// The controller's owner id is malformed, so it signals nothing. 'gone' is discarded after
		// placing its marker near x 30.
		cast(world.dev, "1", 10).getPersistentData().m_128359_("Roslon3OwnerUUID", "not-a-uuid");
		// With no signal, both markers wait until tick 155. Dev's marker then hits 'victim' with
		// the unboosted 10, while the marker of the discarded owner breaks its block above but
		// damages no one.
		world.tick(154);
		assertEquals(List.of(), world.commandsOf("victim"));
		assertFalse(world.isAir(30, 68, 6));
		world.tick(1);
		assertEquals(List.of("/cursedfate Addon DealDamageInnate @s Dev 10"), world.commandsOf("victim"));
		assertEquals(List.of(), world.commandsOf("victimOfGone"));
		assertTrue(world.isAir(30, 68, 6));
	}

	@Test
	void explosionBreaksNoBlockWhileWorldDestructionIsOff() {
		world.worldDestruction(false);
		world.set(0, 65, 6, TestWorld.STONE);
		world.set(0, 68, 6, TestWorld.STONE);
		world.mob("victim", 3, 66, 6);
		cast(world.dev, "2", 10);
		// 155 ticks reach the self-triggered explosion: the victim gets one command, yet the stone
		// above stays.
		world.tick(155);
		assertEquals(1, world.commandsOf("victim").size());
		assertFalse(world.isAir(0, 68, 6));
	}
}
