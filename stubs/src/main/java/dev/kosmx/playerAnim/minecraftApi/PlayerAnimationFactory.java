// Stand-in of playerAnimator: builds a mod's animation layer for each client player.
package dev.kosmx.playerAnim.minecraftApi;

import java.util.Map;
import java.util.TreeMap;

import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.resources.ResourceLocation;

import dev.kosmx.playerAnim.api.layered.IAnimation;

@FunctionalInterface
public interface PlayerAnimationFactory {
	FactoryHolder ANIMATION_DATA_FACTORY = new FactoryHolder();

	IAnimation invoke(AbstractClientPlayer player);

	class FactoryHolder {
		final Map<Integer, Map.Entry<ResourceLocation, PlayerAnimationFactory>> factories = new TreeMap<>();

		public void registerFactory(ResourceLocation id, int priority, PlayerAnimationFactory factory) {
			// Equal priorities replace each other here; playerAnimator keeps every registered
			// factory.
			factories.put(priority, Map.entry(id, factory));
		}
	}
}
