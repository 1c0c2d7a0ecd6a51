// Stand-in of GeckoLib 4: names the geo model, texture and animation files of an animatable.
package software.bernie.geckolib.model;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.core.animatable.GeoAnimatable;

public abstract class GeoModel<T extends GeoAnimatable> {
	public abstract ResourceLocation getModelResource(T animatable);

	public abstract ResourceLocation getTextureResource(T animatable);

	public abstract ResourceLocation getAnimationResource(T animatable);

	/**
	 * What loading the baked model does here: each of the three files must be on the classpath
	 * under assets/, or drawing fails. Gives the texture to draw with.
	 */
	public ResourceLocation requireFiles(T animatable) {
		for (ResourceLocation file : new ResourceLocation[] {getModelResource(animatable), getAnimationResource(animatable), getTextureResource(animatable)}) {
			if (GeoModel.class.getClassLoader().getResource("assets/" + file.getNamespace() + "/" + file.getPath()) == null)
				throw new IllegalStateException("Unable to find file " + file);
		}
		return getTextureResource(animatable);
	}
}
