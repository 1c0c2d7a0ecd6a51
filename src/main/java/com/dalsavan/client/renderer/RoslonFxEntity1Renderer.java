package com.dalsavan.client.renderer;

import com.dalsavan.entity.RoslonFxEntity1Entity;

import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

/**
 * Draws nothing of its own: the effect is drawn by the Photon effects its procedure starts.
 */
public class RoslonFxEntity1Renderer extends EntityRenderer<RoslonFxEntity1Entity> {
	public RoslonFxEntity1Renderer(EntityRendererProvider.Context context) {
		super(context);
	}

	@Override
	public ResourceLocation m_5478_(RoslonFxEntity1Entity entity) {
		return new ResourceLocation("dalsavan:textures/entities/roslon_fx_entity_1.png");
	}
}
