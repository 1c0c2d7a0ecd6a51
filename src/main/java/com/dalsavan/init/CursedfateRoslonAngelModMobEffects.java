package com.dalsavan.init;

import com.dalsavan.potion.AngelDomainTargetMobEffect;
import com.dalsavan.potion.AngelDomainUserMobEffect;
import com.dalsavan.potion.AngelLastHitMobEffect;
import com.dalsavan.potion.AngeltargetMobEffect;
import com.dalsavan.potion.TrumpetLockMobEffect;
import com.dalsavan.potion.TrumpetLockV2MobEffect;

import net.minecraft.world.effect.MobEffect;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * Effects are registered under the "dalsavan" namespace. Each supplier builds its
 * effect lazily when the register fires. Registry names are the ids stored on saved entities and
 * used in commands, so renaming one drops existing instances of that effect.
 */
public class CursedfateRoslonAngelModMobEffects {
	public static final DeferredRegister<MobEffect> REGISTRY = DeferredRegister.create(ForgeRegistries.MOB_EFFECTS, "dalsavan");
	public static final RegistryObject<MobEffect> ANGEL_LAST_HIT = REGISTRY.register("angel_last_hit", () -> new AngelLastHitMobEffect());
	public static final RegistryObject<MobEffect> ANGELTARGET = REGISTRY.register("angeltarget", () -> new AngeltargetMobEffect());
	public static final RegistryObject<MobEffect> ANGEL_DOMAIN_TARGET = REGISTRY.register("angel_domain_target", () -> new AngelDomainTargetMobEffect());
	public static final RegistryObject<MobEffect> ANGEL_DOMAIN_USER = REGISTRY.register("angel_domain_user", () -> new AngelDomainUserMobEffect());
	public static final RegistryObject<MobEffect> TRUMPET_LOCK = REGISTRY.register("trumpet_lock", () -> new TrumpetLockMobEffect());
	public static final RegistryObject<MobEffect> TRUMPET_LOCK_V_2 = REGISTRY.register("trumpet_lock_v_2", () -> new TrumpetLockV2MobEffect());
}
