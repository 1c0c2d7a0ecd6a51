/*
 * Declares the mod's sound events through one Forge DeferredRegister in the dalsavan namespace.
 * Each field registers a name whose supplier builds a SoundEvent from a ResourceLocation with that
 * same path, so the registry id and the sound location coincide. Nothing exists until REGISTRY is
 * attached to the mod event bus and registration fires. After that, callers reach each sound
 * through its RegistryObject's get().
 */
package com.dalsavan.init;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class CursedfateRoslonAngelModSounds {
	/**
	 * Created against ForgeRegistries.SOUND_EVENTS, so every entry below becomes dalsavan:<name>.
	 * It must be registered on the mod event bus before sound registration runs. Calling get() on
	 * any field before then throws, because the value is not yet present.
	 */
	public static final DeferredRegister<SoundEvent> REGISTRY = DeferredRegister.create(ForgeRegistries.SOUND_EVENTS, "dalsavan");
	/**
	 * The supplier is lazy: the SoundEvent and its ResourceLocation are built only when Forge runs
	 * registration. Example: "silence" yields registry id dalsavan:silence and location
	 * dalsavan:silence, which the client resolves against the "silence" key of
	 * assets/dalsavan/sounds.json. If that key is absent, the event still registers but has no
	 * sound files to play.
	 */
	public static final RegistryObject<SoundEvent> SILENCE = REGISTRY.register("silence", () -> SoundEvent.m_262824_(new ResourceLocation("dalsavan", "silence")));
	public static final RegistryObject<SoundEvent> DAYLIGHT = REGISTRY.register("daylight", () -> SoundEvent.m_262824_(new ResourceLocation("dalsavan", "daylight")));
	public static final RegistryObject<SoundEvent> DOMAIN_MUSIC = REGISTRY.register("domain_music", () -> SoundEvent.m_262824_(new ResourceLocation("dalsavan", "domain_music")));
	/**
	 * Names must satisfy ResourceLocation rules (lowercase letters, digits, underscore, dash, dot,
	 * slash), or an exception is thrown at registration. Field names are free, but the string
	 * written twice on each line must stay identical.
	 */
	public static final RegistryObject<SoundEvent> AB1_1 = REGISTRY.register("ab1_1", () -> SoundEvent.m_262824_(new ResourceLocation("dalsavan", "ab1_1")));
	public static final RegistryObject<SoundEvent> AB1_2 = REGISTRY.register("ab1_2", () -> SoundEvent.m_262824_(new ResourceLocation("dalsavan", "ab1_2")));
	public static final RegistryObject<SoundEvent> AB1CHANT = REGISTRY.register("ab1chant", () -> SoundEvent.m_262824_(new ResourceLocation("dalsavan", "ab1chant")));
	public static final RegistryObject<SoundEvent> AB2 = REGISTRY.register("ab2", () -> SoundEvent.m_262824_(new ResourceLocation("dalsavan", "ab2")));
	public static final RegistryObject<SoundEvent> AB2FLOW = REGISTRY.register("ab2flow", () -> SoundEvent.m_262824_(new ResourceLocation("dalsavan", "ab2flow")));
	public static final RegistryObject<SoundEvent> ANGELFLAP = REGISTRY.register("angelflap", () -> SoundEvent.m_262824_(new ResourceLocation("dalsavan", "angelflap")));
	public static final RegistryObject<SoundEvent> AB1MAX = REGISTRY.register("ab1max", () -> SoundEvent.m_262824_(new ResourceLocation("dalsavan", "ab1max")));
	/**
	 * Each suffixed variant such as ab4flow_1 or ab4max_2 is a distinct event with its own
	 * sounds.json key. Nothing here links it to ab4 or chooses among them, so that choice is made
	 * wherever they are played.
	 */
	public static final RegistryObject<SoundEvent> AB4 = REGISTRY.register("ab4", () -> SoundEvent.m_262824_(new ResourceLocation("dalsavan", "ab4")));
	public static final RegistryObject<SoundEvent> AB4FLOW_1 = REGISTRY.register("ab4flow_1", () -> SoundEvent.m_262824_(new ResourceLocation("dalsavan", "ab4flow_1")));
	public static final RegistryObject<SoundEvent> AB4MAX_2 = REGISTRY.register("ab4max_2", () -> SoundEvent.m_262824_(new ResourceLocation("dalsavan", "ab4max_2")));
	public static final RegistryObject<SoundEvent> AB4_1 = REGISTRY.register("ab4_1", () -> SoundEvent.m_262824_(new ResourceLocation("dalsavan", "ab4_1")));
	public static final RegistryObject<SoundEvent> AB2MAX_1 = REGISTRY.register("ab2max_1", () -> SoundEvent.m_262824_(new ResourceLocation("dalsavan", "ab2max_1")));
	public static final RegistryObject<SoundEvent> AB2MAX_2 = REGISTRY.register("ab2max_2", () -> SoundEvent.m_262824_(new ResourceLocation("dalsavan", "ab2max_2")));
	public static final RegistryObject<SoundEvent> AB4_SETUP = REGISTRY.register("ab4_setup", () -> SoundEvent.m_262824_(new ResourceLocation("dalsavan", "ab4_setup")));
	public static final RegistryObject<SoundEvent> AB4FLOW_SETUP = REGISTRY.register("ab4flow_setup", () -> SoundEvent.m_262824_(new ResourceLocation("dalsavan", "ab4flow_setup")));
	public static final RegistryObject<SoundEvent> AB4MAX_1 = REGISTRY.register("ab4max_1", () -> SoundEvent.m_262824_(new ResourceLocation("dalsavan", "ab4max_1")));
	/**
	 * The _v2 entries sit alongside their originals rather than replacing them. Removing either
	 * one breaks any caller still using its field, and changing its string changes the id the
	 * client looks up.
	 */
	public static final RegistryObject<SoundEvent> AB2MAX_1_V2 = REGISTRY.register("ab2max_1_v2", () -> SoundEvent.m_262824_(new ResourceLocation("dalsavan", "ab2max_1_v2")));
	public static final RegistryObject<SoundEvent> AB4MAX_2_V2 = REGISTRY.register("ab4max_2_v2", () -> SoundEvent.m_262824_(new ResourceLocation("dalsavan", "ab4max_2_v2")));
	public static final RegistryObject<SoundEvent> AB4MAX_1_V2 = REGISTRY.register("ab4max_1_v2", () -> SoundEvent.m_262824_(new ResourceLocation("dalsavan", "ab4max_1_v2")));
	public static final RegistryObject<SoundEvent> AB6_DOMAIN = REGISTRY.register("ab6_domain", () -> SoundEvent.m_262824_(new ResourceLocation("dalsavan", "ab6_domain")));
	public static final RegistryObject<SoundEvent> AB6_TRUMPET = REGISTRY.register("ab6_trumpet", () -> SoundEvent.m_262824_(new ResourceLocation("dalsavan", "ab6_trumpet")));
	public static final RegistryObject<SoundEvent> AB6FLOW_CHOIR = REGISTRY.register("ab6flow_choir", () -> SoundEvent.m_262824_(new ResourceLocation("dalsavan", "ab6flow_choir")));
	public static final RegistryObject<SoundEvent> AB6FLOW_LASER = REGISTRY.register("ab6flow_laser", () -> SoundEvent.m_262824_(new ResourceLocation("dalsavan", "ab6flow_laser")));
	public static final RegistryObject<SoundEvent> AB6MAX_LASER = REGISTRY.register("ab6max_laser", () -> SoundEvent.m_262824_(new ResourceLocation("dalsavan", "ab6max_laser")));
	public static final RegistryObject<SoundEvent> AB6MAX_LASER_V2 = REGISTRY.register("ab6max_laser_v2", () -> SoundEvent.m_262824_(new ResourceLocation("dalsavan", "ab6max_laser_v2")));
	/**
	 * Duplicate names within this one register are rejected when registration runs, so any new
	 * entry needs a string not already used above.
	 */
	public static final RegistryObject<SoundEvent> AB1DOMAINHOLD = REGISTRY.register("ab1domainhold", () -> SoundEvent.m_262824_(new ResourceLocation("dalsavan", "ab1domainhold")));
	public static final RegistryObject<SoundEvent> AB1DOMAINHOLD_2 = REGISTRY.register("ab1domainhold_2", () -> SoundEvent.m_262824_(new ResourceLocation("dalsavan", "ab1domainhold_2")));
	public static final RegistryObject<SoundEvent> DOMAIN_VOICE = REGISTRY.register("domain_voice", () -> SoundEvent.m_262824_(new ResourceLocation("dalsavan", "domain_voice")));
}
