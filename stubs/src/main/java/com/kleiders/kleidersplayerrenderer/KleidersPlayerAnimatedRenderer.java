// Stand-in of Kleiders Custom Renderer: draws a given model on a player with a given texture.
package com.kleiders.kleidersplayerrenderer;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

public class KleidersPlayerAnimatedRenderer {
	private final ResourceLocation texture;
	private final EntityModel<?> model;

	public KleidersPlayerAnimatedRenderer(EntityRendererProvider.Context context, ResourceLocation texture, EntityModel<?> model) {
		this.texture = texture;
		this.model = model;
	}

	/**
	 * The model is drawn in the pose its parts hold; it is not animated here.
	 */
	public void render(AbstractClientPlayer player, float entityYaw, float partialTick, PoseStack poseStack, MultiBufferSource buffers, int packedLight) {
		model.m_7695_(poseStack, buffers.m_6299_(RenderType.m_110446_(texture)), packedLight, 0, 1, 1, 1, 1);
	}
}
