// Stand-in of Minecraft 1.20.1: a stack of items with an optional NBT tag.
package net.minecraft.world.item;

import java.util.Objects;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

public final class ItemStack {
	public static final ItemStack f_41583_ = new ItemStack(null, 0);
	private final Item item;
	private int count;
	private CompoundTag tag;

	public ItemStack(Item item) {
		this(item, 1);
	}

	public ItemStack(Item item, int count) {
		this.item = item;
		this.count = count;
	}

	public Item getItem() {
		return item;
	}

	public boolean m_41619_() {
		return item == null || count <= 0;
	}

	public int m_41613_() {
		return m_41619_() ? 0 : count;
	}

	public void m_41764_(int count) {
		this.count = count;
	}

	public int m_41741_() {
		return item == null ? 64 : item.m_41459_();
	}

	public ItemStack m_41777_() {
		if (m_41619_())
			return f_41583_;
		ItemStack copy = new ItemStack(item, count);
		copy.tag = tag == null ? null : tag.copy();
		return copy;
	}

	public boolean m_41782_() {
		// Unlike the game, an empty tag still counts here; the game also needs the tag to hold an
		// entry.
		return !m_41619_() && tag != null;
	}

	public CompoundTag m_41783_() {
		return tag;
	}

	public CompoundTag m_41784_() {
		if (tag == null)
			tag = new CompoundTag();
		return tag;
	}

	public static boolean m_150942_(ItemStack a, ItemStack b) {
		if (a.item != b.item)
			return false;
		return a.m_41619_() && b.m_41619_() || Objects.equals(a.tag, b.tag);
	}

	public CompoundTag m_41739_(CompoundTag into) {
		ResourceLocation id = m_41619_() ? null : ForgeRegistries.ITEMS.getKey(item);
		into.m_128359_("id", id == null ? "minecraft:air" : id.toString());
		into.putByte("Count", (byte) m_41613_());
		if (tag != null)
			into.m_128365_("tag", tag.copy());
		return into;
	}

	/**
	 * An unknown or missing id reads as the empty stack.
	 */
	public static ItemStack m_41712_(CompoundTag from) {
		ResourceLocation id = ResourceLocation.m_135820_(from.m_128461_("id"));
		Item item = id == null ? null : ForgeRegistries.ITEMS.getValue(id);
		if (item == null)
			return f_41583_;
		ItemStack stack = new ItemStack(item, from.m_128451_("Count"));
		if (from.m_128441_("tag"))
			stack.tag = from.m_128469_("tag").copy();
		return stack;
	}

	@Override
	public String toString() {
		return m_41613_() + " " + (item == null ? "air" : ForgeRegistries.ITEMS.getKey(item));
	}
}
