package com.dalsavan.client.renderer;

import com.dalsavan.entity.RoslonFxEntity2Entity;

import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

/**
 * Draws nothing of its own: the effect is drawn by the Photon effects its procedure starts.
 */
public class RoslonFxEntity2Renderer extends EntityRenderer<RoslonFxEntity2Entity> {
	public RoslonFxEntity2Renderer(EntityRendererProvider.Context context) {
		super(context);
	}

	@Override
	public ResourceLocation m_5478_(RoslonFxEntity2Entity entity) {
		return new ResourceLocation("dalsavan:textures/entities/roslon_fx_entity_2.png");
	}
}
