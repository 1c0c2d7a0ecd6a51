// Stand-in of Minecraft 1.20.1: tells a client which hotbar slot is selected.
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.Packet;

public record ClientboundSetCarriedItemPacket(int slot) implements Packet {
}
