// Stand-in of Minecraft 1.20.1: the font; no text is drawn here.
package net.minecraft.client.gui;

public class Font {
}
