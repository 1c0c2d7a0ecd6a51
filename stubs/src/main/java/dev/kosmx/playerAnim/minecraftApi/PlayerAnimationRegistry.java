// Stand-in of playerAnimator: the animations in assets/NAMESPACE/player_animation/*.json.
package dev.kosmx.playerAnim.minecraftApi;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

import dev.kosmx.playerAnim.core.data.KeyframeAnimation;

public class PlayerAnimationRegistry {
	private static final Map<ResourceLocation, KeyframeAnimation> ANIMATIONS = new HashMap<>();

	/**
	 * Null when the animation has no file.
	 */
	public static KeyframeAnimation getAnimation(ResourceLocation id) {
		String file = "assets/" + id.getNamespace() + "/player_animation/" + id.getPath() + ".json";
		if (PlayerAnimationRegistry.class.getClassLoader().getResource(file) == null)
			return null;
		// Unlike playerAnimator, this stub never parses the JSON and keeps only the id.
		return ANIMATIONS.computeIfAbsent(id, i -> new KeyframeAnimation(i.toString()));
	}
}
