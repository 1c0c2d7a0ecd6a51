/*
 * Registers the two angel model layer definitions on the client-side mod event bus. Each layer
 * location is paired with its model class's createBodyLayer factory, so entity renderers can later
 * bake those layers by location.
 */
package com.dalsavan.init;

import com.dalsavan.client.model.Modelangel_strong_v3;
import com.dalsavan.client.model.Modelangel_weak;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public class CursedfateRoslonAngelModModels {
	@SubscribeEvent
	public static void registerLayerDefinitions(EntityRenderersEvent.RegisterLayerDefinitions event) {
		// Both entries follow the same pattern, so a new model class needs its own line here with
		// its LAYER_LOCATION and createBodyLayer.
		event.registerLayerDefinition(Modelangel_strong_v3.LAYER_LOCATION, Modelangel_strong_v3::createBodyLayer);
		event.registerLayerDefinition(Modelangel_weak.LAYER_LOCATION, Modelangel_weak::createBodyLayer);
	}
}
