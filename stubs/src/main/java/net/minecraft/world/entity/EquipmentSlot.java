// Stand-in of Minecraft 1.20.1: an equipment slot; index is the slot's place in the armour list.
package net.minecraft.world.entity;

public enum EquipmentSlot {
	MAINHAND(0), OFFHAND(0), FEET(0), LEGS(1), CHEST(2), HEAD(3);

	private final int index;

	EquipmentSlot(int index) {
		this.index = index;
	}

	public int getIndex() {
		return index;
	}
}
