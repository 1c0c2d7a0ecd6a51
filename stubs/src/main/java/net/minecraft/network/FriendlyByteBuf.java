// Stand-in of Minecraft 1.20.1: a packet buffer, written by an encoder and read back by a decoder.
package net.minecraft.network;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.UncheckedIOException;

public class FriendlyByteBuf {
	private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
	private final DataOutputStream out = new DataOutputStream(bytes);
	private final DataInputStream in;

	public FriendlyByteBuf() {
		this.in = null;
	}

	/**
	 * Reads only; unlike the game's buffer, one instance never reads back its own writes.
	 */
	public FriendlyByteBuf(byte[] written) {
		this.in = new DataInputStream(new ByteArrayInputStream(written));
	}

	public byte[] toByteArray() {
		return bytes.toByteArray();
	}

	private interface Io<T> {
		T run() throws IOException, ClassNotFoundException;
	}

	private static <T> T io(Io<T> action) {
		try {
			return action.run();
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	public FriendlyByteBuf writeInt(int value) {
		return io(() -> {
			out.writeInt(value);
			return this;
		});
	}

	public int readInt() {
		return io(in::readInt);
	}

	public FriendlyByteBuf writeBoolean(boolean value) {
		return io(() -> {
			out.writeBoolean(value);
			return this;
		});
	}

	public boolean readBoolean() {
		return io(in::readBoolean);
	}

	public FriendlyByteBuf m_130083_(Component component) {
		return io(() -> {
			// Plain text only, where the game writes the component as JSON.
			out.writeUTF(component.getString());
			return this;
		});
	}

	public Component m_130238_() {
		return Component.m_237113_(io(in::readUTF));
	}

	public FriendlyByteBuf m_130079_(CompoundTag tag) {
		return io(() -> {
			ByteArrayOutputStream object = new ByteArrayOutputStream();
			try (ObjectOutputStream stream = new ObjectOutputStream(object)) {
				// Java serialization behind an int length, not the game's binary NBT form.
				stream.writeObject(tag);
			}
			out.writeInt(object.size());
			out.write(object.toByteArray());
			return this;
		});
	}

	public CompoundTag m_130260_() {
		return io(() -> {
			byte[] object = in.readNBytes(in.readInt());
			try (ObjectInputStream stream = new ObjectInputStream(new ByteArrayInputStream(object))) {
				return (CompoundTag) stream.readObject();
			}
		});
	}
}
