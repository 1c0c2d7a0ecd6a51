// Stand-in of Forge 47: loads the mods on the classpath as Forge does, on the side given.
package net.minecraftforge.fml;

import java.io.IOException;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileSystem;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import net.minecraft.client.Minecraft;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLEnvironment;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.IForgeRegistry;
import net.minecraftforge.registries.RegisterEvent;

public class ModLoader {
	private static final String MOD_ANNOTATION = "Lnet/minecraftforge/fml/common/Mod";

	/**
	 * Each classpath root holding META-INF/mods.toml is a mod file. Its @Mod class is built with
	 * a MOD bus of its own; then each of its @Mod.EventBusSubscriber classes that names this side
	 * is loaded, which runs its static initialiser, and subscribed on its bus. Registration,
	 * common setup and attribute creation follow, and on a client, client setup, model layers and
	 * renderers.
	 */
	public static void loadMods(Dist dist) {
		FMLEnvironment.dist = dist;
		List<IEventBus> modBuses = new ArrayList<>();
		try {
			Enumeration<URL> modFiles = ModLoader.class.getClassLoader().getResources("META-INF/mods.toml");
			while (modFiles.hasMoreElements()) {
				IEventBus modBus = new EventBus();
				modBuses.add(modBus);
				List<Class<?>> classes = scan(modFiles.nextElement());
				FMLJavaModLoadingContext.set(new FMLJavaModLoadingContext(modBus));
				for (Class<?> type : classes) {
					if (type.isAnnotationPresent(Mod.class))
						type.getDeclaredConstructor().newInstance();
				}
				for (Class<?> type : classes) {
					Mod.EventBusSubscriber subscriber = type.getAnnotation(Mod.EventBusSubscriber.class);
					if (subscriber != null && Arrays.asList(subscriber.value()).contains(dist))
						(subscriber.bus() == Mod.EventBusSubscriber.Bus.MOD ? modBus : MinecraftForge.EVENT_BUS).register(Class.forName(type.getName(), true, type.getClassLoader()));
				}
			}
		} catch (IOException | ReflectiveOperationException e) {
			throw new IllegalStateException("Failed to load mods", e);
		}
		Minecraft minecraft = dist == Dist.CLIENT ? Minecraft.start() : null;
		for (IForgeRegistry<?> registry : ForgeRegistries.ORDER)
			post(modBuses, new RegisterEvent(registry));
		post(modBuses, new FMLCommonSetupEvent());
		post(modBuses, new EntityAttributeCreationEvent());
		if (minecraft != null) {
			post(modBuses, new FMLClientSetupEvent());
			post(modBuses, new EntityRenderersEvent.RegisterLayerDefinitions(minecraft.m_167973_().layers));
			post(modBuses, new EntityRenderersEvent.RegisterRenderers(minecraft.m_91290_().providers));
		}
	}

	private static void post(List<IEventBus> buses, Event event) {
		buses.forEach(bus -> bus.post(event));
	}

	/**
	 * The classes of a mod file that carry a Mod annotation, found by their bytes as Forge's
	 * scanner does, and loaded without being initialised.
	 */
	private static List<Class<?>> scan(URL modsToml) throws IOException, ClassNotFoundException {
		String url = modsToml.toString();
		URI root = URI.create(url.substring(0, url.length() - "META-INF/mods.toml".length()));
		List<Class<?>> classes = new ArrayList<>();
		try (FileSystem jar = root.getScheme().equals("jar") ? FileSystems.newFileSystem(root, Map.of()) : null) {
			Path base = jar != null ? jar.getPath("/") : Path.of(root);
			try (Stream<Path> files = Files.walk(base)) {
				for (Path file : files.filter(f -> f.toString().endsWith(".class")).sorted().toList()) {
					if (new String(Files.readAllBytes(file), StandardCharsets.ISO_8859_1).contains(MOD_ANNOTATION)) {
						String name = base.relativize(file).toString().replace('\\', '/').replace('/', '.');
						classes.add(Class.forName(name.substring(0, name.length() - ".class".length()), false, ModLoader.class.getClassLoader()));
					}
				}
			}
		}
		return classes;
	}
}
