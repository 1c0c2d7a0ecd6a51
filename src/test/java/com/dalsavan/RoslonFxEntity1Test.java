/*
 * Drives RoslonFxEntity1SpawnProcedure in a fresh TestWorld and steps ticks to check each mode of
 * the spawned effect entity: a following shield, a fixed shield, a target-seeking star and a
 * sphere. Results are read back from positions, liveness, persistent data and TestWorld's per-name
 * command log, where FX is the effect entities' own log. Tick calls add up, so every asserted
 * boundary, such as the star at tick 20 or the end at tick 60, depends on the exact sum of the
 * calls before it.
 */
package com.dalsavan;

import static com.dalsavan.TestWorld.assertAt;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dalsavan.TestWorld.TestArrow;
import com.dalsavan.TestWorld.TestMob;
import com.dalsavan.entity.RoslonFxEntity1Entity;
import com.dalsavan.init.CursedfateRoslonAngelModEntities;
import com.dalsavan.procedures.RoslonFxEntity1SpawnProcedure;

import java.util.List;

import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;

import org.junit.jupiter.api.Test;

class RoslonFxEntity1Test {
	/**
	 * These are the exact photon commands expected in the FX log, and DISABLE is the one expected
	 * on targets.
	 */
	static final String FX = "entity.dalsavan.roslon_fx_entity_1";
	static final String SHIELD = "/photon fx photon:angel_ability1_1 entity @s", STAR = "/photon fx photon:angel_ability1_2 entity @s";
	static final String DISABLE = "/effect give @s cursedfate:ability_disable 5 0 true";
	private final TestWorld world = new TestWorld();

	private List<RoslonFxEntity1Entity> fx() {
		return world.all(RoslonFxEntity1Entity.class);
	}

	@Test
	void mode1ShieldFollowsCasterRemovesProjectilesInItsPlateFiresOneStarAt20AndEndsAt60() {
		// The mode string selects the behaviour and the last argument is the base damage.
		RoslonFxEntity1SpawnProcedure.execute(world.dev, "1", 10);
		world.tick(1);
		Entity shield = fx().get(0);
		// After one tick the shield sits in front of the caster, 65.62 high and 2.25 along +z.
		assertAt(shield, 0, 65.62, 2.25);
		world.dev.m_6021_(3, 64, 0);
		// 'in' is 0.15 past the shield's z and inside its plate, while 'behind' is 0.45 past it.
		// Only 'in' should be removed on the next tick.
		TestArrow in = world.add(TestWorld.ARROW, "in", 3.5, 65.2, 2.4), behind = world.add(TestWorld.ARROW, "behind", 3, 65.62, 2.7);
		world.tick(1);
		assertAt(shield, 3, 65.62, 2.25);
		assertFalse(in.m_6084_());
		assertTrue(behind.m_6084_());
		// The total is now 19 ticks with the shield alone. Tick 20 adds the star, giving two
		// entities.
		world.tick(17);
		assertEquals(1, fx().size());
		world.tick(1);
		assertEquals(2, fx().size());
		// After 59 ticks the shield still lives, and tick 60 ends it.
		world.tick(39);
		assertTrue(shield.m_6084_());
		world.tick(1);
		assertFalse(shield.m_6084_());
		// One star, which found nothing and timed out.
		assertEquals(List.of(SHIELD, STAR, "/photon fx remove entity @s false photon:angel_ability1_2"), world.commandsOf(FX));
	}

	@Test
	void mode2ShieldStaysWhereItWasPlacedFiresAtLife1AndEndsAt60() {
		// In mode 2 the star already exists after the first tick, and the shield stays where it
		// was placed when the caster moves.
		RoslonFxEntity1SpawnProcedure.execute(world.dev, "2", 10);
		world.tick(1);
		Entity shield = fx().get(0);
		assertEquals(2, fx().size());
		world.dev.m_6021_(5, 64, 5);
		// After 1 + 58 = 59 ticks the shield is still at its placed spot, and the 60th tick ends
		// it.
		world.tick(58);
		assertAt(shield, 0, 65.62, 2.25);
		world.tick(1);
		assertFalse(shield.m_6084_());
	}

