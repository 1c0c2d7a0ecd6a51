// Stand-in of Minecraft 1.20.1: the item renderer; nothing here draws through it.
package net.minecraft.client.renderer.entity;

public class ItemRenderer {
}
