package com.dalsavan;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.dalsavan.entity.RoslonFxEntity5Entity;
import com.dalsavan.procedures.RoslonFxEntity5SpawnProcedure;

import java.util.Collections;
import java.util.List;

import org.junit.jupiter.api.Test;

class RoslonFxEntity5Test {
	private static final String FX = "entity.dalsavan.roslon_fx_entity_5";
	private static final List<String> STATUSES = List.of("/effect give @s cursedfate:ability_disable 1 0 true", "/effect give @s minecraft:slowness 1 1 true");

	private final TestWorld world = new TestWorld();

	@Test
	void zoneOnTheAimedGroundGrowsDisablesInsideUntil740AndGoesAt800() {
		world.floor(2, 64);
		world.dev.m_146926_(45);
		// Two zones on one spot: each must skip the other.
		RoslonFxEntity5SpawnProcedure.execute(world.dev, "1", 0);
		RoslonFxEntity5SpawnProcedure.execute(world.dev, "1", 0);
		RoslonFxEntity5Entity zone = world.all(RoslonFxEntity5Entity.class).get(0);
		assertEquals(List.of(0.5, 64.05, 1.5), List.of(zone.m_20185_(), zone.m_20186_(), zone.m_20189_()));
		// 10 blocks out is reached at life 27 (45 * 27 / 120 >= 10).
		world.mob("inside", 10.5, 64.05, 1.5);
		// Inside the box, outside the ellipsoid: (35² + 35²) / 45² > 1.
		world.mob("corner", 35.5, 64.05, 36.5);

		world.tick(27);
		assertEquals(List.of(), world.commandsOf("inside"));
		world.tick(1);
		// Each zone gives both statuses.
		assertEquals(List.of(STATUSES.get(0), STATUSES.get(1), STATUSES.get(0), STATUSES.get(1)), world.commandsOf("inside"));
		// The 740th tick is life 739, the last active one.
		world.tick(712);
		assertEquals(713 * 4, world.commandsOf("inside").size());
		world.tick(1);
		assertEquals(713 * 4, world.commandsOf("inside").size());
		// Life counts from 0 here, so life 800 is the 801st tick.
		world.tick(59);
		assertEquals(2, world.all(RoslonFxEntity5Entity.class).size());
		world.tick(1);
		assertEquals(List.of(), world.all(RoslonFxEntity5Entity.class));

		assertEquals(List.of(), world.commandsOf("corner"));
		assertEquals(List.of(), world.commandsOf("Dev"));
		assertEquals(Collections.nCopies(2, "/photon fx photon:angel_ability1_7 entity @s 0 0 0 0 0 0 1 1 1 0 false false none"), world.commandsOf(FX));
	}
}
