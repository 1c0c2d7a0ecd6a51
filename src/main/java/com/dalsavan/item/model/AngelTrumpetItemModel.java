/*
 * Points GeckoLib at the trumpet item's animation, geometry and texture files, all in the dalsavan
 * namespace. Each getter ignores its argument, so every trumpet instance shares the same three
 * assets.
 */
package com.dalsavan.item.model;

import com.dalsavan.item.AngelTrumpetItem;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;

public class AngelTrumpetItemModel extends GeoModel<AngelTrumpetItem> {
	@Override
	public ResourceLocation getAnimationResource(AngelTrumpetItem animatable) {
		// Resolves under assets/dalsavan; renaming the animation file requires changing this
		// string.
		return new ResourceLocation("dalsavan", "animations/angel_trumpet.animation.json");
	}

	@Override
	public ResourceLocation getModelResource(AngelTrumpetItem object) {
		return new ResourceLocation("dalsavan", "geo/angel_trumpet.geo.json");
	}

	@Override
	public ResourceLocation getTextureResource(AngelTrumpetItem object) {
		return new ResourceLocation("dalsavan", "textures/item/angel_trumpet.png");
	}
}
