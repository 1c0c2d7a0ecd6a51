/*
 * Defines a trumpet item drawn through GeckoLib instead of a flat item model. The client extension
 * gives the game a GeoItemRenderer built around AngelTrumpetItemModel, and the instance cache
 * holds the item's animation state for GeckoLib.
 */
package com.dalsavan.item;

import com.dalsavan.item.model.AngelTrumpetItemModel;

import java.util.function.Consumer;

import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Rarity;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;

import software.bernie.geckolib.animatable.GeoItem;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.renderer.GeoItemRenderer;
import software.bernie.geckolib.util.GeckoLibUtil;

/**
 * The trumpet the lock puts in the hand; one at a time.
 */
public class AngelTrumpetItem extends Item implements GeoItem {
	/**
	 * Built once per Item object; GeckoLib reads it through getAnimatableInstanceCache when it
	 * animates the item.
	 */
	private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

	public AngelTrumpetItem() {
		super(new Item.Properties().m_41487_(1).m_41497_(Rarity.COMMON));
	}

	@Override
	public void initializeClient(Consumer<IClientItemExtensions> consumer) {
		consumer.accept(new IClientItemExtensions() {
			// Made once, when the extension object is built, and the same renderer then serves
			// every draw of this item.
			private final BlockEntityWithoutLevelRenderer renderer = new GeoItemRenderer<>(new AngelTrumpetItemModel());

			@Override
			public BlockEntityWithoutLevelRenderer getCustomRenderer() {
				return renderer;
			}
		});
	}

	/**
	 * No controllers are added here, so GeckoLib has no animation to run for this item.
	 */
	@Override
	public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
	}

	@Override
	public AnimatableInstanceCache getAnimatableInstanceCache() {
		return cache;
	}
}
