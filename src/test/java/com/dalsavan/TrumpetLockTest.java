/*
 * Tests the two trumpet-lock effects, which swap the held hotbar stack for a temporary angel
 * trumpet and later give the original back. Each test prepares inventories, applies a lock with
 * some duration, advances ticks, and checks the main inventory, the items on the ground and the V2
 * keys in persistent data. The first lock stores the replaced item in this mod's player variables.
 * The V2 lock keeps its saved stack, slot and last tick under keys prefixed AngelTrumpetLockV2,
 * and it removes copies of its trumpet found in other slots, on the ground, on the cursor or in an
 * open container.
 */
package com.dalsavan;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dalsavan.init.CursedfateRoslonAngelModItems;
import com.dalsavan.init.CursedfateRoslonAngelModMobEffects;
import com.dalsavan.network.CursedfateRoslonAngelModVariables;

import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;

import org.junit.jupiter.api.Test;

class TrumpetLockTest {
	private static final Item STONE = ForgeRegistries.ITEMS.getValue(new ResourceLocation("minecraft", "stone"));
	/**
	 * The prefix of the V2 lock's persistent-data keys; assertUnlocked expects all four to be
	 * gone.
	 */
	private static final String V2 = "AngelTrumpetLockV2";

	private final TestWorld world = new TestWorld();
	/**
	 * A second player at permission 0 in Dev's world.
	 */
	private final ServerPlayer alex = world.server.addPlayer("Alex", 0);

	private static List<ItemStack> main(Player player) {
		return player.m_150109_().f_35974_;
	}

	private static MobEffectInstance lock(boolean v2, int ticks) {
		// Amplifier 0, with both trailing flags false.
		return new MobEffectInstance(v2 ? CursedfateRoslonAngelModMobEffects.TRUMPET_LOCK_V_2.get() : CursedfateRoslonAngelModMobEffects.TRUMPET_LOCK.get(), ticks, 0, false, false);
	}

	private static void assertStack(Item item, int count, ItemStack stack) {
		assertEquals(item, stack.getItem(), stack.toString());
		assertEquals(count, stack.m_41613_(), stack.toString());
	}

	private static void assertUnlocked(Player player) {
		for (String key : List.of("Saved", "SavedMain", "LockedSlot", "LastTick"))
			assertFalse(player.getPersistentData().m_128441_(V2 + key), key);
	}

	private ItemEntity drop(ItemStack stack) {
		// Drops near Dev, who stands at 0, 64, 0.
		ItemEntity item = new ItemEntity(world.level, 2, 64, 0, stack);
		world.level.m_7967_(item);
		return item;
	}

	private List<ItemStack> onGround() {
		return world.all(ItemEntity.class).stream().map(ItemEntity::m_32055_).toList();
	}

	@Test
	void trumpetLockSwapsTheHeldStackAndGivesItBackWhereTheTrumpetIs() {
		Item trumpet = CursedfateRoslonAngelModItems.ANGEL_TRUMPET.get();
		for (ServerPlayer player : List.of(world.dev, alex)) {
			// Slot 2 is selected, so the stone put there is the held stack.
			player.m_150109_().f_35977_ = 2;
			main(player).set(2, new ItemStack(STONE, 16));
			player.m_7292_(lock(false, 3));
		}
		// The first lock swaps as soon as the effect is added, before any tick.
		assertStack(trumpet, 1, world.dev.m_21205_());
		CursedfateRoslonAngelModVariables.PlayerVariables vars = world.dev.getCapability(CursedfateRoslonAngelModVariables.PLAYER_VARIABLES_CAPABILITY, null).orElse(null);
		assertEquals(STONE, vars.AngelTrumpetReplacedItem.getItem());
		assertEquals(16, vars.AngelTrumpetReplacedItemCount);

		// Dev moves the trumpet into the backpack; Alex throws his away.
		main(world.dev).set(20, main(world.dev).set(2, ItemStack.f_41583_));
		main(alex).set(2, ItemStack.f_41583_);
		// The effect lasts 3 ticks: after tick 2 the trumpet is still in slot 20, and on tick 3
		// the stone appears in slot 20, where the trumpet was, not in slot 2.
		world.tick(2);
		assertStack(trumpet, 1, main(world.dev).get(20));
		world.tick(1);
		assertStack(STONE, 16, main(world.dev).get(20));
		assertTrue(main(world.dev).get(2).m_41619_());
		// Alex threw his trumpet away, so none of his slots gets the stone back.
		assertTrue(main(alex).stream().allMatch(ItemStack::m_41619_));
	}

