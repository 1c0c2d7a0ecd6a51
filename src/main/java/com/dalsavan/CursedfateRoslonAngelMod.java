/*
 * Bootstraps the mod: the constructor attaches six deferred registers to the mod event bus, and a
 * static network channel carries the messages that other classes add through addNetworkMessage.
 * Every message id comes from one shared counter. The order of addNetworkMessage calls therefore
 * fixes each message's id, and that order must match on client and server.
 */
package com.dalsavan;

import com.dalsavan.init.CursedfateRoslonAngelModBlocks;
import com.dalsavan.init.CursedfateRoslonAngelModEntities;
import com.dalsavan.init.CursedfateRoslonAngelModItems;
import com.dalsavan.init.CursedfateRoslonAngelModMobEffects;
import com.dalsavan.init.CursedfateRoslonAngelModSounds;
import com.dalsavan.registry.CursedfateRoslonAngelBlockEntities;

import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;

@Mod("dalsavan")
public class CursedfateRoslonAngelMod {
	public static final String MODID = "dalsavan";

	public CursedfateRoslonAngelMod() {
		// The mod's own event bus, not the Forge game bus; deferred registers must be attached
		// here to receive their registry events.
		IEventBus bus = FMLJavaModLoadingContext.get().getModEventBus();
		// Each register's suppliers run when the mod bus posts its registry's event.
		CursedfateRoslonAngelModSounds.REGISTRY.register(bus);
		CursedfateRoslonAngelModBlocks.REGISTRY.register(bus);
		CursedfateRoslonAngelBlockEntities.REGISTRY.register(bus);
		CursedfateRoslonAngelModItems.REGISTRY.register(bus);
		CursedfateRoslonAngelModEntities.REGISTRY.register(bus);
		CursedfateRoslonAngelModMobEffects.REGISTRY.register(bus);
	}

	private static final String PROTOCOL_VERSION = "1";
	/**
	 * The same version string is sent, and both the client and the server checks accept only an
	 * exact match, so a peer with another PROTOCOL_VERSION is refused.
	 */
	public static final SimpleChannel PACKET_HANDLER = NetworkRegistry.newSimpleChannel(new ResourceLocation(MODID, MODID), () -> PROTOCOL_VERSION, PROTOCOL_VERSION::equals, PROTOCOL_VERSION::equals);
	/**
	 * The next id to hand out; it starts at 0 and rises by one per added message.
	 */
	private static int messageID = 0;

	/**
	 * Ids count up from 0 in the order the messages are added.
	 */
	public static <T> void addNetworkMessage(Class<T> messageType, BiConsumer<T, FriendlyByteBuf> encoder, Function<FriendlyByteBuf, T> decoder, BiConsumer<T, Supplier<NetworkEvent.Context>> messageConsumer) {
		PACKET_HANDLER.registerMessage(messageID, messageType, encoder, decoder, messageConsumer);
		// Incremented after registering, so the next message gets a fresh id instead of reusing
		// this one.
		messageID++;
	}
}
