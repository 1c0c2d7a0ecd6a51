// Stand-in of playerAnimator: each client player's animation layers, one per registered factory.
package dev.kosmx.playerAnim.minecraftApi;

import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.resources.ResourceLocation;

import dev.kosmx.playerAnim.api.layered.IAnimation;

public class PlayerAnimationAccess {
	private static final Map<AbstractClientPlayer, PlayerAssociatedAnimationData> DATA = new WeakHashMap<>();

	public static PlayerAssociatedAnimationData getPlayerAssociatedData(AbstractClientPlayer player) {
		// Layers are built on first access here; playerAnimator builds them when the client player
		// is constructed.
		return DATA.computeIfAbsent(player, p -> {
			PlayerAssociatedAnimationData data = new PlayerAssociatedAnimationData();
			PlayerAnimationFactory.ANIMATION_DATA_FACTORY.factories.values().forEach(entry -> data.layers.put(entry.getKey(), entry.getValue().invoke(p)));
			return data;
		});
	}

	public static class PlayerAssociatedAnimationData {
		private final Map<ResourceLocation, IAnimation> layers = new HashMap<>();

		public IAnimation get(ResourceLocation id) {
			return layers.get(id);
		}
	}
}
