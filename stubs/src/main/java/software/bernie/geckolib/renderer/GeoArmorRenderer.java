// Stand-in of GeckoLib 4: a worn animated armour piece, drawn as a humanoid model with its GeoModel's texture.
package software.bernie.geckolib.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

import software.bernie.geckolib.animatable.GeoItem;
import software.bernie.geckolib.model.GeoModel;

public class GeoArmorRenderer<T extends Item & GeoItem> extends HumanoidModel<LivingEntity> {
	private final GeoModel<T> model;
	private ItemStack currentStack = ItemStack.f_41583_;

	public GeoArmorRenderer(GeoModel<T> model) {
		super(4);
		this.model = model;
	}

	public void prepForRender(Entity entity, ItemStack stack, EquipmentSlot slot, HumanoidModel<?> baseModel) {
		this.currentStack = stack;
	}

	/**
	 * As GeckoLib does, the buffer comes from the frame's buffers for the model's own texture.
	 */
	@Override
	@SuppressWarnings("unchecked")
	public void m_7695_(PoseStack poseStack, VertexConsumer consumer, int packedLight, int packedOverlay, float red, float green, float blue, float alpha) {
		VertexConsumer buffer = Minecraft.m_91087_().bufferSource.m_6299_(RenderType.m_110446_(model.requireFiles((T) currentStack.getItem())));
		super.m_7695_(poseStack, buffer, packedLight, packedOverlay, red, green, blue, alpha);
	}
}
