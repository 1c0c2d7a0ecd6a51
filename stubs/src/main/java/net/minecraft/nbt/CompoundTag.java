// Stand-in of Minecraft 1.20.1: a keyed NBT compound. Getters give 0, "", false or an empty tag for a missing key.
package net.minecraft.nbt;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class CompoundTag implements Tag, Serializable {
	private final LinkedHashMap<String, Object> values = new LinkedHashMap<>();

	public void m_128347_(String key, double value) {
		values.put(key, value);
	}

	public void m_128359_(String key, String value) {
		values.put(key, value);
	}

	public void m_128362_(String key, UUID value) {
		values.put(key, value);
	}

	public Tag m_128365_(String key, Tag value) {
		// The old value comes back cast to Tag, so a number or string held there throws, where the
		// game returns whatever tag was there.
		return (Tag) values.put(key, value);
	}

	public void m_128379_(String key, boolean value) {
		values.put(key, (byte) (value ? 1 : 0));
	}

	public void putByte(String key, byte value) {
		values.put(key, value);
	}

	public void m_128405_(String key, int value) {
		values.put(key, value);
	}

	public boolean m_128403_(String key) {
		return values.get(key) instanceof UUID;
	}

	public boolean m_128441_(String key) {
		return values.containsKey(key);
	}

	public UUID m_128342_(String key) {
		return (UUID) values.get(key);
	}

	/**
	 * Numbers read across types, as NBT's numeric tags do.
	 */
	public int m_128451_(String key) {
		return values.get(key) instanceof Number n ? n.intValue() : 0;
	}

	public double m_128459_(String key) {
		return values.get(key) instanceof Number n ? n.doubleValue() : 0;
	}

	public String m_128461_(String key) {
		return values.get(key) instanceof String s ? s : "";
	}

	public CompoundTag m_128469_(String key) {
		return values.get(key) instanceof CompoundTag t ? t : new CompoundTag();
	}

	public boolean m_128471_(String key) {
		return m_128451_(key) != 0;
	}

	public void m_128473_(String key) {
		values.remove(key);
	}

	public CompoundTag copy() {
		CompoundTag copy = new CompoundTag();
		for (Map.Entry<String, Object> entry : values.entrySet())
			copy.values.put(entry.getKey(), entry.getValue() instanceof CompoundTag t ? t.copy() : entry.getValue());
		return copy;
	}

	@Override
	public boolean equals(Object other) {
		return other instanceof CompoundTag o && values.equals(o.values);
	}

	@Override
	public int hashCode() {
		return values.hashCode();
	}

	@Override
	public String toString() {
		// Prints Java map form {a=1}, not the game's SNBT {a:1}.
		return values.toString();
	}
}
