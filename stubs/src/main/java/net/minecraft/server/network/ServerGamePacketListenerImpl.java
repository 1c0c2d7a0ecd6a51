// Stand-in of Minecraft 1.20.1: a player's connection; in this one process it only knows the player's client, if any.
package net.minecraft.server.network;

import net.minecraft.client.Minecraft;
import net.minecraft.network.protocol.Packet;

public class ServerGamePacketListenerImpl {
	public Minecraft client;

	/**
	 * The client here draws no screen, so packets for it are dropped.
	 */
	public void m_9829_(Packet packet) {
	}
}
