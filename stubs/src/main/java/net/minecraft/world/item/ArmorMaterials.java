// Stand-in of Minecraft 1.20.1: the vanilla armour materials that the code names.
package net.minecraft.world.item;

public enum ArmorMaterials implements ArmorMaterial {
	DIAMOND
}
