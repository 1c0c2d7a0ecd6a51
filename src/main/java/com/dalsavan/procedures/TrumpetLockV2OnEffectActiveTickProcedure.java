/*
 * Swaps a temporary, owner-tagged trumpet into one locked hotbar slot while execute keeps being
 * called, then returns the player's original item once the calls stop. On the first call, execute
 * saves the selected slot and its item in the player's persistent data; each later call refreshes
 * a tick stamp, forces the selection back to that slot and replaces whatever sits there. The
 * END-phase tick handler needs that saved data to exist, keeps the selection locked, and restores
 * the item once the stamp is more than two ticks old. Death and drop handlers keep the marked
 * copies out of the world.
 */
package com.dalsavan.procedures;

import com.dalsavan.init.CursedfateRoslonAngelModItems;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.game.ClientboundSetCarriedItemPacket;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingDropsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber
public class TrumpetLockV2OnEffectActiveTickProcedure {
	private static final String TAG_SAVED = "AngelTrumpetLockV2Saved";
	private static final String TAG_SAVED_MAIN = "AngelTrumpetLockV2SavedMain";
	private static final String TAG_LOCKED_SLOT = "AngelTrumpetLockV2LockedSlot";
	private static final String TAG_LAST_TICK = "AngelTrumpetLockV2LastTick";
	private static final String TAG_TEMP_TRUMPET = "AngelTrumpetLockV2TemporaryTrumpet";
	private static final String TAG_TEMP_OWNER = "AngelTrumpetLockV2TemporaryOwner";

	/**
	 * The first call must come before the tick handler does anything, because only this method
	 * sets TAG_SAVED.
	 */
	public static void execute(Entity entity) {
		if (entity == null) {
			return;
		}

		if (entity instanceof Player player) {
			if (player.m_9236_().m_5776_()) {
				return;
			}

			CompoundTag data = player.getPersistentData();
			boolean firstTick = !data.m_128471_(TAG_SAVED);
			if (firstTick) {
				int lockedSlot = clampHotbarSlot(player.m_150109_().f_35977_);
				data.m_128405_(TAG_LOCKED_SLOT, lockedSlot);
				// The saved copy is stored as an NBT compound, so it survives in persistent data
				// until restoreSavedItem or the death handler reads it back.
				data.m_128365_(TAG_SAVED_MAIN, player.m_150109_().f_35974_.get(lockedSlot).m_41739_(new CompoundTag()));
				data.m_128379_(TAG_SAVED, true);
			}

			int lockedSlot = clampHotbarSlot(data.m_128451_(TAG_LOCKED_SLOT));
			data.m_128405_(TAG_LAST_TICK, player.f_19797_);
			forceSelectedSlot(player, lockedSlot);
			// The current stack is read before the slot is overwritten so it can be returned
			// below; slot lockedSlot is excluded from removal because the next line replaces it
			// anyway.
			ItemStack displaced = player.m_150109_().f_35974_.get(lockedSlot);
			removeTemporaryTrumpetsFromInventory(player, lockedSlot);
			removeDroppedTemporaryTrumpets(player);
			player.m_150109_().f_35974_.set(lockedSlot, createTemporaryTrumpet(player));
			// An item the player put into the locked slot goes back into the inventory. The first
			// tick's one is the saved original.
			if (!firstTick && !isTemporaryTrumpet(displaced, player)) {
				player.m_150109_().m_150079_(displaced);
			}
			// This marks the inventory as changed after the slot was set directly.
			player.m_150109_().m_6596_();
		}
	}

	/**
	 * The slot lock here keeps the selection in place even on ticks where execute is not called.
	 */
	@SubscribeEvent
	public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
		if (event.phase != TickEvent.Phase.END) {
			return;
		}

		Player player = event.player;
		if (player == null) {
			return;
		}

		if (player.m_9236_().m_5776_()) {
			return;
		}

		CompoundTag data = player.getPersistentData();
		if (!data.m_128471_(TAG_SAVED)) {
			return;
		}

		int lockedSlot = clampHotbarSlot(data.m_128451_(TAG_LOCKED_SLOT));
		forceSelectedSlot(player, lockedSlot);
		removeDroppedTemporaryTrumpets(player);

