/*
 * Builds and draws a static entity model of flat panels: six wing sheets fanned behind the torso,
 * a head made of four stacked panels, and two small wing sheets on each arm. createBodyLayer
 * describes the part tree and a 128 by 128 texture sheet. The constructor binds the six named
 * top-level parts from a root baked from that tree. Rendering draws those parts unchanged, since
 * the per-frame pose hook is empty.
 */
package com.dalsavan.client.model;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;

public class Modelangel_strong_v3<T extends Entity> extends EntityModel<T> {
	/**
	 * Layer key under the dalsavan namespace with path modelangel_strong_v_3, distinct from the
	 * other model classes in this package.
	 */
	public static final ModelLayerLocation LAYER_LOCATION = new ModelLayerLocation(new ResourceLocation("dalsavan", "modelangel_strong_v_3"), "main");
	/**
	 * Six top-level part handles, assigned only in the constructor and used only when rendering.
	 */
	public final ModelPart Body;
	public final ModelPart Head;
	public final ModelPart RightArm;
	public final ModelPart LeftArm;
	public final ModelPart RightLeg;
	public final ModelPart LeftLeg;

	/**
	 * The lookup names must be exactly the ones createBodyLayer adds to the root; a renamed part
	 * there leaves its lookup here unmatched.
	 */
	public Modelangel_strong_v3(ModelPart root) {
		this.Body = root.m_171324_("Body");
		this.Head = root.m_171324_("Head");
		this.RightArm = root.m_171324_("RightArm");
		this.LeftArm = root.m_171324_("LeftArm");
		this.RightLeg = root.m_171324_("RightLeg");
		this.LeftLeg = root.m_171324_("LeftLeg");
	}

