// Stand-in of Minecraft 1.20.1: the base of blocks, with their properties.
package net.minecraft.world.level.block.state;

public abstract class BlockBehaviour {
	protected final Properties properties;

	protected BlockBehaviour(Properties properties) {
		this.properties = properties;
	}

	public static class Properties {
		float destroyTime;
		float explosionResistance;

		public static Properties m_284310_() {
			return new Properties();
		}

		/**
		 * A destroy time of -1 makes the block unbreakable.
		 */
		public Properties m_60913_(float destroyTime, float explosionResistance) {
			this.destroyTime = destroyTime;
			this.explosionResistance = explosionResistance;
			return this;
		}
	}
}
