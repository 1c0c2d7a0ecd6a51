/*
 * Undoes the trumpet lock when its effect expires by writing the saved item back into the slot
 * that FindAngelTrumpetItemSlotProcedure reports. A slot of -1 means no trumpet was found, so
 * nothing changes. The restored stack is a copy of AngelTrumpetReplacedItem with its count set
 * from AngelTrumpetReplacedItemCount, and it is written only through a modifiable item handler.
 */
package com.dalsavan.procedures;

import com.dalsavan.network.CursedfateRoslonAngelModVariables;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.items.IItemHandlerModifiable;

public class TrumpetLockEffectExpiresProcedure {
	public static void execute(Entity entity) {
		if (entity == null)
			return;
		entity.m_20095_();
		int slotId = FindAngelTrumpetItemSlotProcedure.execute(entity);
		if (slotId != -1) {
			ItemStack replacedStack = entity
					.getCapability(CursedfateRoslonAngelModVariables.PLAYER_VARIABLES_CAPABILITY, null).orElse(new CursedfateRoslonAngelModVariables.PlayerVariables()).AngelTrumpetReplacedItem.m_41777_();
			// The count is stored as a double and cast back to int here.
			replacedStack.m_41764_((int) entity.getCapability(CursedfateRoslonAngelModVariables.PLAYER_VARIABLES_CAPABILITY, null).orElse(new CursedfateRoslonAngelModVariables.PlayerVariables()).AngelTrumpetReplacedItemCount);
			entity.getCapability(ForgeCapabilities.ITEM_HANDLER, null).ifPresent(_itemHandlerToReplace -> {
				if (_itemHandlerToReplace instanceof IItemHandlerModifiable _modifiableHandler) {
					_modifiableHandler.setStackInSlot(slotId, replacedStack);
				}
			});
		}
	}
}
