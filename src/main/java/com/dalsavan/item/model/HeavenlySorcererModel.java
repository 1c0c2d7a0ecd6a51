/*
 * Supplies GeckoLib with the HeavenlySorcererItem's animation, geometry and texture locations. All
 * three name angel_outfit_v3 assets rather than anything matching the class name. The argument is
 * never read, so every instance shares them.
 */
package com.dalsavan.item.model;

import com.dalsavan.item.HeavenlySorcererItem;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;

public class HeavenlySorcererModel extends GeoModel<HeavenlySorcererItem> {
	@Override
	public ResourceLocation getAnimationResource(HeavenlySorcererItem object) {
		return new ResourceLocation("dalsavan", "animations/angel_outfit_v3.animation.json");
	}

	@Override
	public ResourceLocation getModelResource(HeavenlySorcererItem object) {
		// The animation file above drives bones defined in this geometry, so the two
		// angel_outfit_v3 files must be changed together.
		return new ResourceLocation("dalsavan", "geo/angel_outfit_v3.geo.json");
	}

	@Override
	public ResourceLocation getTextureResource(HeavenlySorcererItem object) {
		return new ResourceLocation("dalsavan", "textures/item/angel_outfit_v3.png");
	}
}