	@Test
	void trumpetLockV2HoldsTheSlotUntilItsTicksStopAndDropsTheOriginalOnDeath() {
		Item trumpet = CursedfateRoslonAngelModItems.ANGEL_TRUMPET.get();
		world.dev.m_150109_().f_35977_ = 3;
		main(world.dev).set(3, new ItemStack(STONE, 5));
		main(alex).set(0, new ItemStack(STONE, 7));
		world.dev.m_7292_(lock(true, 5));
		alex.m_7292_(lock(true, 5));
		// After one tick the held slot 3 holds the trumpet.
		world.tick(1);
		ItemStack temporary = main(world.dev).get(3);
		assertStack(trumpet, 1, temporary);

		// Alex dies while locked: his original 7 stone drops, not a trumpet, and it is the only
		// item on the ground.
		alex.m_6074_();
		assertEquals(1, onGround().size());
		assertStack(STONE, 7, onGround().get(0));

		// Dev switches to slot 6 and copies sit in slot 20 and on the ground; one tick later the
		// selection is back on 3 and both copies are gone.
		world.dev.m_150109_().f_35977_ = 6;
		main(world.dev).set(20, temporary.m_41777_());
		ItemEntity copy = drop(temporary.m_41777_());
		world.tick(1);
		assertEquals(3, world.dev.m_150109_().f_35977_);
		assertTrue(main(world.dev).get(20).m_41619_());
		assertFalse(copy.m_6084_());

		// Last active tick is 5, so tick 8 is the first more than 2 past it.
		world.tick(5);
		// So far 1 + 1 + 5 = 7 ticks have passed, so the trumpet is still held.
		assertStack(trumpet, 1, main(world.dev).get(3));
		world.tick(1);
		assertStack(STONE, 5, main(world.dev).get(3));
		assertUnlocked(world.dev);
		assertUnlocked(alex);
		// Alex's slot stays empty because his stone dropped on death, and the ground still holds
		// only that one stack.
		assertTrue(main(alex).get(0).m_41619_());
		assertEquals(1, onGround().size());
	}

	@Test
	void trumpetLockV2GivesBackWhatIsPutInTheSlotAndClearsCopiesOnTheCursorOrInAContainer() {
		// A one-slot container backed by this array, which the menu below exposes to Dev.
		ItemStack[] chest = {ItemStack.f_41583_};
		Container container = new Container() {
			public ItemStack m_8020_(int slot) {
				return chest[slot];
			}

			public void m_6836_(int slot, ItemStack stack) {
				chest[slot] = stack;
			}
		};
		world.dev.f_36096_ = new AbstractContainerMenu() {
			{
				m_38897_(new Slot(container, 0, 0, 0));
			}
		};
		world.dev.m_7292_(lock(true, 20));
		world.tick(1);
		ItemStack temporary = main(world.dev).get(0);

		// On the inventory screen the trumpet goes to slot 20 and stone into the locked slot.
		main(world.dev).set(20, temporary);
		main(world.dev).set(0, new ItemStack(STONE, 3));
		// One copy goes on the menu's cursor through m_142503_, and another into the chest.
		world.dev.f_36096_.m_142503_(temporary.m_41777_());
		chest[0] = temporary.m_41777_();
		world.tick(1);
		// The trumpet returns to locked slot 0, and the stone that was put there lands in slot 1.
		assertStack(temporary.getItem(), 1, main(world.dev).get(0));
		assertStack(STONE, 3, main(world.dev).get(1));
		assertTrue(main(world.dev).get(20).m_41619_());
		assertTrue(world.dev.f_36096_.m_142621_().m_41619_());
		assertTrue(chest[0].m_41619_());
	}

	@Test
	void aStoredSlotOutOfRangeIsClampedToTheHotbar() {
		Item trumpet = CursedfateRoslonAngelModItems.ANGEL_TRUMPET.get();
		alex.m_150109_().f_35977_ = 5;
		for (ServerPlayer player : List.of(world.dev, alex)) {
			// A lock as a save could hold it, with a slot outside 0-8.
			CompoundTag data = player.getPersistentData();
			data.m_128379_(V2 + "Saved", true);
			// Stored slots out of range: 12 for Dev and -3 for Alex.
			data.m_128405_(V2 + "LockedSlot", player == alex ? -3 : 12);
			data.m_128365_(V2 + "SavedMain", new ItemStack(STONE, 4).m_41739_(new CompoundTag()));
			player.m_7292_(lock(true, 1));
		}
		world.tick(1);
		// Slot 12 is clamped to 8 and -3 to 0, and the selection follows the clamped slot.
		assertEquals(8, world.dev.m_150109_().f_35977_);
		assertStack(trumpet, 1, main(world.dev).get(8));
		assertEquals(0, alex.m_150109_().f_35977_);
		assertStack(trumpet, 1, main(alex).get(0));

		world.tick(3);
		assertStack(STONE, 4, main(world.dev).get(8));
		// Nothing is written to slot 12, the index before clamping.
		assertTrue(main(world.dev).get(12).m_41619_());
		assertStack(STONE, 4, main(alex).get(0));
	}

	@Test
	void anotherPlayersTemporaryTrumpetIsLeftAlone() {
		// Beyond the 96 blocks that Alex's own lock clears of his copies.
		alex.m_6021_(1000, 64, 0);
		world.dev.m_7292_(lock(true, 20));
		alex.m_7292_(lock(true, 20));
		world.tick(1);
		ItemStack alexTrumpet = main(alex).get(0);
		// Dev keeps one copy of Alex's trumpet and drops another; one tick of Dev's own lock
		// removes neither.
		main(world.dev).set(20, alexTrumpet.m_41777_());
		ItemEntity onGround = drop(alexTrumpet.m_41777_());
		world.tick(1);
		assertStack(alexTrumpet.getItem(), 1, main(world.dev).get(20));
		assertTrue(onGround.m_6084_());

		// On Dev's death the copy in slot 20 drops beside the ground copy, so two stacks on the
		// ground match Alex's trumpet under ItemStack.m_150942_.
		world.dev.m_6074_();
		assertEquals(2, onGround().stream().filter(stack -> ItemStack.m_150942_(stack, alexTrumpet)).count());
	}
}
