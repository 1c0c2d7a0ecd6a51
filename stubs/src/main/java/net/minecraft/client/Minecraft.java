// Stand-in of Minecraft 1.20.1: the client. It joins a server's world, mirrors its entities and draws frames of its players.
package net.minecraft.client;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.ArrayList;

import net.minecraft.client.gui.Font;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.player.RemotePlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.block.BlockRenderDispatcher;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;

public class Minecraft {
	private static Minecraft instance;
	public ClientLevel f_91073_;
	public LocalPlayer f_91074_;
	public final Font f_91062_ = new Font();
	/**
	 * The buffers of the frame being drawn.
	 */
	public MultiBufferSource bufferSource;
	private final EntityModelSet entityModels = new EntityModelSet();
	private final EntityRenderDispatcher entityRenderDispatcher = new EntityRenderDispatcher();
	private final ItemRenderer itemRenderer = new ItemRenderer();
	private final BlockRenderDispatcher blockRenderer = new BlockRenderDispatcher();
	private final ResourceManager resourceManager = new ResourceManager();

	/**
	 * Null until start() runs, unlike the game, whose instance is set when the client is
	 * constructed.
	 */
	public static Minecraft m_91087_() {
		return instance;
	}

	public static Minecraft start() {
		instance = new Minecraft();
		return instance;
	}

	public EntityRenderDispatcher m_91290_() {
		return entityRenderDispatcher;
	}

	public ItemRenderer m_91291_() {
		return itemRenderer;
	}

	public BlockRenderDispatcher m_91289_() {
		return blockRenderer;
	}

	public ResourceManager m_91098_() {
		return resourceManager;
	}

	public EntityModelSet m_167973_() {
		return entityModels;
	}

	/**
	 * Plays as the given player: a new client level copies the player's world and follows it.
	 */
	public void joinWorld(ServerPlayer player) {
		ServerLevel level = (ServerLevel) player.m_9236_();
		f_91073_ = new ClientLevel(level.m_46469_());
		f_91074_ = null;
		player.f_8906_.client = this;
		level.client = this;
		for (Entity entity : new ArrayList<>(level.getAllEntities()))
			mirror(entity);
	}

	public void mirror(Entity entity) {
		Entity copy;
		if (entity instanceof ServerPlayer player && player.f_8906_.client == this)
			copy = f_91074_ = new LocalPlayer(f_91073_, player.m_6302_());
		else if (entity instanceof Player player)
			copy = new RemotePlayer(f_91073_, player.m_6302_());
		else
			copy = entity.m_6095_().createForClient(entity, f_91073_);
		copy.setId(entity.m_19879_());
		copy.m_7678_(entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), entity.m_146908_(), entity.m_146909_());
		f_91073_.m_7967_(copy);
	}

	public void forget(Entity entity) {
		Entity copy = f_91073_.m_6815_(entity.m_19879_());
		if (copy != null)
			f_91073_.removeEntity(copy);
	}

	/**
	 * Draws every player of the client level through its renderer.
	 */
	public void renderFrame(MultiBufferSource buffers, float partialTick) {
		bufferSource = buffers;
		for (Entity entity : new ArrayList<>(f_91073_.getAllEntities())) {
			if (entity instanceof AbstractClientPlayer player)
				entityRenderDispatcher.getRenderer(player).m_7392_(player, player.m_146908_(), partialTick, new PoseStack(), buffers, 15728880);
		}
	}
}
