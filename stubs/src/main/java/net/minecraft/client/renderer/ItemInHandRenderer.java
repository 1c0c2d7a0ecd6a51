// Stand-in of Minecraft 1.20.1: draws held items; nothing here draws through it.
package net.minecraft.client.renderer;

public class ItemInHandRenderer {
}
