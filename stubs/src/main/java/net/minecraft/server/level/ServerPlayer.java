// Stand-in of Minecraft 1.20.1: a player on the server.
package net.minecraft.server.level;

import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {
	public final ServerGamePacketListenerImpl f_8906_ = new ServerGamePacketListenerImpl();
	private final int permissionLevel;

	public ServerPlayer(ServerLevel level, String name, int permissionLevel) {
		super(level, name);
		// Fixed here; the game reads it from the operator list.
		this.permissionLevel = permissionLevel;
	}

	@Override
	public int permissionLevel() {
		return permissionLevel;
	}
}
