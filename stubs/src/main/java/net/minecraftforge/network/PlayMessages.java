// Stand-in of Forge 47: the message from which a client builds its copy of a spawned entity.
package net.minecraftforge.network;

import net.minecraft.world.entity.Entity;

public class PlayMessages {
	public static class SpawnEntity {
		public SpawnEntity(Entity entity) {
		}
	}
}
