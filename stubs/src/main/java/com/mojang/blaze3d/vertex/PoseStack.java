// Stand-in of Minecraft 1.20.1: a stack of 4x4 transforms applied to drawn vertices.
package com.mojang.blaze3d.vertex;

import java.util.ArrayDeque;
import java.util.Deque;

public class PoseStack {
	/**
	 * Each entry holds only a row-major pose matrix; Minecraft's PoseStack entries also carry a
	 * normal matrix, which this stub does not keep.
	 */
	private final Deque<double[]> poses = new ArrayDeque<>();

	public PoseStack() {
		poses.push(new double[] {1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1});
	}

	public void m_85836_() {
		poses.push(poses.peek().clone());
	}

	public void m_85849_() {
		poses.pop();
	}

	public void m_85841_(float x, float y, float z) {
		multiply(new double[] {x, 0, 0, 0, 0, y, 0, 0, 0, 0, z, 0, 0, 0, 0, 1});
	}

	public void translate(double x, double y, double z) {
		multiply(new double[] {1, 0, 0, x, 0, 1, 0, y, 0, 0, 1, z, 0, 0, 0, 1});
	}

	/**
	 * Rotates by angle radians about axis 0 (x), 1 (y) or 2 (z).
	 */
	public void rotate(double angle, int axis) {
		double c = Math.cos(angle);
		double s = Math.sin(angle);
		multiply(switch (axis) {
			case 0 -> new double[] {1, 0, 0, 0, 0, c, -s, 0, 0, s, c, 0, 0, 0, 0, 1};
			case 1 -> new double[] {c, 0, s, 0, 0, 1, 0, 0, -s, 0, c, 0, 0, 0, 0, 1};
			default -> new double[] {c, -s, 0, 0, s, c, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1};
		});
	}

	public double[] transform(double x, double y, double z) {
		double[] m = poses.peek();
		return new double[] {m[0] * x + m[1] * y + m[2] * z + m[3], m[4] * x + m[5] * y + m[6] * z + m[7], m[8] * x + m[9] * y + m[10] * z + m[11]};
	}

	private void multiply(double[] by) {
		double[] m = poses.pop();
		double[] result = new double[16];
		for (int row = 0; row < 4; row++) {
			for (int col = 0; col < 4; col++) {
				for (int k = 0; k < 4; k++)
					result[row * 4 + col] += m[row * 4 + k] * by[k * 4 + col];
			}
		}
		poses.push(result);
	}
}
