// Stand-in of Forge 47: an item's client-side render hooks, given once by Item.initializeClient.
package net.minecraftforge.client.extensions.common;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public interface IClientItemExtensions {
	IClientItemExtensions DEFAULT = new IClientItemExtensions() {
	};

	static IClientItemExtensions of(ItemStack stack) {
		Item item = stack.getItem();
		if (item == null)
			return DEFAULT;
		// Lazy here; the game runs initializeClient at item construction.
		if (item.renderProperties == null) {
			item.renderProperties = DEFAULT;
			item.initializeClient(extensions -> item.renderProperties = extensions);
		}
		return (IClientItemExtensions) item.renderProperties;
	}

	/**
	 * A new renderer each call; the game shares one.
	 */
	default BlockEntityWithoutLevelRenderer getCustomRenderer() {
		return new BlockEntityWithoutLevelRenderer();
	}

	default HumanoidModel<?> getHumanoidArmorModel(LivingEntity livingEntity, ItemStack itemStack, EquipmentSlot equipmentSlot, HumanoidModel<?> original) {
		return original;
	}
}
