// Stand-in of Minecraft 1.20.1: a tag, whose members come from data/NAMESPACE/tags/REGISTRYs/PATH.json on the classpath.
package net.minecraft.tags;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TagKey<T> {
	private static final Pattern ID = Pattern.compile("\"([a-z0-9_.-]+:[a-z0-9/._-]+)\"");
	private final ResourceKey<?> registry;
	private final ResourceLocation location;
	private Set<ResourceLocation> members;

	private TagKey(ResourceKey<?> registry, ResourceLocation location) {
		this.registry = registry;
		this.location = location;
	}

	public static <T> TagKey<T> m_203882_(ResourceKey<?> registry, ResourceLocation location) {
		return new TagKey<>(registry, location);
	}

	/**
	 * A tag with no file is empty, as in the game.
	 */
	public boolean contains(ResourceLocation id) {
		if (members == null) {
			members = new HashSet<>();
			String file = "data/" + location.getNamespace() + "/tags/" + registry.location().getPath() + "s/" + location.getPath() + ".json";
			try (InputStream in = TagKey.class.getClassLoader().getResourceAsStream(file)) {
				if (in != null) {
					// Takes each quoted namespaced id as a member; "#" references to other tags
					// and ids without a namespace match nothing, where the game reads both.
					Matcher matcher = ID.matcher(new String(in.readAllBytes(), StandardCharsets.UTF_8));
					while (matcher.find())
						members.add(new ResourceLocation(matcher.group(1)));
				}
			} catch (IOException e) {
				throw new IllegalStateException(e);
			}
		}
		return members.contains(id);
	}
}
