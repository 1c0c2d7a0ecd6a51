// Stand-in of Forge 47: a game registry of ids and the objects registered under them.
package net.minecraftforge.registries;

import net.minecraft.resources.ResourceLocation;

import java.util.Set;

public interface IForgeRegistry<V> {
	V getValue(ResourceLocation key);

	ResourceLocation getKey(V value);

	Set<ResourceLocation> getKeys();

	void register(ResourceLocation key, V value);
}
