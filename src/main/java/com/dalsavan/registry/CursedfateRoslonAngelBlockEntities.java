/*
 * Declares the deferred registry for block entity types under the "dalsavan" namespace and
 * registers one type in it.
 */
package com.dalsavan.registry;

import com.dalsavan.block.entity.RoslonDomainBlockEntity;
import com.dalsavan.init.CursedfateRoslonAngelModBlocks;

import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class CursedfateRoslonAngelBlockEntities {
	public static final DeferredRegister<BlockEntityType<?>> REGISTRY = DeferredRegister.create(ForgeRegistries.BLOCK_ENTITY_TYPES, "dalsavan");

	/**
	 * The "roslon_domain" type is built lazily from the block entity's constructor and the
	 * ROSLON_DOMAIN block, so that block must resolve first.
	 */
	public static final RegistryObject<BlockEntityType<RoslonDomainBlockEntity>> ROSLON_DOMAIN = REGISTRY.register("roslon_domain",() -> BlockEntityType.Builder.m_155273_(RoslonDomainBlockEntity::new, CursedfateRoslonAngelModBlocks.ROSLON_DOMAIN.get()).m_58966_(null));
}
