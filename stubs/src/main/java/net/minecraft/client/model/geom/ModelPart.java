// Stand-in of Minecraft 1.20.1: a baked model part. Rendering draws each cube's eight corners, then the children.
package net.minecraft.client.model.geom;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;

public final class ModelPart {
	public float x;
	public float y;
	public float z;
	public float xRot;
	public float yRot;
	public float zRot;
	public boolean visible = true;
	private final List<Cube> cubes;
	private final Map<String, ModelPart> children;

	public ModelPart(List<Cube> cubes, Map<String, ModelPart> children) {
		this.cubes = cubes;
		this.children = children;
	}

	public ModelPart m_171324_(String name) {
		ModelPart part = children.get(name);
		if (part == null)
			throw new NoSuchElementException("Can't find part " + name);
		return part;
	}

	public void setPose(PartPose pose) {
		x = pose.x();
		y = pose.y();
		z = pose.z();
		xRot = pose.xRot();
		yRot = pose.yRot();
		zRot = pose.zRot();
	}

	public void m_104315_(ModelPart other) {
		x = other.x;
		y = other.y;
		z = other.z;
		xRot = other.xRot;
		yRot = other.yRot;
		zRot = other.zRot;
		visible = other.visible;
	}

	public void m_104306_(PoseStack poseStack, VertexConsumer consumer, int packedLight, int packedOverlay, float red, float green, float blue, float alpha) {
		if (!visible || cubes.isEmpty() && children.isEmpty())
			return;
		poseStack.m_85836_();
		poseStack.translate(x / 16.0, y / 16.0, z / 16.0);
		poseStack.rotate(zRot, 2);
		poseStack.rotate(yRot, 1);
		poseStack.rotate(xRot, 0);
		// Emits only each cube's eight corner positions, ignoring light, overlay and colour; the
		// game emits textured faces carrying those attributes.
		for (Cube cube : cubes) {
			for (int corner = 0; corner < 8; corner++) {
				double[] at = poseStack.transform(((corner & 1) == 0 ? cube.minX : cube.maxX) / 16.0, ((corner & 2) == 0 ? cube.minY : cube.maxY) / 16.0, ((corner & 4) == 0 ? cube.minZ : cube.maxZ) / 16.0);
				consumer.vertex(at[0], at[1], at[2]);
			}
		}
		for (ModelPart child : children.values())
			child.m_104306_(poseStack, consumer, packedLight, packedOverlay, red, green, blue, alpha);
		poseStack.m_85849_();
	}

	public record Cube(float minX, float minY, float minZ, float maxX, float maxY, float maxZ) {
	}
}
