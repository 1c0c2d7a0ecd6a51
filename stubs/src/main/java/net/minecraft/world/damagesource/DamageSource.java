// Stand-in of Minecraft 1.20.1: what killed an entity.
package net.minecraft.world.damagesource;

public class DamageSource {
}
