package com.dalsavan;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.dalsavan.procedures.AngelTargetApplyProcedure;

import java.util.List;

import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

class TargetMarkingTest {
	private final TestWorld world = new TestWorld();

	/**
	 * A mob whose box centre lies `distance` from Dev's eye in the direction (pitch, yaw).
	 */
	private void mobAt(String name, float pitch, float yaw, double distance) {
		Vec3 centre = world.dev.m_146892_().m_82549_(Vec3.m_82498_(pitch, yaw).m_82490_(distance));
		world.mob(name, centre.f_82479_, centre.f_82480_ - 0.9, centre.f_82481_);
	}

	private void assertMarked(String name, String duration, int amplifier) {
		assertEquals(List.of("/effect give @s dalsavan:angeltarget " + duration + " " + amplifier + " true"), world.commandsOf(name), name);
	}

	@Test
	void marksEachLivingEntityInViewWithItsAngleTier() {
		// Looking straight down puts Dev's own body dead centre in the view.
		world.dev.m_146926_(90);
		mobAt("near", 85, 0, 20);
		mobAt("mid", 75, 90, 20);
		mobAt("wide", 60, 180, 20);
		mobAt("side", 30, 270, 20);
		// Inside the scan box but 70 blocks away.
		mobAt("far", 60, 0, 70);
		world.add(TestWorld.ABILITY_MOB, "ability", 0, 64 + 1.62F - 20.9, 0);

		AngelTargetApplyProcedure.execute(world.dev, 2.6);

		assertMarked("near", "3", 2);
		assertMarked("mid", "3", 1);
		assertMarked("wide", "3", 0);
		for (String name : List.of("side", "far", "ability", "Dev"))
			assertEquals(List.of(), world.commandsOf(name), name);
	}

	@Test
	void tiersEndAt10And20And40DegreesAroundTheLook() {
		// Looking to -X and 20 degrees up, so the edges lie off both axes; offsets are in pitch.
		world.dev.m_146922_(90);
		world.dev.m_146926_(-20);
		mobAt("in10", -20 + 9.9F, 90, 30);
		mobAt("out10", -20 - 10.1F, 90, 30);
		mobAt("in20", -20 + 19.9F, 90, 30);
		mobAt("out20", -20 - 20.1F, 90, 30);
		mobAt("in40", -20 + 39.9F, 90, 30);
		mobAt("out40", -20 - 40.1F, 90, 30);

		AngelTargetApplyProcedure.execute(world.dev, 0.2);

		assertMarked("in10", "1", 2);
		assertMarked("out10", "1", 1);
		assertMarked("in20", "1", 1);
		assertMarked("out20", "1", 0);
		assertMarked("in40", "1", 0);
		assertEquals(List.of(), world.commandsOf("out40"));
	}
}
