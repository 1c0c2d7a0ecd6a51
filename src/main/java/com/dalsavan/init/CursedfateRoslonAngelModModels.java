package com.dalsavan.init;

import com.dalsavan.client.model.Modelstrong_angel_new;
import com.dalsavan.client.model.Modelweak_angel_new;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Client-only mod-bus subscriber, so servers never load these model classes.
 */
@Mod.EventBusSubscriber(bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public class CursedfateRoslonAngelModModels {
	@SubscribeEvent
	public static void registerLayerDefinitions(EntityRenderersEvent.RegisterLayerDefinitions event) {
		// Each layer location must match the one renderers look up, or the model fails to bake.
		event.registerLayerDefinition(Modelstrong_angel_new.LAYER_LOCATION, Modelstrong_angel_new::createBodyLayer);
		event.registerLayerDefinition(Modelweak_angel_new.LAYER_LOCATION, Modelweak_angel_new::createBodyLayer);
	}
}
