// Stand-in of Minecraft 1.20.1: finds each entity's renderer, built from the registered providers on first use.
package net.minecraft.client.renderer.entity;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.ItemInHandRenderer;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;

/**
 * Builds each renderer on first request and caches it, and an unregistered type throws here, where
 * the game builds all renderers on resource reload and returns null for a missing type.
 */
public class EntityRenderDispatcher {
	public final Map<EntityType<?>, EntityRendererProvider<?>> providers = new HashMap<>();
	private final Map<Object, EntityRenderer<?>> renderers = new HashMap<>();
	private final ItemInHandRenderer itemInHandRenderer = new ItemInHandRenderer();

	public ItemInHandRenderer m_234586_() {
		return itemInHandRenderer;
	}

	@SuppressWarnings("unchecked")
	public <T extends Entity> EntityRenderer<T> getRenderer(T entity) {
		if (entity instanceof AbstractClientPlayer player)
			return (EntityRenderer<T>) renderers.computeIfAbsent(player.m_108564_(), model -> new PlayerRenderer(context(), model.equals("slim")));
		return (EntityRenderer<T>) renderers.computeIfAbsent(entity.m_6095_(), type -> {
			EntityRendererProvider<?> provider = providers.get(type);
			if (provider == null)
				throw new IllegalStateException("No renderer registered for " + type);
			return provider.create(context());
		});
	}

	private EntityRendererProvider.Context context() {
		Minecraft minecraft = Minecraft.m_91087_();
		return new EntityRendererProvider.Context(this, minecraft.m_91291_(), minecraft.m_91289_(), itemInHandRenderer, minecraft.m_91098_(), minecraft.m_167973_(), minecraft.f_91062_);
	}
}
