// Stand-in of Minecraft 1.20.1: the six directions.
package net.minecraft.core;

public enum Direction {
	DOWN, UP, NORTH, SOUTH, WEST, EAST;

	private static final Direction[] BY_YAW = {SOUTH, WEST, NORTH, EAST};

	/**
	 * The horizontal direction a yaw faces: 0 is south, 90 west.
	 */
	public static Direction fromYRot(double yRot) {
		return BY_YAW[(int) Math.floor(yRot / 90.0 + 0.5) & 3];
	}
}
