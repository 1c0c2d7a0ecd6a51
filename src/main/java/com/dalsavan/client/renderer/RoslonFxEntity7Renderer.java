package com.dalsavan.client.renderer;

import com.dalsavan.entity.RoslonFxEntity7Entity;

import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

/**
 * Draws nothing of its own: the effect is drawn by the Photon effects its procedure starts.
 */
public class RoslonFxEntity7Renderer extends EntityRenderer<RoslonFxEntity7Entity> {
	public RoslonFxEntity7Renderer(EntityRendererProvider.Context context) {
		super(context);
	}

	@Override
	public ResourceLocation m_5478_(RoslonFxEntity7Entity entity) {
		return new ResourceLocation("dalsavan:textures/entities/roslon_fx_entity_7.png");
	}
}
