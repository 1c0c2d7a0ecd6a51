// Stand-in of Minecraft 1.20.1: a player's inventory.
package net.minecraft.world.entity.player;

import java.util.List;

import net.minecraft.core.NonNullList;
import net.minecraft.world.item.ItemStack;

public class Inventory {
	public final NonNullList<ItemStack> f_35974_ = NonNullList.withSize(36, ItemStack.f_41583_);
	public final NonNullList<ItemStack> f_35975_ = NonNullList.withSize(4, ItemStack.f_41583_);
	public final NonNullList<ItemStack> f_35976_ = NonNullList.withSize(1, ItemStack.f_41583_);
	public int f_35977_;
	private final Player player;

	public Inventory(Player player) {
		this.player = player;
	}

	public void m_6596_() {
	}

	/**
	 * The stack goes into the first empty main slot, or is dropped when there is none.
	 */
	public void m_150079_(ItemStack stack) {
		// Unlike the game, this stub fills only empty slots and never merges into a matching stack
		// first.
		for (int i = 0; i < f_35974_.size(); i++) {
			if (f_35974_.get(i).m_41619_()) {
				f_35974_.set(i, stack);
				return;
			}
		}
		player.m_36176_(stack, false);
	}

	public ItemStack getSelected() {
		return f_35974_.get(f_35977_);
	}

	public void dropAll() {
		for (List<ItemStack> list : List.of(f_35974_, f_35975_, f_35976_)) {
			for (int i = 0; i < list.size(); i++) {
				if (!list.get(i).m_41619_()) {
					player.m_36176_(list.get(i), true);
					list.set(i, ItemStack.f_41583_);
				}
			}
		}
	}
}