		// The effect no longer refreshes the tick stamp once it ends, so give the original item back.
		if (player.f_19797_ - data.m_128451_(TAG_LAST_TICK) > 2) {
			restoreSavedItem(player);
		}
	}

	@SubscribeEvent
	public static void onPlayerDeath(LivingDeathEvent event) {
		if (event.getEntity() instanceof Player player) {
			if (player.m_9236_().m_5776_()) {
				return;
			}

			CompoundTag data = player.getPersistentData();
			if (!data.m_128471_(TAG_SAVED)) {
				return;
			}

			// The locked slot is emptied and the saved original is handed out as a copy, then the
			// swap data is cleared so the tick handler stops.
			ItemStack savedMain = ItemStack.m_41712_(data.m_128469_(TAG_SAVED_MAIN));
			int lockedSlot = clampHotbarSlot(data.m_128451_(TAG_LOCKED_SLOT));
			removeTemporaryTrumpetsFromInventory(player, -1);
			removeDroppedTemporaryTrumpets(player);
			player.m_150109_().f_35974_.set(lockedSlot, ItemStack.f_41583_);
			player.m_150109_().m_6596_();

			if (!savedMain.m_41619_()) {
				player.m_36176_(savedMain.m_41777_(), true);
			}

			clearSwapData(player);
		}
	}

	@SubscribeEvent
	public static void onLivingDrops(LivingDropsEvent event) {
		if (event.getEntity() instanceof Player player) {
			// Only drops marked for this player, or carrying no owner tag, are removed.
			event.getDrops().removeIf(itemEntity -> isTemporaryTrumpet(itemEntity.m_32055_(), player));
		}
	}

	private static void restoreSavedItem(Player player) {
		CompoundTag data = player.getPersistentData();
		if (!data.m_128471_(TAG_SAVED)) {
			return;
		}

		ItemStack savedMain = ItemStack.m_41712_(data.m_128469_(TAG_SAVED_MAIN));
		int lockedSlot = clampHotbarSlot(data.m_128451_(TAG_LOCKED_SLOT));
		removeTemporaryTrumpetsFromInventory(player, -1);
		removeDroppedTemporaryTrumpets(player);
		player.m_150109_().f_35974_.set(lockedSlot, savedMain);
		player.m_150109_().m_6596_();
		clearSwapData(player);
	}

	private static void forceSelectedSlot(Player player, int slot) {
		int lockedSlot = clampHotbarSlot(slot);
		if (player.m_150109_().f_35977_ != lockedSlot) {
			player.m_150109_().f_35977_ = lockedSlot;
			if (player instanceof ServerPlayer serverPlayer) {
				serverPlayer.f_8906_.m_9829_(new ClientboundSetCarriedItemPacket(lockedSlot));
			}
		}
	}

	/**
	 * Examples: -3 becomes 0, 12 becomes 8, and 5 stays 5.
	 */
	private static int clampHotbarSlot(int slot) {
		if (slot < 0) {
			return 0;
		}
		if (slot > 8) {
			return 8;
		}
		return slot;
	}

	private static ItemStack createTemporaryTrumpet(Player player) {
		ItemStack stack = new ItemStack(CursedfateRoslonAngelModItems.ANGEL_TRUMPET.get());
		CompoundTag tag = stack.m_41784_();
		tag.m_128379_(TAG_TEMP_TRUMPET, true);
		tag.m_128362_(TAG_TEMP_OWNER, player.m_20148_());
		return stack;
	}

	/**
	 * Passing -1 keeps no slot, because list indices start at 0.
	 */
	private static void removeTemporaryTrumpetsFromInventory(Player player, int keepHotbarSlot) {
		// Copies on the cursor or in an open container's own slots are removed as well.
		if (isTemporaryTrumpet(player.f_36096_.m_142621_(), player)) {
			player.f_36096_.m_142503_(ItemStack.f_41583_);
		}
		for (Slot slot : player.f_36096_.f_38839_) {
			if (slot.f_40218_ != player.m_150109_() && isTemporaryTrumpet(slot.m_7993_(), player)) {
				slot.m_5852_(ItemStack.f_41583_);
			}
		}

		// Slot keepHotbarSlot is skipped only in this first of the inventory's three stack lists.
		for (int i = 0; i < player.m_150109_().f_35974_.size(); i++) {
			if (i == keepHotbarSlot) {
				continue;
			}
			ItemStack stack = player.m_150109_().f_35974_.get(i);
			if (isTemporaryTrumpet(stack, player)) {
				player.m_150109_().f_35974_.set(i, ItemStack.f_41583_);
			}
		}

		for (int i = 0; i < player.m_150109_().f_35975_.size(); i++) {
			ItemStack stack = player.m_150109_().f_35975_.get(i);
			if (isTemporaryTrumpet(stack, player)) {
				player.m_150109_().f_35975_.set(i, ItemStack.f_41583_);
			}
		}

		for (int i = 0; i < player.m_150109_().f_35976_.size(); i++) {
			ItemStack stack = player.m_150109_().f_35976_.get(i);
			if (isTemporaryTrumpet(stack, player)) {
				player.m_150109_().f_35976_.set(i, ItemStack.f_41583_);
			}
		}

		player.m_150109_().m_6596_();
	}

	private static void removeDroppedTemporaryTrumpets(Player player) {
		// The search box is the player's bounding box grown by 96 blocks on each side, so copies
		// thrown farther away are not found.
		for (ItemEntity itemEntity : player.m_9236_().m_6443_(ItemEntity.class, player.m_20191_().m_82400_(96.0), candidate -> isTemporaryTrumpet(candidate.m_32055_(), player))) {
			itemEntity.m_146870_();
		}
	}

	private static boolean isTemporaryTrumpet(ItemStack stack, Player player) {
		if (stack == null || stack.m_41619_()) {
			return false;
		}

		if (!stack.m_41782_()) {
			return false;
		}

		CompoundTag tag = stack.m_41783_();
		if (tag == null) {
			return false;
		}

		if (!tag.m_128471_(TAG_TEMP_TRUMPET)) {
			return false;
		}

		// A marked stack without an owner entry counts for every player; one that has an owner
		// matches only the player whose id createTemporaryTrumpet stored.
		if (!tag.m_128403_(TAG_TEMP_OWNER)) {
			return true;
		}

		return tag.m_128342_(TAG_TEMP_OWNER).equals(player.m_20148_());
	}

	/**
	 * Only the four persistent keys are removed; the marks on the trumpet items themselves are
	 * left in place.
	 */
	private static void clearSwapData(Player player) {
		CompoundTag data = player.getPersistentData();
		data.m_128473_(TAG_SAVED);
		data.m_128473_(TAG_SAVED_MAIN);
		data.m_128473_(TAG_LOCKED_SLOT);
		data.m_128473_(TAG_LAST_TICK);
	}
}
