/*
 * Describes and draws a small static entity model whose visible pieces are a square ring of bars
 * above the head and two thin wing sheets on each arm. createBodyLayer defines the tree on a 32 by
 * 32 texture. The constructor binds the six named top-level parts from a root baked from it.
 * Rendering draws them in the poses the layer set, because the pose hook is empty.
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

public class Modelangel_weak<T extends Entity> extends EntityModel<T> {
	/**
	 * Layer key with path modelangel_weak in the dalsavan namespace, separate from the other
	 * models' keys.
	 */
	public static final ModelLayerLocation LAYER_LOCATION = new ModelLayerLocation(new ResourceLocation("dalsavan", "modelangel_weak"), "main");
	/**
	 * References to the six top-level parts, fixed in the constructor.
	 */
	public final ModelPart Body;
	public final ModelPart Head;
	public final ModelPart RightArm;
	public final ModelPart LeftArm;
	public final ModelPart RightLeg;
	public final ModelPart LeftLeg;

	/**
	 * Names looked up here must match those given to the root's children in createBodyLayer,
	 * including the empty Body and legs.
	 */
	public Modelangel_weak(ModelPart root) {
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

		// Body, posed at the origin, has neither boxes nor children here, so it draws nothing; it
		// is added only so the constructor can bind it.
		partdefinition.m_171599_("Body", CubeListBuilder.m_171558_(), PartPose.m_171419_(0.0F, 0.0F, 0.0F));

		// Three 1-unit-thick bars at y -12 to -11 form three sides of a square: side bars at x -4
		// to -3 and 3 to 4, each running from z -4 to 4, and a back bar from x -3 to 3 at z 3 to
		// 4.
		PartDefinition Head = partdefinition.m_171599_("Head", CubeListBuilder.m_171558_().m_171514_(0, 0).m_171488_(-4.0F, -12.0F, -4.0F, 1.0F, 1.0F, 8.0F, new CubeDeformation(0.0F))
		.m_171514_(0, 9).m_171488_(3.0F, -12.0F, -4.0F, 1.0F, 1.0F, 8.0F, new CubeDeformation(0.0F))
		.m_171514_(8, 18).m_171488_(-3.0F, -12.0F, 3.0F, 6.0F, 1.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.m_171419_(0.0F, 0.0F, 0.0F));

		// The 0.01 rotation of 3.1416 rad (180°) about y maps local (x, z) to (-x, -z). Box x -6
		// to 0 and z -4 to -3 become x 0 to 6 and z 3 to 4, and adding the pivot (-3, -10, -7)
		// gives x -3 to 3, z -4 to -3 and y -12 to -11, which closes the front of the ring.
		Head.m_171599_("halo4_r1", CubeListBuilder.m_171558_().m_171514_(18, 14).m_171488_(-6.0F, -2.0F, -4.0F, 6.0F, 1.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(-3.0F, -10.0F, -7.0F, 0.0F, 3.1416F, 0.0F));

		// The arm pivots at (±5, 2, 0) hold no boxes, only the miniwing sheets.
		PartDefinition RightArm = partdefinition.m_171599_("RightArm", CubeListBuilder.m_171558_(), PartPose.m_171419_(-5.0F, 2.0F, 0.0F));

		// The miniwing boxes are 0.01 wide in x, so they are flat sheets. The left-arm copies
		// negate the x pivot (-1.85 becomes 1.85) and the y and z rotations.
		RightArm.m_171599_("miniwing2_r1", CubeListBuilder.m_171558_().m_171514_(0, 18).m_171488_(-0.01F, -6.0F, -2.0F, 0.01F, 10.0F, 4.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(-1.0F, -4.3F, 1.25F, -0.6976F, -0.5012F, 0.0502F));

		RightArm.m_171599_("miniwing1_r1", CubeListBuilder.m_171558_().m_171514_(8, 20).m_171488_(-0.01F, -3.5F, -1.0F, 0.01F, 6.0F, 3.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(-1.85F, -2.0607F, 1.9749F, -0.6606F, -0.7986F, -0.1401F));

		PartDefinition LeftArm = partdefinition.m_171599_("LeftArm", CubeListBuilder.m_171558_(), PartPose.m_171419_(5.0F, 2.0F, 0.0F));

		LeftArm.m_171599_("miniwing4_r1", CubeListBuilder.m_171558_().m_171514_(18, 0).m_171488_(-0.01F, -6.0F, -2.0F, 0.01F, 10.0F, 4.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(1.0F, -4.3F, 1.25F, -0.6976F, 0.5012F, -0.0502F));

		LeftArm.m_171599_("miniwing3_r1", CubeListBuilder.m_171558_().m_171514_(14, 20).m_171488_(-0.01F, -3.5F, -1.0F, 0.01F, 6.0F, 3.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(1.85F, -2.0607F, 1.9749F, -0.6606F, 0.7986F, 0.1401F));

		// The empty legs exist only for the constructor's name lookups.
		partdefinition.m_171599_("RightLeg", CubeListBuilder.m_171558_(), PartPose.m_171419_(-2.0F, 12.0F, 0.0F));

		partdefinition.m_171599_("LeftLeg", CubeListBuilder.m_171558_(), PartPose.m_171419_(2.0F, 12.0F, 0.0F));

		// The texture is only 32 by 32; the box offsets above go no higher than 18 across and 20
		// down.
		return LayerDefinition.m_171565_(meshdefinition, 32, 32);
	}

	/**
	 * Because the body is empty, no argument changes any pose; the parts stay as createBodyLayer
	 * built them.
	 */
	@Override
	public void m_6973_(T entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
		// static model, no animation
	}

	/**
	 * Sends the same light, overlay and colour values to all six root parts; the empty Body and
	 * legs contribute nothing visible.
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