	public static LayerDefinition createBodyLayer() {
		MeshDefinition meshdefinition = new MeshDefinition();
		PartDefinition partdefinition = meshdefinition.m_171576_();

		// Body is an empty holder posed at the origin; all of its visible geometry comes from the
		// six wing children.
		PartDefinition Body = partdefinition.m_171599_("Body", CubeListBuilder.m_171558_(), PartPose.m_171419_(0.0F, 0.0F, 0.0F));

		// Right wing sheets, each 0.01 deep and yawed by 0.3491, 0.4363 and 0.2618 rad (about 20°,
		// 25° and 15°). The first two pivot at (-2.1, -2.2624, 3.6363); Rwing1 pivots 2 units
		// lower.
		Body.m_171599_("Rwing3_r1", CubeListBuilder.m_171558_().m_171514_(64, 0).m_171488_(-23.0F, -5.733F, 0.4375F, 23.0F, 23.0F, 0.01F, new CubeDeformation(0.0F)), PartPose.m_171423_(-2.1F, -2.2624F, 3.6363F, 0.0F, 0.3491F, 0.0F));

		Body.m_171599_("Rwing2_r1", CubeListBuilder.m_171558_().m_171514_(0, 23).m_171488_(-39.2352F, 3.2669F, 0.4986F, 32.0F, 23.0F, 0.01F, new CubeDeformation(0.0F)), PartPose.m_171423_(-2.1F, -2.2624F, 3.6363F, 0.0F, 0.4363F, 0.0F));

		Body.m_171599_("Rwing1_r1", CubeListBuilder.m_171558_().m_171514_(0, 46).m_171488_(-29.9659F, 5.2669F, 0.1787F, 26.0F, 24.0F, 0.01F, new CubeDeformation(0.0F)), PartPose.m_171423_(-2.1F, -0.2624F, 3.6363F, 0.0F, 0.2618F, 0.0F));

		// Left sheets copy the right sheets' boxes with negated yaw and separate pivots. Lwing3
		// pivots at z 11.9363, Lwing2 at (43.85, -2.2624, 25.0863) and Lwing1 at (34.9, -0.2624,
		// 13.5363).
		Body.m_171599_("Lwing3_r1", CubeListBuilder.m_171558_().m_171514_(64, 23).m_171488_(-23.0F, -5.733F, 0.4375F, 23.0F, 23.0F, 0.01F, new CubeDeformation(0.0F)), PartPose.m_171423_(23.4F, -2.2624F, 11.9363F, 0.0F, -0.3491F, 0.0F));

		Body.m_171599_("Lwing2_r1", CubeListBuilder.m_171558_().m_171514_(0, 0).m_171488_(-39.2352F, 3.2669F, 0.4986F, 32.0F, 23.0F, 0.01F, new CubeDeformation(0.0F)), PartPose.m_171423_(43.85F, -2.2624F, 25.0863F, 0.0F, -0.4363F, 0.0F));

		Body.m_171599_("Lwing1_r1", CubeListBuilder.m_171558_().m_171514_(52, 46).m_171488_(-29.9659F, 5.2669F, 0.1787F, 26.0F, 24.0F, 0.01F, new CubeDeformation(0.0F)), PartPose.m_171423_(34.9F, -0.2624F, 13.5363F, 0.0F, -0.2618F, 0.0F));

		// All four head boxes start at z 6. The first three are 0.01 deep: x -13 to 0 by y -13 to
		// -1, x 0 to 9 by y -13 to -3, and x -9 to 9 by y -24 to -13.
		partdefinition.m_171599_("Head", CubeListBuilder.m_171558_().m_171514_(36, 70).m_171488_(-13.0F, -13.0F, 6.0F, 13.0F, 12.0F, 0.01F, new CubeDeformation(0.0F))
		.m_171514_(62, 70).m_171488_(0.0F, -13.0F, 6.0F, 9.0F, 10.0F, 0.01F, new CubeDeformation(0.0F))
		.m_171514_(0, 70).m_171488_(-9.0F, -24.0F, 6.0F, 18.0F, 11.0F, 0.01F, new CubeDeformation(0.0F))
		.m_171514_(0, 83).m_171488_(-11.25F, -24.0F, 6.0F, 22.0F, 23.0F, 0.0F, new CubeDeformation(0.0F)), PartPose.m_171419_(0.0F, 0.0F, 0.0F));

		// Each arm pivot, (-5, 2, 0) on the right and (5, 2, 0) on the left, holds no boxes, only
		// two miniwing sheets.
		PartDefinition RightArm = partdefinition.m_171599_("RightArm", CubeListBuilder.m_171558_(), PartPose.m_171419_(-5.0F, 2.0F, 0.0F));

		// The miniwing boxes are 0.01 wide in x. The left-side copies flip the sign of the x pivot
		// and of the y and z rotations, for example -0.7986 becomes 0.7986.
		RightArm.m_171599_("miniwing2_r1", CubeListBuilder.m_171558_().m_171514_(62, 80).m_171488_(-0.01F, -6.0F, -2.0F, 0.01F, 10.0F, 4.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(-1.0F, -4.3F, 1.25F, -0.6976F, -0.5012F, 0.0502F));

		RightArm.m_171599_("miniwing1_r1", CubeListBuilder.m_171558_().m_171514_(80, 70).m_171488_(-0.01F, -3.5F, -1.0F, 0.01F, 6.0F, 3.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(-1.85F, -2.0607F, 1.9749F, -0.6606F, -0.7986F, -0.1401F));

		PartDefinition LeftArm = partdefinition.m_171599_("LeftArm", CubeListBuilder.m_171558_(), PartPose.m_171419_(5.0F, 2.0F, 0.0F));

		LeftArm.m_171599_("miniwing4_r1", CubeListBuilder.m_171558_().m_171514_(70, 80).m_171488_(-0.01F, -6.0F, -2.0F, 0.01F, 10.0F, 4.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(1.0F, -4.3F, 1.25F, -0.6976F, 0.5012F, -0.0502F));

		LeftArm.m_171599_("miniwing3_r1", CubeListBuilder.m_171558_().m_171514_(78, 80).m_171488_(0.69F, -3.5F, -1.0F, 0.01F, 6.0F, 3.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(1.15F, -2.0607F, 1.9749F, -0.6606F, 0.7986F, 0.1401F));

		// The legs have no geometry; they are kept so the constructor can bind RightLeg and
		// LeftLeg by name.
		partdefinition.m_171599_("RightLeg", CubeListBuilder.m_171558_(), PartPose.m_171419_(-2.0F, 12.0F, 0.0F));

		partdefinition.m_171599_("LeftLeg", CubeListBuilder.m_171558_(), PartPose.m_171419_(2.0F, 12.0F, 0.0F));

		// The texture is 128 by 128 and must hold every box offset used above.
		return LayerDefinition.m_171565_(meshdefinition, 128, 128);
	}

	/**
	 * Because the body is empty, the entity, limb, age and head-angle arguments have no effect,
	 * and the poses from createBodyLayer persist.
	 */
	@Override
	public void m_6973_(T entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
		// static model, no animation
	}

	/**
	 * Forwards identical light, overlay and colour arguments to the six root parts in field order;
	 * the child sheets go with their parents.
	 */
	@Override
	public void m_7695_(PoseStack poseStack, VertexConsumer vertexConsumer, int packedLight, int packedOverlay, float dRed, float dGreen, float dBlue, float dAlpha) {
		Body.m_104306_(poseStack, vertexConsumer, packedLight, packedOverlay, dRed, dGreen, dBlue, dAlpha);
		Head.m_104306_(poseStack, vertexConsumer, packedLight, packedOverlay, dRed, dGreen, dBlue, dAlpha);
		RightArm.m_104306_(poseStack, vertexConsumer, packedLight, packedOverlay, dRed, dGreen, dBlue, dAlpha);
		LeftArm.m_104306_(poseStack, vertexConsumer, packedLight, packedOverlay, dRed, dGreen, dBlue, dAlpha);
		RightLeg.m_104306_(poseStack, vertexConsumer, packedLight, packedOverlay, dRed, dGreen, dBlue, dAlpha);
		LeftLeg.m_104306_(poseStack, vertexConsumer, packedLight, packedOverlay, dRed, dGreen, dBlue, dAlpha);
	}
}
