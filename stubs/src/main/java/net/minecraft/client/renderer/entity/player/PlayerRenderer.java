// Stand-in of Minecraft 1.20.1: the player renderer, with the worn-armour layer.
package net.minecraft.client.renderer.entity.player;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.List;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;

public class PlayerRenderer extends LivingEntityRenderer<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>> {
	private static final ResourceLocation ARMOUR_TEXTURE = new ResourceLocation("minecraft", "textures/models/armor/diamond_layer_1.png");
	private final boolean slim;
	protected boolean armourLayer = true;

	public PlayerRenderer(EntityRendererProvider.Context context, boolean slim) {
		super(context, new PlayerModel<>(slim));
		this.slim = slim;
	}

	@Override
	public ResourceLocation m_5478_(AbstractClientPlayer player) {
		// A fixed default skin for the arm width, where the game returns the player's own skin.
		return new ResourceLocation("minecraft", slim ? "textures/entity/player/slim/alex.png" : "textures/entity/player/wide/steve.png");
	}

	/**
	 * Each worn piece draws the model that its item's client extensions give, as Forge's armour
	 * layer does.
	 */
	@Override
	protected void renderLayers(AbstractClientPlayer player, PoseStack poseStack, MultiBufferSource buffers, int packedLight) {
		if (!armourLayer)
			return;
		for (EquipmentSlot slot : List.of(EquipmentSlot.FEET, EquipmentSlot.LEGS, EquipmentSlot.CHEST, EquipmentSlot.HEAD)) {
			ItemStack stack = player.m_150109_().f_35975_.get(slot.getIndex());
			if (!stack.m_41619_()) {
				HumanoidModel<?> armour = IClientItemExtensions.of(stack).getHumanoidArmorModel(player, stack, slot, model);
				// Every piece uses the diamond layer-1 texture, where the game picks each item's
				// own armour texture and layer 2 for leggings.
				armour.m_7695_(poseStack, buffers.m_6299_(RenderType.m_110446_(ARMOUR_TEXTURE)), packedLight, 0, 1, 1, 1, 1);
			}
		}
	}
}
