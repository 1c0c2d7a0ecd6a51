package com.dalsavan.init;

import com.dalsavan.block.AngelDomainGroundBlock;
import com.dalsavan.block.AngelDomainWallBlock;
import com.dalsavan.block.RoslonDomainBlock;

import net.minecraft.world.level.block.Block;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * Blocks are added under the "dalsavan" namespace. The suppliers only run once
 * REGISTRY is attached to the mod event bus.
 */
public class CursedfateRoslonAngelModBlocks {
	public static final DeferredRegister<Block> REGISTRY = DeferredRegister.create(ForgeRegistries.BLOCKS, "dalsavan");
	public static final RegistryObject<Block> ANGEL_DOMAIN_WALL = REGISTRY.register("angel_domain_wall", () -> new AngelDomainWallBlock());
	public static final RegistryObject<Block> ANGEL_DOMAIN_GROUND = REGISTRY.register("angel_domain_ground", () -> new AngelDomainGroundBlock());
	public static final RegistryObject<Block> ROSLON_DOMAIN = REGISTRY.register("roslon_domain", () -> new RoslonDomainBlock());
}
