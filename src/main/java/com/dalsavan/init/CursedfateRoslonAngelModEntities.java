/*
 * Declares seven entity types in a deferred register under the "dalsavan" namespace and hooks two
 * mod-bus events for them. All seven use the same builder settings. Common setup queues each
 * entity class's static init, and attribute creation pairs each registered type with the
 * attributes from its class's createAttributes. The RegistryObject fields only resolve after
 * REGISTRY's entries have been registered, so get() is called only inside later events. The
 * renderer class in this package reads these same fields.
 */
package com.dalsavan.init;

import com.dalsavan.entity.RoslonFxEntity1Entity;
import com.dalsavan.entity.RoslonFxEntity2Entity;
import com.dalsavan.entity.RoslonFxEntity3Entity;
import com.dalsavan.entity.RoslonFxEntity4Entity;
import com.dalsavan.entity.RoslonFxEntity5Entity;
import com.dalsavan.entity.RoslonFxEntity6Entity;
import com.dalsavan.entity.RoslonFxEntity7Entity;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

@Mod.EventBusSubscriber(bus = Mod.EventBusSubscriber.Bus.MOD)
public class CursedfateRoslonAngelModEntities {
	/**
	 * Registry names passed through here become the entity ids under "dalsavan", so renaming one
	 * changes the id that saved entities and commands use.
	 */
	public static final DeferredRegister<EntityType<?>> REGISTRY = DeferredRegister.create(ForgeRegistries.ENTITY_TYPES, "dalsavan");
	/**
	 * The builder settings are the same for every type: MONSTER category, velocity updates on,
	 * tracking range 64, update interval 3, and a custom client factory built from the class's
	 * constructor reference.
	 */
	public static final RegistryObject<EntityType<RoslonFxEntity1Entity>> ROSLON_FX_ENTITY_1 = register("roslon_fx_entity_1",
			EntityType.Builder.<RoslonFxEntity1Entity>m_20704_(RoslonFxEntity1Entity::new, MobCategory.MONSTER).setShouldReceiveVelocityUpdates(true).setTrackingRange(64).setUpdateInterval(3)
					.setCustomClientFactory(RoslonFxEntity1Entity::new).m_20719_().m_20699_(0.2f, 0.2f));
	public static final RegistryObject<EntityType<RoslonFxEntity2Entity>> ROSLON_FX_ENTITY_2 = register("roslon_fx_entity_2",
			EntityType.Builder.<RoslonFxEntity2Entity>m_20704_(RoslonFxEntity2Entity::new, MobCategory.MONSTER).setShouldReceiveVelocityUpdates(true).setTrackingRange(64).setUpdateInterval(3)
					.setCustomClientFactory(RoslonFxEntity2Entity::new).m_20719_().m_20699_(0.2f, 0.2f));
	/**
	 * Declared in the order 1, 2, 4, 3, 5, 6, 7. The same order repeats in init,
	 * registerAttributes and the renderer registration, so a new type needs a matching entry in
	 * each of those places.
	 */
	public static final RegistryObject<EntityType<RoslonFxEntity4Entity>> ROSLON_FX_ENTITY_4 = register("roslon_fx_entity_4",
			EntityType.Builder.<RoslonFxEntity4Entity>m_20704_(RoslonFxEntity4Entity::new, MobCategory.MONSTER).setShouldReceiveVelocityUpdates(true).setTrackingRange(64).setUpdateInterval(3)
					.setCustomClientFactory(RoslonFxEntity4Entity::new).m_20719_().m_20699_(0.2f, 0.2f));
	public static final RegistryObject<EntityType<RoslonFxEntity3Entity>> ROSLON_FX_ENTITY_3 = register("roslon_fx_entity_3",
			EntityType.Builder.<RoslonFxEntity3Entity>m_20704_(RoslonFxEntity3Entity::new, MobCategory.MONSTER).setShouldReceiveVelocityUpdates(true).setTrackingRange(64).setUpdateInterval(3)
					.setCustomClientFactory(RoslonFxEntity3Entity::new).m_20719_().m_20699_(0.2f, 0.2f));
	public static final RegistryObject<EntityType<RoslonFxEntity5Entity>> ROSLON_FX_ENTITY_5 = register("roslon_fx_entity_5",
			EntityType.Builder.<RoslonFxEntity5Entity>m_20704_(RoslonFxEntity5Entity::new, MobCategory.MONSTER).setShouldReceiveVelocityUpdates(true).setTrackingRange(64).setUpdateInterval(3)
					.setCustomClientFactory(RoslonFxEntity5Entity::new).m_20719_().m_20699_(0.2f, 0.2f));
	public static final RegistryObject<EntityType<RoslonFxEntity6Entity>> ROSLON_FX_ENTITY_6 = register("roslon_fx_entity_6",
			EntityType.Builder.<RoslonFxEntity6Entity>m_20704_(RoslonFxEntity6Entity::new, MobCategory.MONSTER).setShouldReceiveVelocityUpdates(true).setTrackingRange(64).setUpdateInterval(3)
					.setCustomClientFactory(RoslonFxEntity6Entity::new).m_20719_().m_20699_(0.2f, 0.2f));
	public static final RegistryObject<EntityType<RoslonFxEntity7Entity>> ROSLON_FX_ENTITY_7 = register("roslon_fx_entity_7",
			EntityType.Builder.<RoslonFxEntity7Entity>m_20704_(RoslonFxEntity7Entity::new, MobCategory.MONSTER).setShouldReceiveVelocityUpdates(true).setTrackingRange(64).setUpdateInterval(3)
					.setCustomClientFactory(RoslonFxEntity7Entity::new).m_20719_().m_20699_(0.2f, 0.2f));

