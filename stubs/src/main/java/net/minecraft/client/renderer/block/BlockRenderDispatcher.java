// Stand-in of Minecraft 1.20.1: the block renderer; nothing here draws through it.
package net.minecraft.client.renderer.block;

public class BlockRenderDispatcher {
}
