// Stand-in of Minecraft 1.20.1: another player, as the client sees them.
package net.minecraft.client.player;

import net.minecraft.client.multiplayer.ClientLevel;

public class RemotePlayer extends AbstractClientPlayer {
	public RemotePlayer(ClientLevel level, String name) {
		super(level, name);
	}
}
