/*
 * Wires client-side player animation playback and the network message that triggers it. On client
 * setup every client player gets an empty ModifierLayer registered under
 * dalsavan:player_animation. On common setup the message class is registered with its encoder,
 * decoder and handler. When a message arrives, the handler queues work and, on the client only,
 * finds the target player by entity id and fills, replaces or clears that layer.
 */
package com.dalsavan.procedures;

import com.dalsavan.CursedfateRoslonAngelMod;

import dev.kosmx.playerAnim.api.firstPerson.FirstPersonConfiguration;
import dev.kosmx.playerAnim.api.firstPerson.FirstPersonMode;
import dev.kosmx.playerAnim.api.layered.IAnimation;
import dev.kosmx.playerAnim.api.layered.KeyframeAnimationPlayer;
import dev.kosmx.playerAnim.api.layered.ModifierLayer;
import dev.kosmx.playerAnim.core.data.KeyframeAnimation;
import dev.kosmx.playerAnim.minecraftApi.PlayerAnimationAccess;
import dev.kosmx.playerAnim.minecraftApi.PlayerAnimationFactory;
import dev.kosmx.playerAnim.minecraftApi.PlayerAnimationRegistry;

import java.util.function.Supplier;

import javax.annotation.Nullable;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.network.NetworkEvent;

/**
 * Subscribes only on the client dist, so onClientSetup is never run on a dedicated server.
 */
@Mod.EventBusSubscriber(modid = "dalsavan", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public class SetupAnimationsProcedure {
	@SubscribeEvent
	public static void onClientSetup(FMLClientSetupEvent event) {
		// Gives every client player an empty ModifierLayer under
		// dalsavan:player_animation with priority 1000. The handler looks the layer
		// up by this same id.
		PlayerAnimationFactory.ANIMATION_DATA_FACTORY.registerFactory(new ResourceLocation("dalsavan", "player_animation"), 1000, SetupAnimationsProcedure::registerPlayerAnimations);
	}

	// register layer
	private static IAnimation registerPlayerAnimations(AbstractClientPlayer player) {
		// Each player gets a separate layer that starts with no animation; the message handler
		// sets its contents later.
		return new ModifierLayer<>();
	}

	// register the animation network message
	@Mod.EventBusSubscriber(modid = "dalsavan", bus = Mod.EventBusSubscriber.Bus.MOD)
	public static class CommonRegistration {
		/**
		 * CommonRegistration has no dist filter, so the message is registered on both sides, and
		 * the buffer constructor serves as the decoder.
		 */
		@SubscribeEvent
		public static void registerMessage(FMLCommonSetupEvent event) {
			CursedfateRoslonAngelMod.addNetworkMessage(CursedfateRoslonAngelModAnimationMessage.class, CursedfateRoslonAngelModAnimationMessage::buffer, CursedfateRoslonAngelModAnimationMessage::new,
					CursedfateRoslonAngelModAnimationMessage::handler);
		}
	}

	// plays an animation on the target player on the client
	public static class CursedfateRoslonAngelModAnimationMessage {
		/**
		 * The animation name travels as a Component. Empty text means stop the current animation.
		 */
		Component animation;
		/**
		 * Entity id of the player to animate, resolved in the receiving client's level.
		 */
		int target;
		boolean override;

		public CursedfateRoslonAngelModAnimationMessage(Component animation, int target, boolean override) {
			this.animation = animation;
			this.target = target;
			this.override = override;
		}

		/**
		 * Reads the fields in the same order buffer writes them: component, int, boolean. Changing
		 * one order without the other breaks decoding.
		 */
		public CursedfateRoslonAngelModAnimationMessage(FriendlyByteBuf buffer) {
			this.animation = buffer.m_130238_();
			this.target = buffer.readInt();
			this.override = buffer.readBoolean();
		}

		public static void buffer(CursedfateRoslonAngelModAnimationMessage message, FriendlyByteBuf buffer) {
			buffer.m_130083_(message.animation);
			buffer.writeInt(message.target);
			buffer.writeBoolean(message.override);
		}

		/**
		 * The work is queued and the packet is marked handled at once. DistExecutor keeps the
		 * client handler from running on a server.
		 */
		public static void handler(CursedfateRoslonAngelModAnimationMessage message, Supplier<NetworkEvent.Context> contextSupplier) {
			NetworkEvent.Context context = contextSupplier.get();
			context.enqueueWork(() -> {
				DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> ClientOnlyHandler.handleClient(message));
			});
			context.setPacketHandled(true);
		}

		/**
		 * Keeping the Minecraft and ClientLevel references in this client-only class stops them
		 * from being loaded on a server.
		 */
		@OnlyIn(Dist.CLIENT)
		private static class ClientOnlyHandler {
			private static void handleClient(CursedfateRoslonAngelModAnimationMessage message) {
				ClientLevel clientLevel = Minecraft.m_91087_().f_91073_;
				if (clientLevel == null)
					return;
				Entity e = clientLevel.m_6815_(message.target);
				if (e instanceof Player) {
					if (e instanceof AbstractClientPlayer player_) {
						ModifierLayer<IAnimation> layer = (ModifierLayer<IAnimation>) PlayerAnimationAccess.getPlayerAssociatedData(player_)
								.get(new ResourceLocation("dalsavan", "player_animation"));
						// An empty name clears the layer whatever override says. Otherwise a new
						// animation starts only if override is set or the layer is idle, so a
						// non-override message cannot interrupt a running one. Names are looked up
						// in the dalsavan namespace, and an unknown name changes nothing.
						if (layer != null && message.animation.getString().isEmpty()) {
							layer.setAnimation(null);
						} else if (layer != null && (message.override || !layer.isActive())) {
							KeyframeAnimation anim = PlayerAnimationRegistry.getAnimation(new ResourceLocation("dalsavan", message.animation.getString()));
							if (anim == null)
								return;
							// In first person the third-person model is shown with both arms and
							// the right-hand item, but the left-hand item is hidden.
							KeyframeAnimationPlayer animationPlayer = new KeyframeAnimationPlayer(anim).setFirstPersonMode(FirstPersonMode.THIRD_PERSON_MODEL)
									.setFirstPersonConfiguration(new FirstPersonConfiguration().setShowRightArm(true).setShowLeftArm(true).setShowRightItem(true).setShowLeftItem(false));
							layer.setAnimation(animationPlayer);
						}
					}
				}
			}
		}
	}

	public static void execute() {
		execute(null);
	}

	private static void execute(@Nullable Event event) {
	}
}
