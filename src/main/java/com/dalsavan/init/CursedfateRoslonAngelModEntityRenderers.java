/*
 * Binds a renderer constructor to each of the seven entity types from
 * CursedfateRoslonAngelModEntities when Forge asks for entity renderers. It reads the same
 * RegistryObject fields, in the same declaration order, after entity registration has completed.
 */
package com.dalsavan.init;

import com.dalsavan.client.renderer.RoslonFxEntity1Renderer;
import com.dalsavan.client.renderer.RoslonFxEntity2Renderer;
import com.dalsavan.client.renderer.RoslonFxEntity3Renderer;
import com.dalsavan.client.renderer.RoslonFxEntity4Renderer;
import com.dalsavan.client.renderer.RoslonFxEntity5Renderer;
import com.dalsavan.client.renderer.RoslonFxEntity6Renderer;
import com.dalsavan.client.renderer.RoslonFxEntity7Renderer;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * value = Dist.CLIENT subscribes this class only on the client, so the renderer classes are never
 * loaded on a dedicated server.
 */
@Mod.EventBusSubscriber(bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public class CursedfateRoslonAngelModEntityRenderers {
	@SubscribeEvent
	public static void registerEntityRenderers(EntityRenderersEvent.RegisterRenderers event) {
		// Each type needs exactly one renderer here, so adding an entity type there means adding a
		// matching line in this method.
		event.registerEntityRenderer(CursedfateRoslonAngelModEntities.ROSLON_FX_ENTITY_1.get(), RoslonFxEntity1Renderer::new);
		event.registerEntityRenderer(CursedfateRoslonAngelModEntities.ROSLON_FX_ENTITY_2.get(), RoslonFxEntity2Renderer::new);
		event.registerEntityRenderer(CursedfateRoslonAngelModEntities.ROSLON_FX_ENTITY_4.get(), RoslonFxEntity4Renderer::new);
		event.registerEntityRenderer(CursedfateRoslonAngelModEntities.ROSLON_FX_ENTITY_3.get(), RoslonFxEntity3Renderer::new);
		event.registerEntityRenderer(CursedfateRoslonAngelModEntities.ROSLON_FX_ENTITY_5.get(), RoslonFxEntity5Renderer::new);
		event.registerEntityRenderer(CursedfateRoslonAngelModEntities.ROSLON_FX_ENTITY_6.get(), RoslonFxEntity6Renderer::new);
		event.registerEntityRenderer(CursedfateRoslonAngelModEntities.ROSLON_FX_ENTITY_7.get(), RoslonFxEntity7Renderer::new);
	}
}
