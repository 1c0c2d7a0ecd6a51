/*
 * Keeps five per-player values as a Forge capability and copies them to that player's client. On
 * the game bus, each Player entity gets a provider holding a fresh PlayerVariables; on the mod
 * bus, common setup adds the sync message to the mod's channel. Server code changes a field and
 * calls syncPlayerVariables, which writes all fields to NBT and sends them to that one player. The
 * client handler reads them into its local player's copy.
 */
package com.dalsavan.network;

import com.dalsavan.CursedfateRoslonAngelMod;

import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.CapabilityManager;
import net.minecraftforge.common.capabilities.CapabilityToken;
import net.minecraftforge.common.capabilities.ICapabilityProvider;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.event.AttachCapabilitiesEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

/**
 * Per-player variables of the angel technique, attached to every player and synced to that
 * player's client.
 */
@Mod.EventBusSubscriber(bus = Mod.EventBusSubscriber.Bus.MOD)
public class CursedfateRoslonAngelModVariables {
	/**
	 * Runs at common setup on both sides, so the message is added to the channel on client and
	 * server alike.
	 */
	@SubscribeEvent
	public static void init(FMLCommonSetupEvent event) {
		// The arguments are the encoder, the decoder (the buffer constructor) and the handler, in
		// that order.
		CursedfateRoslonAngelMod.addNetworkMessage(PlayerVariablesSyncMessage.class, PlayerVariablesSyncMessage::buffer, PlayerVariablesSyncMessage::new, PlayerVariablesSyncMessage::handler);
	}

	/**
	 * Resolved from the token's type; getCapability compares against it by identity.
	 */
	public static final Capability<PlayerVariables> PLAYER_VARIABLES_CAPABILITY = CapabilityManager.get(new CapabilityToken<PlayerVariables>() {
	});

	/**
	 * No bus is named, so this nested class listens on the Forge game bus, where entity attach
	 * events are posted.
	 */
	@Mod.EventBusSubscriber
	private static class PlayerVariablesProvider implements ICapabilityProvider {
		@SubscribeEvent
		public static void onAttachCapabilities(AttachCapabilitiesEvent<Entity> event) {
			// Only players get the values; other entities carry no copy.
			if (event.getObject() instanceof Player)
				event.addCapability(new ResourceLocation("dalsavan", "player_variables"), new PlayerVariablesProvider());
		}

		private final PlayerVariables playerVariables = new PlayerVariables();
		/**
		 * Wraps the single PlayerVariables, so every lookup on this player returns the same object
		 * and changes to it persist.
		 */
		private final LazyOptional<PlayerVariables> instance = LazyOptional.of(() -> playerVariables);

		@Override
		public <T> LazyOptional<T> getCapability(Capability<T> cap, Direction side) {
			// The side argument is ignored; any capability other than this one gets an empty
			// result.
			return cap == PLAYER_VARIABLES_CAPABILITY ? instance.cast() : LazyOptional.empty();
		}
	}

	/**
	 * A new player starts with false flags, empty stacks and a count of zero.
	 */
	public static class PlayerVariables {
		public boolean isAngelCT = false;
		public boolean HanaAngelForm = false;
		public ItemStack AngelTrumpetItem = ItemStack.f_41583_;
		public ItemStack AngelTrumpetReplacedItem = ItemStack.f_41583_;
		/**
		 * Kept as a double and stored as a double tag.
		 */
		public double AngelTrumpetReplacedItemCount = 0;

		public void syncPlayerVariables(Entity entity) {
			// Only a server-side player has a connection to send to; for a client player or a
			// non-player entity the call does nothing.
			if (entity instanceof ServerPlayer serverPlayer)
				CursedfateRoslonAngelMod.PACKET_HANDLER.send(PacketDistributor.PLAYER.with(() -> serverPlayer), new PlayerVariablesSyncMessage(this));
		}

		/**
		 * Writes all five fields under fixed keys that readNBT reads back, so renaming a key here
		 * needs the same change there.
		 */
		public CompoundTag writeNBT() {
			CompoundTag nbt = new CompoundTag();
			nbt.m_128379_("isAngelCT", isAngelCT);
			nbt.m_128379_("HanaAngelForm", HanaAngelForm);
			// Each stack is stored as its own nested compound.
			nbt.m_128365_("AngelTrumpetItem", AngelTrumpetItem.m_41739_(new CompoundTag()));
			nbt.m_128365_("AngelTrumpetReplacedItem", AngelTrumpetReplacedItem.m_41739_(new CompoundTag()));
			nbt.m_128347_("AngelTrumpetReplacedItemCount", AngelTrumpetReplacedItemCount);
			return nbt;
		}

		public void readNBT(CompoundTag nbt) {
			// Missing keys read as false, an empty compound and 0.0 rather than failing, so a
			// partial tag leaves default-like values.
			isAngelCT = nbt.m_128471_("isAngelCT");
			HanaAngelForm = nbt.m_128471_("HanaAngelForm");
			AngelTrumpetItem = ItemStack.m_41712_(nbt.m_128469_("AngelTrumpetItem"));
			AngelTrumpetReplacedItem = ItemStack.m_41712_(nbt.m_128469_("AngelTrumpetReplacedItem"));
			AngelTrumpetReplacedItemCount = nbt.m_128459_("AngelTrumpetReplacedItemCount");
		}
	}

	/**
	 * Carries the whole variable set as one NBT compound, not field by field.
	 */
	public static class PlayerVariablesSyncMessage {
		private final CompoundTag data;

		public PlayerVariablesSyncMessage(FriendlyByteBuf buffer) {
			// The decoder reads back the compound that buffer wrote.
			this.data = buffer.m_130260_();
		}

		public PlayerVariablesSyncMessage(PlayerVariables data) {
			// The compound is built here, from the values at the moment the message is made.
			this.data = data.writeNBT();
		}

		public static void buffer(PlayerVariablesSyncMessage message, FriendlyByteBuf buffer) {
			buffer.m_130079_(message.data);
		}

		/**
		 * Called on the network thread; the client player may only be touched on the main thread.
		 */
		public static void handler(PlayerVariablesSyncMessage message, Supplier<NetworkEvent.Context> contextSupplier) {
			// Below, the work is queued to the main thread, and DistExecutor keeps the client-only
			// lookup from running on a dedicated server.
			NetworkEvent.Context context = contextSupplier.get();
			// The message only ever goes to the synced player's own client, so its player takes
			// the values.
			context.enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> Minecraft.m_91087_().f_91074_.getCapability(PLAYER_VARIABLES_CAPABILITY, null).ifPresent(variables -> variables.readNBT(message.data))));
			// Marks the packet handled so Forge does not report it as unhandled.
			context.setPacketHandled(true);
		}
	}
}
