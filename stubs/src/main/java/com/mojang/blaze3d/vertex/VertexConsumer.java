// Stand-in of Minecraft 1.20.1: where drawn vertices go; here only their positions.
package com.mojang.blaze3d.vertex;

public interface VertexConsumer {
	void vertex(double x, double y, double z);
}
