// Stand-in of Minecraft 1.20.1: draws a living entity's model with its texture, after Forge's RenderLivingEvent.Pre.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.client.event.RenderLivingEvent;
import net.minecraftforge.common.MinecraftForge;

public abstract class LivingEntityRenderer<T extends LivingEntity, M extends EntityModel<T>> extends EntityRenderer<T> {
	protected final M model;

	protected LivingEntityRenderer(EntityRendererProvider.Context context, M model) {
		super(context);
		this.model = model;
	}

	public M m_7200_() {
		return model;
	}

	/**
	 * A canceled Pre event draws nothing.
	 */
	@Override
	public void m_7392_(T entity, float entityYaw, float partialTick, PoseStack poseStack, MultiBufferSource buffers, int packedLight) {
		if (MinecraftForge.EVENT_BUS.post(new RenderLivingEvent.Pre<>(entity, this, partialTick, poseStack, buffers, packedLight)))
			return;
		// Limb swing and amount stay 0, no pose-stack transforms are applied and no Post event
		// follows, unlike the game's living-entity render.
		model.m_6973_(entity, 0, 0, entity.f_19797_ + partialTick, entity.yHeadRot - entity.yBodyRot, entity.m_146909_());
		model.m_7695_(poseStack, buffers.m_6299_(RenderType.m_110446_(m_5478_(entity))), packedLight, 0, 1, 1, 1, 1);
		renderLayers(entity, poseStack, buffers, packedLight);
	}

	protected void renderLayers(T entity, PoseStack poseStack, MultiBufferSource buffers, int packedLight) {
	}
}
