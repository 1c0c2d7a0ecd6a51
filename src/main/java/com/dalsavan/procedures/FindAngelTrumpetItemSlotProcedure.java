/*
 * Finds the main-inventory slot holding an item equal to the player's stored AngelTrumpetItem,
 * returning that index, or -1 when the entity is not a player, nothing is stored, or no slot
 * matches.
 */
package com.dalsavan.procedures;

import com.dalsavan.network.CursedfateRoslonAngelModVariables;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class FindAngelTrumpetItemSlotProcedure {
	public static int execute(Entity entity) {
		if (entity instanceof Player _plr) {
			ItemStack itemstack = (entity.getCapability(CursedfateRoslonAngelModVariables.PLAYER_VARIABLES_CAPABILITY, null)
					.map(capability -> capability.AngelTrumpetItem.m_41777_()).orElse(ItemStack.f_41583_));
			if (itemstack.m_41619_()) {
				return -1;
			}
			for (int index0 = 0; index0 < _plr.m_150109_().f_35974_.size(); index0++) {
				ItemStack slotItem = _plr.m_150109_().f_35974_.get(index0);
				// Needs the same item and the same tags; the lowest matching index wins.
				if (!slotItem.m_41619_() && ItemStack.m_150942_(slotItem, itemstack)) {
					return index0;
				}
			}
			return -1;
		}
		return -1;
	}
}
