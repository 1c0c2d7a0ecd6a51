// Stand-in of Minecraft 1.20.1: a namespaced id such as "dalsavan:angeltarget".
package net.minecraft.resources;

public class ResourceLocation {
	private final String namespace;
	private final String path;

	public ResourceLocation(String namespace, String path) {
		if (!valid(namespace, "[a-z0-9_.-]*") || !valid(path, "[a-z0-9/._-]*"))
			throw new IllegalArgumentException("Non [a-z0-9/._-] character in path of location: " + namespace + ":" + path);
		this.namespace = namespace;
		this.path = path;
	}

	/**
	 * Text without a colon is in the "minecraft" namespace.
	 */
	public ResourceLocation(String location) {
		// Text starting with a colon, such as ":stone", gets an empty namespace here, where the
		// game keeps "minecraft" then.
		this(location.contains(":") ? location.substring(0, location.indexOf(':')) : "minecraft", location.substring(location.indexOf(':') + 1));
	}

	public static ResourceLocation m_135820_(String location) {
		try {
			return new ResourceLocation(location);
		} catch (IllegalArgumentException e) {
			return null;
		}
	}

	private static boolean valid(String text, String pattern) {
		return text != null && text.matches(pattern);
	}

	public String getNamespace() {
		return namespace;
	}

	public String getPath() {
		return path;
	}

	@Override
	public boolean equals(Object other) {
		return other instanceof ResourceLocation o && namespace.equals(o.namespace) && path.equals(o.path);
	}

	@Override
	public int hashCode() {
		return 31 * namespace.hashCode() + path.hashCode();
	}

	@Override
	public String toString() {
		return namespace + ":" + path;
	}
}