	@Test
	void mode3StarStopsOnTheNearestLivingTargetAndDisablesTheAreaWithBoostedDamage() {
		// A boost of 2 turns base damage 10 into the 12 seen in the hit commands. Dev gets one
		// command that reads the boost.
		world.innateBoost(2);
		// 'near' lies 0.36 from 'far', and both are inside the area hit around the stop point.
		// 'out' lies about 2.7 past 'near' along z, beyond that area.
		TestMob far = world.mob("far", 0, 64, 10), near = world.mob("near", 0.3, 64, 9.8), out = world.mob("out", 0, 64, 12.5);
		RoslonFxEntity1SpawnProcedure.execute(world.dev, "3", 10);
		// The caster moves next to the targets, yet its only logged command is the boost read, so
		// the hit skips its owner.
		world.dev.m_6021_(2, 64, 10);
		world.tick(14);
		Entity star = fx().get(0);
		// The star stops at near's x and z, at height 64.9.
		assertAt(star, near.m_20185_(), 64.9, near.m_20189_());
		List<String> hit = List.of("/cursedfate Addon DealDamageInnate @s Dev 12", DISABLE);
		assertEquals(hit, world.commandsOf("near"));
		assertEquals(hit, world.commandsOf("far"));
		assertEquals(List.of(), world.commandsOf("out"));
		assertEquals(List.of("/cursedfate Datapack ReturnAndPrint @s InnateDamageBoost"), world.commandsOf("Dev"));
		// The star still lives after 28 ticks and ends on the 29th. The hit removes neither 'far'
		// nor 'out'.
		world.tick(14);
		assertTrue(star.m_6084_());
		world.tick(1);
		assertFalse(star.m_6084_());
		assertTrue(far.m_6084_() && out.m_6084_());
		assertEquals(List.of(STAR, "/photon fx remove entity @s false photon:angel_ability1_2"), world.commandsOf(FX));
	}

	@Test
	void mode4SphereRemovesProjectilesAndGuardsItsOwnerNearItOnlyInLives30To149() {
		// Base damage 0. The sphere sits at 0, 65, 0, and the arrow 2 blocks away is inside its
		// 3-block radius.
		RoslonFxEntity1SpawnProcedure.execute(world.dev, "4", 0);
		TestArrow early = world.add(TestWorld.ARROW, "early", 2, 65, 0);
		// Through 29 ticks nothing is removed and Dev has no such effect. The 30th tick opens the
		// active window.
		world.tick(29);
		Entity sphere = fx().get(0);
		assertAt(sphere, 0, 65, 0);
		assertTrue(early.m_6084_());
		assertNull(world.dev.m_21124_(MobEffects.f_19606_));
		world.tick(1);
		assertFalse(early.m_6084_());
		assertNotNull(world.dev.m_21124_(MobEffects.f_19606_));
		// Out of the 3-block radius, the 5-tick resistance is not renewed.
		world.dev.m_6021_(10, 64, 0);
		world.tick(6);
		assertNull(world.dev.m_21124_(MobEffects.f_19606_));
		// The late arrow is added after 149 ticks, when the window has passed, so it survives. The
		// sphere lives through 159 ticks and ends on the 160th.
		world.tick(113);
		TestArrow late = world.add(TestWorld.ARROW, "late", 2, 65, 0);
		world.tick(10);
		assertTrue(late.m_6084_() && sphere.m_6084_());
		world.tick(1);
		assertFalse(sphere.m_6084_());
		assertEquals(List.of("/photon fx photon:angel_ability1_3 entity @s"), world.commandsOf(FX));
	}

	@Test
	void unknownModeOnlyCountsLife() {
		// A null mode and the unmapped "5" both spawn an entity that stays put and only adds one
		// to AngelLife each tick, reaching 200 after 200 ticks, with no commands.
		RoslonFxEntity1SpawnProcedure.execute(world.dev, null, 10);
		RoslonFxEntity1SpawnProcedure.execute(world.dev, "5", 10);
		world.tick(200);
		for (Entity e : fx()) {
			assertAt(e, 0, 64, 0);
			assertEquals(200, e.getPersistentData().m_128451_("AngelLife"));
		}
		assertEquals(2, fx().size());
		assertEquals(List.of(), world.commandsOf(FX));
	}

	@Test
	void starOfAnOwnerGoneOrMalformedOnlyDisables() {
		// caster is removed before its star flies, and the second star's owner id is replaced by
		// an unparsable string. Both stars still give the disable but issue no damage command.
		TestMob caster = world.mob("caster", 0, 64, 0);
		world.mob("t1", 0, 64, 6);
		world.mob("t2", 10, 64, 6);
		RoslonFxEntity1SpawnProcedure.execute(caster, "3", 10);
		caster.m_146870_();
		world.dev.m_6021_(10, 64, 0);
		RoslonFxEntity1SpawnProcedure.execute(world.dev, "3", 10);
		fx().get(1).getPersistentData().m_128359_("AngelOwnerUUID", "not-a-uuid");
		world.tick(20);
		assertEquals(List.of(DISABLE), world.commandsOf("t1"));
		assertEquals(List.of(DISABLE), world.commandsOf("t2"));
	}

	@Test
	void starFliesThroughAnotherEntityOfItsOwnType() {
		// An effect entity of the same type stands on the path at z 5. The star passes it and hits
		// 't' with the unboosted 10.
		world.add(CursedfateRoslonAngelModEntities.ROSLON_FX_ENTITY_1.get(), "", 0, 64, 5);
		world.mob("t", 0, 64, 10);
		RoslonFxEntity1SpawnProcedure.execute(world.dev, "3", 10);
		world.tick(20);
		assertEquals(List.of("/cursedfate Addon DealDamageInnate @s Dev 10", DISABLE), world.commandsOf("t"));
	}
}
