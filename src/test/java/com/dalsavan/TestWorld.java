/*
 * Builds the shared test harness. Its static initialisation registers the test entity types and
 * blocks, then loads the mods for the client side once per run. Each instance creates a new
 * server, its overworld and the player Dev, places Dev and joins the client to Dev. Tests drive
 * time with tick, run commands with console, spawn entities with add or mob, edit blocks and the
 * world-destruction rule, and read results from the server log through commandsOf or from the
 * level's entities through all. Frame captures what a client render draws, per texture.
 */
package com.dalsavan;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.dalsavan.init.CursedfateRoslonAngelModGameRules;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.brigadier.arguments.ArgumentType;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.ModLoader;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * The mod loaded once per run as the game loads it on a client, and for each test a fresh server
 * whose one world holds the player Dev (permission 4) at 0, 64, 0, with Dev's client joined.
 */
public class TestWorld {
	/**
	 * The plain mob type; mob() spawns these under a given name, which commandsOf then finds in
	 * the log.
	 */
	public static final EntityType<TestMob> MOB = register("mob", EntityType.Builder.<TestMob>m_20704_(TestMob::new, MobCategory.MONSTER).m_20712_("mob"));
	/**
	 * Listed in the test data's #cursedfate:abilitymob tag.
	 */
	public static final EntityType<TestMob> ABILITY_MOB = register("ability_mob", EntityType.Builder.<TestMob>m_20704_(TestMob::new, MobCategory.MONSTER).m_20712_("ability_mob"));
	/**
	 * A projectile with a box 0.5 blocks wide and high.
	 */
	public static final EntityType<TestArrow> ARROW = register("arrow", EntityType.Builder.<TestArrow>m_20704_(TestArrow::new, MobCategory.MISC).m_20699_(0.5F, 0.5F).m_20712_("arrow"));
	/**
	 * STONE is what floor lays; OBSIDIAN differs only in its m_60913_ values (50, 1200 against
	 * 1.5, 6).
	 */
	public static final Block STONE = new Block(BlockBehaviour.Properties.m_284310_().m_60913_(1.5F, 6));
	public static final Block OBSIDIAN = new Block(BlockBehaviour.Properties.m_284310_().m_60913_(50, 1200));

	static {
		// Static initialisers run in textual order, so the types and blocks above are registered
		// before the mods load.
		ModLoader.loadMods(Dist.CLIENT);
	}

	/**
	 * Field initialisers run in order before the constructor body: the server first, then its
	 * overworld, then Dev at permission 4.
	 */
	public final MinecraftServer server = new MinecraftServer();
	public final ServerLevel level = server.overworld();
	public final ServerPlayer dev = server.addPlayer("Dev", 4);

	public TestWorld() {
		dev.m_6021_(0, 64, 0);
		// After this, Minecraft.m_91087_() holds a client player for Dev, which the client-side
		// tests read.
		Minecraft.m_91087_().joinWorld(dev);
	}

	private static <T extends Entity> EntityType<T> register(String name, EntityType<T> type) {
		// Registers each test type under the namespace "test" and gives it an empty default
		// attribute supplier.
		ForgeRegistries.ENTITY_TYPES.register(new ResourceLocation("test", name), type);
		DefaultAttributes.put(type, new AttributeSupplier());
		return type;
	}

	public void tick(int ticks) {
		for (int i = 0; i < ticks; i++)
			server.tick();
	}

	public int console(String command) {
		// Runs as the server's own source and returns the dispatcher's result.
		return server.m_129892_().m_230957_(server.createCommandSourceStack(), command);
	}

	/**
	 * The commands that the named entity ran, in order.
	 */
	public List<String> commandsOf(String name) {
		// A log line reads "[name] command"; the prefix is the name plus the three characters "[",
		// "]" and a space. For name "inside", "[inside] /effect ..." yields "/effect ...". The
		// closing bracket is part of the match, so "in" does not pick up "[inside] " lines.
		return server.log.stream().filter(line -> line.startsWith("[" + name + "] ")).map(line -> line.substring(name.length() + 3)).toList();
	}

