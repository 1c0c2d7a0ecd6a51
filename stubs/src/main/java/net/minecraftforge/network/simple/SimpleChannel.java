// Stand-in of Forge 47: a message channel inside one process. A message sent to a player who has a client here is encoded, decoded and handled.
package net.minecraftforge.network.simple;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

public class SimpleChannel {
	private record Codec<M>(int id, BiConsumer<M, FriendlyByteBuf> encoder, Function<FriendlyByteBuf, M> decoder, BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {
	}

	private final Map<Class<?>, Codec<?>> codecs = new HashMap<>();

	public <M> void registerMessage(int index, Class<M> messageType, BiConsumer<M, FriendlyByteBuf> encoder, Function<FriendlyByteBuf, M> decoder, BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {
		if (codecs.values().stream().anyMatch(codec -> codec.id == index))
			throw new IllegalArgumentException("Duplicate message index " + index);
		codecs.put(messageType, new Codec<>(index, encoder, decoder, handler));
	}

	public <M> void send(PacketDistributor.PacketTarget target, M message) {
		// Delivers in-process only when the player has a client here; Forge sends over the
		// network.
		if (target.getPlayer().f_8906_.client != null)
			deliver(message);
	}

	@SuppressWarnings("unchecked")
	private <M> void deliver(M message) {
		Codec<M> codec = (Codec<M>) codecs.get(message.getClass());
		if (codec == null)
			throw new IllegalArgumentException("Unregistered message " + message.getClass().getName());
		FriendlyByteBuf out = new FriendlyByteBuf();
		codec.encoder.accept(message, out);
		NetworkEvent.Context context = new NetworkEvent.Context();
		// Handled at once here; Forge handles it on the receiver's network thread.
		codec.handler.accept(codec.decoder.apply(new FriendlyByteBuf(out.toByteArray())), () -> context);
	}
}
