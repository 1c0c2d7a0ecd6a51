// Stand-in of Forge 47: an event bus. An event reaches the listeners of its class and superclasses.
package net.minecraftforge.eventbus.api;

import java.util.function.Consumer;

public interface IEventBus {
	/**
	 * A Class registers its static @SubscribeEvent methods, an object its instance ones.
	 */
	void register(Object target);

	<T extends Event> void addListener(Class<T> eventType, Consumer<T> listener);

	/**
	 * Returns whether the event was canceled.
	 */
	boolean post(Event event);
}
