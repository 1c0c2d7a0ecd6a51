// Stand-in of Minecraft 1.20.1: the server's world. Its tick runs every living entity; its log records adds, removals and sounds.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class ServerLevel extends Level {
	private final MinecraftServer server;
	/**
	 * The client whose level mirrors this one, once one has joined.
	 */
	public Minecraft client;

	public ServerLevel(MinecraftServer server) {
		super(false, server.getGameRules());
		this.server = server;
	}

	public MinecraftServer m_7654_() {
		return server;
	}

	public Entity m_8791_(UUID uuid) {
		return getAllEntities().stream().filter(e -> e.m_20148_().equals(uuid)).findFirst().orElse(null);
	}

	public List<ServerPlayer> players() {
		return getAllEntities().stream().filter(ServerPlayer.class::isInstance).map(ServerPlayer.class::cast).toList();
	}

	/**
	 * No particle is drawn on a server; the number sent is 0.
	 */
	public <T extends ParticleOptions> int m_8767_(T type, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {
		return 0;
	}

	@Override
	public boolean m_7967_(Entity entity) {
		super.m_7967_(entity);
		server.log.add("added " + entity.m_7755_().getString());
		if (client != null)
			client.mirror(entity);
		return true;
	}

	@Override
	public boolean removeEntity(Entity entity) {
		if (!super.removeEntity(entity))
			return false;
		server.log.add("removed " + entity.m_7755_().getString());
		if (client != null)
			client.forget(entity);
		return true;
	}

	@Override
	public void m_6263_(Player player, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
		server.log.add("sound " + sound.getLocation());
	}

	/**
	 * Entities added during the tick run from the next one, as in the game.
	 */
	public void tick() {
		for (Entity entity : new ArrayList<>(getAllEntities())) {
			if (entity.m_6084_()) {
				entity.f_19797_++;
				entity.m_8119_();
			}
		}
	}
}
