/*
 * Lists the mod's three items in a deferred register under the dalsavan namespace. The main mod
 * class attaches REGISTRY to the mod bus, and each supplier builds its item only when the item
 * registry event fires.
 */
package com.dalsavan.init;

import com.dalsavan.item.AngelTrumpetItem;
import com.dalsavan.item.HeavenlySorcererFabricItem;
import com.dalsavan.item.HeavenlySorcererItem;

import net.minecraft.world.item.Item;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class CursedfateRoslonAngelModItems {
	public static final DeferredRegister<Item> REGISTRY = DeferredRegister.create(ForgeRegistries.ITEMS, "dalsavan");
	/**
	 * A handle, not the item itself; get() works only after the item registry event has run.
	 */
	public static final RegistryObject<Item> ANGEL_TRUMPET = REGISTRY.register("angel_trumpet", () -> new AngelTrumpetItem());
	public static final RegistryObject<Item> HEAVENLY_SORCERER_CHESTPLATE = REGISTRY.register("heavenly_sorcerer_chestplate", () -> new HeavenlySorcererItem());
	public static final RegistryObject<Item> HEAVENLY_SORCERER_FABRIC = REGISTRY.register("heavenly_sorcerer_fabric", () -> new HeavenlySorcererFabricItem());
}
