// Stand-in of Forge 47: the game's registries, holding the few vanilla entries that the jobs use.
package net.minecraftforge.registries;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntityType;

import java.util.List;

public class ForgeRegistries {
	public static final IForgeRegistry<Block> BLOCKS = new ForgeRegistry<>();
	public static final IForgeRegistry<Item> ITEMS = new ForgeRegistry<>();
	public static final IForgeRegistry<MobEffect> MOB_EFFECTS = new ForgeRegistry<>();
	public static final IForgeRegistry<SoundEvent> SOUND_EVENTS = new ForgeRegistry<>();
	public static final IForgeRegistry<EntityType<?>> ENTITY_TYPES = new ForgeRegistry<>();
	public static final IForgeRegistry<BlockEntityType<?>> BLOCK_ENTITY_TYPES = new ForgeRegistry<>();
	/**
	 * The order in which the loader posts registration: blocks come before the block entity types
	 * that name them.
	 */
	public static final List<IForgeRegistry<?>> ORDER = List.of(BLOCKS, ITEMS, MOB_EFFECTS, SOUND_EVENTS, ENTITY_TYPES, BLOCK_ENTITY_TYPES);

	static {
		BLOCKS.register(new ResourceLocation("minecraft", "air"), Blocks.AIR);
		ITEMS.register(new ResourceLocation("minecraft", "stone"), new Item(new Item.Properties()));
		ENTITY_TYPES.register(new ResourceLocation("minecraft", "item"), EntityType.ITEM);
		ENTITY_TYPES.register(new ResourceLocation("minecraft", "player"), EntityType.PLAYER);
	}
}
