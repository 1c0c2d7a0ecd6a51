// Stand-in of Minecraft 1.20.1: the resource manager; resources here are read from the classpath.
package net.minecraft.server.packs.resources;

public class ResourceManager {
}
