// Stand-in of Minecraft 1.20.1: where an item is drawn.
package net.minecraft.world.item;

public enum ItemDisplayContext {
	NONE, THIRD_PERSON_RIGHT_HAND, FIRST_PERSON_RIGHT_HAND, HEAD, GUI, GROUND, FIXED
}
