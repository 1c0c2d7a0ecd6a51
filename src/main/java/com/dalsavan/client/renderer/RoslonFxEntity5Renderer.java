package com.dalsavan.client.renderer;

import com.dalsavan.entity.RoslonFxEntity5Entity;

import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

/**
 * Draws nothing of its own: the effect is drawn by the Photon effects its procedure starts.
 */
public class RoslonFxEntity5Renderer extends EntityRenderer<RoslonFxEntity5Entity> {
	public RoslonFxEntity5Renderer(EntityRendererProvider.Context context) {
		super(context);
	}

	@Override
	public ResourceLocation m_5478_(RoslonFxEntity5Entity entity) {
		return new ResourceLocation("dalsavan:textures/entities/roslon_fx_entity_5.png");
	}
}
