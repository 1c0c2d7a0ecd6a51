// Stand-in of Minecraft 1.20.1: the example host, a dedicated server with one world and the player Dev, driven from standard input.
package net.minecraft.server;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.ModLoader;

public class Main {
	/**
	 * Each console line runs through the server's dispatcher, then 20 ticks pass and the new
	 * lines of the server's log are printed.
	 */
	public static void main(String[] args) throws IOException {
		ModLoader.loadMods(Dist.DEDICATED_SERVER);
		MinecraftServer server = new MinecraftServer();
		server.addPlayer("Dev", 4);
		BufferedReader console = new BufferedReader(new InputStreamReader(System.in));
		int printed = 0;
		for (String line; (line = console.readLine()) != null;) {
			if (line.isBlank())
				continue;
			server.m_129892_().m_230957_(server.createCommandSourceStack(), line.strip());
			for (int tick = 0; tick < 20; tick++)
				server.tick();
			while (printed < server.log.size())
				System.out.println(server.log.get(printed++));
		}
	}
}