	/**
	 * The entity stands at x, y, z, to a thousandth of a block.
	 */
	public static void assertAt(Entity entity, double x, double y, double z) {
		// Rounds each coordinate to three decimals before comparing. For example, 10.00049 becomes
		// 10.0 and 10.0005 becomes 10.001.
		assertEquals(List.of(x, y, z), List.of(entity.m_20185_(), entity.m_20186_(), entity.m_20189_()).stream().map(v -> Math.round(v * 1000) / 1000.0).toList());
	}

	public <T extends Entity> List<T> all(Class<T> type) {
		// Keeps the level's order, and subclasses of the given type count too.
		return level.getAllEntities().stream().filter(type::isInstance).map(type::cast).toList();
	}

	public TestMob mob(String name, double x, double y, double z) {
		return add(MOB, name, x, y, z);
	}

	public <T extends Entity> T add(EntityType<T> type, String name, double x, double y, double z) {
		T entity = type.m_20615_(level);
		// Only a TestMob stores the name; other types ignore it.
		if (entity instanceof TestMob mob)
			mob.name = name;
		entity.m_6021_(x, y, z);
		level.m_7967_(entity);
		return entity;
	}

	public void set(int x, int y, int z, Block block) {
		level.m_7731_(new BlockPos(x, y, z), block.m_49966_(), 3);
	}

	public boolean isAir(int x, int y, int z) {
		return level.m_8055_(new BlockPos(x, y, z)).m_60795_();
	}

	/**
	 * A floor of stone, one block thick, under y = top.
	 */
	public void floor(int radius, int top) {
		// Covers a square of side 2 * radius + 1 at y = top - 1; radius 2 lays 25 blocks.
		for (int x = -radius; x <= radius; x++) {
			for (int z = -radius; z <= radius; z++)
				set(x, top - 1, z, STONE);
		}
	}

	public void worldDestruction(boolean on) {
		level.m_46469_().getRule(CursedfateRoslonAngelModGameRules.ANGEL_WORLD_DESTRUCTION).set(on, server);
	}

	/**
	 * Stands in for the parent mod's "/cursedfate Datapack ReturnAndPrint @s InnateDamageBoost",
	 * which returns the caster's innate damage boost.
	 */
	public void innateBoost(int boost) {
		// Registers the path cursedfate Datapack ReturnAndPrint <target> InnateDamageBoost, which
		// returns boost whatever target is parsed.
		ArgumentType<String> target = EntityArgument.m_91466_();
		server.m_129892_().getDispatcher().register(Commands.m_82127_("cursedfate").then(Commands.m_82127_("Datapack").then(Commands.m_82127_("ReturnAndPrint").then(Commands.m_82129_("target", target).then(Commands.m_82127_("InnateDamageBoost").executes(context -> boost))))));
	}

	public static class TestMob extends Mob {
		/**
		 * Stays "mob" unless add sets it; m_7755_ returns it as a literal component.
		 */
		String name = "mob";

		public TestMob(EntityType<TestMob> type, Level level) {
			super(type, level);
		}

		@Override
		public Component m_7755_() {
			return Component.m_237113_(name);
		}
	}

	public static class TestArrow extends Projectile {
		public TestArrow(EntityType<TestArrow> type, Level level) {
			super(type, level);
		}
	}

	/**
	 * The buffers of a client frame: each texture asked for, in order, and the vertices drawn with
	 * each texture.
	 */
	public static class Frame implements MultiBufferSource {
		public final List<ResourceLocation> requests = new ArrayList<>();
		public final Map<ResourceLocation, List<double[]>> vertices = new LinkedHashMap<>();

		@Override
		public VertexConsumer m_6299_(RenderType renderType) {
			// Every call is recorded, even for a texture asked for before, while the vertices
			// gather in one list per texture. The returned consumer keeps positions only.
			requests.add(renderType.texture());
			List<double[]> drawn = vertices.computeIfAbsent(renderType.texture(), texture -> new ArrayList<>());
			return (x, y, z) -> drawn.add(new double[] {x, y, z});
		}

		public int count(String texture) {
			// Zero for a texture that was never drawn.
			return vertices.getOrDefault(new ResourceLocation(texture), List.of()).size();
		}
	}
}
