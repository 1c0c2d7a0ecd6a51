// Stand-in of Minecraft 1.20.1: a particle kind without options.
package net.minecraft.core.particles;

public class SimpleParticleType implements ParticleOptions {
}
