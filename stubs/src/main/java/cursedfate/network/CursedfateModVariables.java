// Stand-in of the parent mod cursedfate: its player variables, attached to every player.
package cursedfate.network;

import net.minecraft.client.Minecraft;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.CapabilityManager;
import net.minecraftforge.common.capabilities.CapabilityToken;
import net.minecraftforge.common.capabilities.ICapabilityProvider;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.event.AttachCapabilitiesEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

public class CursedfateModVariables {
	public static final Capability<PlayerVariables> PLAYER_VARIABLES_CAPABILITY = CapabilityManager.get(new CapabilityToken<PlayerVariables>() {
	});

	@Mod.EventBusSubscriber
	public static class PlayerVariablesProvider implements ICapabilityProvider {
		private final LazyOptional<PlayerVariables> instance = LazyOptional.of(PlayerVariables::new);

		@SubscribeEvent
		public static void onAttachCapabilities(AttachCapabilitiesEvent<Entity> event) {
			if (event.getObject() instanceof Player)
				event.addCapability(new ResourceLocation("cursedfate", "player_variables"), new PlayerVariablesProvider());
		}

		@Override
		public <T> LazyOptional<T> getCapability(Capability<T> capability, Direction side) {
			return capability == PLAYER_VARIABLES_CAPABILITY ? instance.cast() : LazyOptional.empty();
		}
	}

	public static class PlayerVariables {
		public String Technique = "";
		public String Menu = "";
		public double AbilityToBind = 0;

		/**
		 * The player's client copy takes the values, as the parent mod's sync message does.
		 */
		public void syncPlayerVariables(Entity entity) {
			// Real Minecraft has no direct link from server player to client, so this stub copies
			// the values straight onto the client entity instead of sending a packet.
			if (entity instanceof ServerPlayer player && player.f_8906_.client != null) {
				Minecraft client = player.f_8906_.client;
				client.f_91073_.m_6815_(player.m_19879_()).getCapability(PLAYER_VARIABLES_CAPABILITY, null).ifPresent(copy -> {
					copy.Technique = Technique;
					copy.Menu = Menu;
					copy.AbilityToBind = AbilityToBind;
				});
			}
		}
	}
}
