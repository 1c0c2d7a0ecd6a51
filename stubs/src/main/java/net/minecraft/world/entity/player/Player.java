// Stand-in of Minecraft 1.20.1: a player, with Forge's player tick events and item handler.
package net.minecraft.world.entity.player;

import java.util.List;

import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.items.IItemHandlerModifiable;

public abstract class Player extends LivingEntity {
	private final String name;
	private final Inventory inventory = new Inventory(this);
	/**
	 * The open screen's menu; with none open it stands for the player's own inventory menu.
	 */
	public AbstractContainerMenu f_36096_ = new AbstractContainerMenu() {
	};
	/**
	 * Slots 0-35 are the main inventory, 36-39 the armour and 40 the off-hand, as Forge's
	 * PlayerInvWrapper joins them.
	 */
	private final LazyOptional<IItemHandlerModifiable> itemHandler = LazyOptional.of(() -> (slot, stack) -> {
		List<List<ItemStack>> lists = List.of(inventory.f_35974_, inventory.f_35975_, inventory.f_35976_);
		for (List<ItemStack> list : lists) {
			if (slot < list.size()) {
				list.set(slot, stack);
				return;
			}
			slot -= list.size();
		}
		throw new RuntimeException("Slot " + slot + " not in valid range");
	});

	protected Player(Level level, String name) {
		super(EntityType.PLAYER, level);
		this.name = name;
	}

	@Override
	public <T> LazyOptional<T> getCapability(Capability<T> capability, Direction side) {
		// This stub gives the joined handler for every side; Forge gives it only for a null side,
		// and the main or the equipment handler for vertical or horizontal sides.
		if (m_6084_() && capability == ForgeCapabilities.ITEM_HANDLER)
			return itemHandler.cast();
		return super.getCapability(capability, side);
	}

	@Override
	public void m_8119_() {
		MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.START, this));
		super.m_8119_();
		MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, this));
	}

	public Inventory m_150109_() {
		return inventory;
	}

	@Override
	public ItemStack m_21205_() {
		return inventory.getSelected();
	}

	@Override
	public void m_21008_(InteractionHand hand, ItemStack stack) {
		if (hand == InteractionHand.MAIN_HAND)
			inventory.f_35974_.set(inventory.f_35977_, stack);
		else
			inventory.f_35976_.set(0, stack);
	}

	/**
	 * While death drops are gathered, the item joins them; otherwise it lands in the world.
	 */
	public ItemEntity m_36176_(ItemStack stack, boolean includeThrowerName) {
		if (stack.m_41619_())
			return null;
		// Unlike the game, the dropped item gets no throw velocity or pickup delay here.
		ItemEntity item = new ItemEntity(m_9236_(), m_20185_(), m_146892_().f_82480_ - 0.3, m_20189_(), stack);
		if (capturedDrops != null)
			capturedDrops.add(item);
		else
			m_9236_().m_7967_(item);
		return item;
	}

	@Override
	protected void dropAllDeathLoot() {
		inventory.dropAll();
	}

	@Override
	public Component m_7755_() {
		return Component.m_237113_(name);
	}

	@Override
	public String m_6302_() {
		return name;
	}

	@Override
	protected float getEyeHeight() {
		return 1.62F;
	}
}
