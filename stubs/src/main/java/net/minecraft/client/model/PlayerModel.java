// Stand-in of Minecraft 1.20.1: the player model; slim skins have three-pixel arms.
package net.minecraft.client.model;

import net.minecraft.world.entity.LivingEntity;

public class PlayerModel<T extends LivingEntity> extends HumanoidModel<T> {
	public PlayerModel(boolean slim) {
		super(slim ? 3 : 4);
	}
}
