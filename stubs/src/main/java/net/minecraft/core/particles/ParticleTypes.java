// Stand-in of Minecraft 1.20.1: the vanilla particle kinds that the code names.
package net.minecraft.core.particles;

public class ParticleTypes {
	public static final SimpleParticleType f_123810_ = new SimpleParticleType();
}
