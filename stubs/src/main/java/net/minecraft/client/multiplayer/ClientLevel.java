// Stand-in of Minecraft 1.20.1: the client's world; its entities mirror the server's by id.
package net.minecraft.client.multiplayer;

import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;

public class ClientLevel extends Level {
	public ClientLevel(GameRules gameRules) {
		super(true, gameRules);
	}
}
