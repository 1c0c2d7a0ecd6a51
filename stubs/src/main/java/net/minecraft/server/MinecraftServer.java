// Stand-in of Minecraft 1.20.1: a server with one world; starting it posts RegisterCommandsEvent.
package net.minecraft.server;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.commands.CommandSource;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.phys.Vec2;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;

public class MinecraftServer {
	public final List<String> log = new ArrayList<>();
	private final GameRules gameRules = new GameRules();
	private final Commands commands = new Commands();
	private final ServerLevel overworld = new ServerLevel(this);

	public MinecraftServer() {
		MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(commands.getDispatcher()));
	}

	public Commands m_129892_() {
		return commands;
	}

	public GameRules getGameRules() {
		return gameRules;
	}

	public ServerLevel overworld() {
		return overworld;
	}

	public ServerPlayer addPlayer(String name, int permissionLevel) {
		ServerPlayer player = new ServerPlayer(overworld, name, permissionLevel);
		overworld.m_7967_(player);
		return player;
	}

	public ServerPlayer getPlayerByName(String name) {
		return overworld.players().stream().filter(p -> p.m_6302_().equals(name)).findFirst().orElse(null);
	}

	/**
	 * The console: no entity, permission level 4.
	 */
	public CommandSourceStack createCommandSourceStack() {
		// Placed at the origin, where the game places the console at the overworld's spawn point.
		return new CommandSourceStack(CommandSource.f_80164_, Vec3.f_82478_, Vec2.ZERO, overworld, 4, "Server", Component.m_237113_("Server"), this, null);
	}

	public void tick() {
		overworld.tick();
	}
}
