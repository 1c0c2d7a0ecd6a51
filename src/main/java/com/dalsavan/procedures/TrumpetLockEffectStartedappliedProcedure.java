/*
 * Starts the trumpet lock by saving a copy of the main-hand stack and its count into the player
 * variables, putting a single angel trumpet into the main hand, and recording a copy of that
 * trumpet as AngelTrumpetItem. The variables are synced after each of the three writes. The expiry
 * procedure later writes the saved stack back into the trumpet's slot.
 */
package com.dalsavan.procedures;

import com.dalsavan.init.CursedfateRoslonAngelModItems;
import com.dalsavan.network.CursedfateRoslonAngelModVariables;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class TrumpetLockEffectStartedappliedProcedure {
	public static void execute(Entity entity) {
		if (entity == null)
			return;
		entity.getCapability(CursedfateRoslonAngelModVariables.PLAYER_VARIABLES_CAPABILITY, null).ifPresent(_vars -> {
			// An entity that is not living stores a copy of ItemStack.f_41583_ instead of a held
			// item.
			_vars.AngelTrumpetReplacedItem = (entity instanceof LivingEntity _livingEntity ? _livingEntity.m_21205_() : ItemStack.f_41583_).m_41777_();
			_vars.syncPlayerVariables(entity);
		});
		// The count is read before the main hand is overwritten below; reading it afterwards would
		// always give the trumpet's count of 1.
		double heldCount = (entity instanceof LivingEntity _livingEntity ? _livingEntity.m_21205_() : ItemStack.f_41583_).m_41613_();
		entity.getCapability(CursedfateRoslonAngelModVariables.PLAYER_VARIABLES_CAPABILITY, null).ifPresent(_vars -> {
			_vars.AngelTrumpetReplacedItemCount = heldCount;
			_vars.syncPlayerVariables(entity);
		});
		ItemStack AngelLocalTrumpet = new ItemStack(CursedfateRoslonAngelModItems.ANGEL_TRUMPET.get());
		if (entity instanceof LivingEntity _entity) {
			ItemStack _setstack = AngelLocalTrumpet.m_41777_();
			_setstack.m_41764_(1);
			// The trumpet is placed only on living entities. AngelTrumpetItem is still recorded
			// below for any entity that has the capability.
			_entity.m_21008_(InteractionHand.MAIN_HAND, _setstack);
			if (_entity instanceof Player _player) {
				_player.m_150109_().m_6596_();
			}
		}
		entity.getCapability(CursedfateRoslonAngelModVariables.PLAYER_VARIABLES_CAPABILITY, null).ifPresent(_vars -> {
			_vars.AngelTrumpetItem = AngelLocalTrumpet.m_41777_();
			_vars.syncPlayerVariables(entity);
		});
	}
}