	/**
	 * The builder is captured now but only finished inside the supplier, which runs when the
	 * deferred register fires. It is finished with the same name it is registered under, so the
	 * type's name and its registry key stay identical.
	 */
	private static <T extends Entity> RegistryObject<EntityType<T>> register(String registryname, EntityType.Builder<T> entityTypeBuilder) {
		return REGISTRY.register(registryname, () -> entityTypeBuilder.m_20712_(registryname));
	}

	@SubscribeEvent
	public static void init(FMLCommonSetupEvent event) {
		// enqueueWork defers the block to the main thread after the parallel setup stage, so the
		// seven init calls run one after another and not on a worker thread.
		event.enqueueWork(() -> {
			RoslonFxEntity1Entity.init();
			RoslonFxEntity2Entity.init();
			RoslonFxEntity4Entity.init();
			RoslonFxEntity3Entity.init();
			RoslonFxEntity5Entity.init();
			RoslonFxEntity6Entity.init();
			RoslonFxEntity7Entity.init();
		});
	}

	/**
	 * Each of the seven types gets an attributes entry here. A type left out of this event would
	 * have no attributes registered, even though it is declared above.
	 */
	@SubscribeEvent
	public static void registerAttributes(EntityAttributeCreationEvent event) {
		// get() is valid here because Forge fires this event after entity types are registered.
		event.put(ROSLON_FX_ENTITY_1.get(), RoslonFxEntity1Entity.createAttributes().m_22265_());
		event.put(ROSLON_FX_ENTITY_2.get(), RoslonFxEntity2Entity.createAttributes().m_22265_());
		event.put(ROSLON_FX_ENTITY_4.get(), RoslonFxEntity4Entity.createAttributes().m_22265_());
		event.put(ROSLON_FX_ENTITY_3.get(), RoslonFxEntity3Entity.createAttributes().m_22265_());
		event.put(ROSLON_FX_ENTITY_5.get(), RoslonFxEntity5Entity.createAttributes().m_22265_());
		event.put(ROSLON_FX_ENTITY_6.get(), RoslonFxEntity6Entity.createAttributes().m_22265_());
		event.put(ROSLON_FX_ENTITY_7.get(), RoslonFxEntity7Entity.createAttributes().m_22265_());
	}
}
