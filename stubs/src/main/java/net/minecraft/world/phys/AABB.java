// Stand-in of Minecraft 1.20.1: an axis-aligned box.
package net.minecraft.world.phys;

import net.minecraft.core.BlockPos;

import java.util.Optional;

public class AABB {
	public final double minX;
	public final double minY;
	public final double minZ;
	public final double maxX;
	public final double maxY;
	public final double maxZ;

	public AABB(double x1, double y1, double z1, double x2, double y2, double z2) {
		this.minX = Math.min(x1, x2);
		this.minY = Math.min(y1, y2);
		this.minZ = Math.min(z1, z2);
		this.maxX = Math.max(x1, x2);
		this.maxY = Math.max(y1, y2);
		this.maxZ = Math.max(z1, z2);
	}

	public AABB(Vec3 a, Vec3 b) {
		this(a.f_82479_, a.f_82480_, a.f_82481_, b.f_82479_, b.f_82480_, b.f_82481_);
	}

	public AABB(BlockPos pos) {
		this(pos.m_123341_(), pos.m_123342_(), pos.m_123343_(), pos.m_123341_() + 1, pos.m_123342_() + 1, pos.m_123343_() + 1);
	}

	public AABB m_82369_(Vec3 by) {
		return new AABB(minX + Math.min(0, by.f_82479_), minY + Math.min(0, by.f_82480_), minZ + Math.min(0, by.f_82481_), maxX + Math.max(0, by.f_82479_), maxY + Math.max(0, by.f_82480_), maxZ + Math.max(0, by.f_82481_));
	}

	public AABB m_82377_(double x, double y, double z) {
		return new AABB(minX - x, minY - y, minZ - z, maxX + x, maxY + y, maxZ + z);
	}

	public AABB m_82400_(double by) {
		return m_82377_(by, by, by);
	}

	public Vec3 m_82399_() {
		return new Vec3((minX + maxX) / 2, (minY + maxY) / 2, (minZ + maxZ) / 2);
	}

	public boolean intersects(AABB o) {
		return minX < o.maxX && maxX > o.minX && minY < o.maxY && maxY > o.minY && minZ < o.maxZ && maxZ > o.minZ;
	}

	/**
	 * Where the segment enters the box through a face it moves into; empty from inside, as in the
	 * game.
	 */
	public Optional<Vec3> m_82371_(Vec3 from, Vec3 to) {
		Vec3 d = to.m_82546_(from);
		double best = 1.0;
		boolean hit = false;
		double[] start = {from.f_82479_, from.f_82480_, from.f_82481_};
		double[] delta = {d.f_82479_, d.f_82480_, d.f_82481_};
		double[] min = {minX, minY, minZ};
		double[] max = {maxX, maxY, maxZ};
		for (int axis = 0; axis < 3; axis++) {
			if (Math.abs(delta[axis]) < 1.0E-7)
				continue;
			double t = ((delta[axis] > 0 ? min[axis] : max[axis]) - start[axis]) / delta[axis];
			if (t < 0 || t >= best)
				continue;
			boolean inside = true;
			for (int other = 0; other < 3; other++) {
				double at = start[other] + delta[other] * t;
				if (other != axis && (at < min[other] - 1.0E-7 || at > max[other] + 1.0E-7))
					inside = false;
			}
			if (inside) {
				best = t;
				hit = true;
			}
		}
		return hit ? Optional.of(from.m_82549_(d.m_82490_(best))) : Optional.empty();
	}
}
