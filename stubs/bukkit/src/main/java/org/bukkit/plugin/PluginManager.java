// Stand-in: part of the plain server stand-in in stubs/bukkit, written from the Spawns plug-ins' calls.
package org.bukkit.plugin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

/** Keeps the loaded plug-ins and hands each event to the handlers registered for it, by priority. */
public class PluginManager {
	private record Handler(JavaPlugin plugin, Listener listener, Method method, EventPriority priority) {}

	private final List<JavaPlugin> plugins = new ArrayList<>();
	private final List<Handler> handlers = new ArrayList<>();

	public void addPlugin(JavaPlugin plugin) { plugins.add(plugin); }
	public List<JavaPlugin> getPlugins() { return new ArrayList<>(plugins); }

	public JavaPlugin getPlugin(String name) {
		for (JavaPlugin p : plugins)
			if (p.getName().equalsIgnoreCase(name)) return p;
		return null;
	}

	public boolean isPluginEnabled(String name) {
		JavaPlugin p = getPlugin(name);
		return p != null && p.isEnabled();
	}

	/** Each method marked EventHandler that takes one event becomes a handler. */
	public void registerEvents(Listener listener, JavaPlugin plugin) {
		for (Method m : listener.getClass().getMethods()) {
			EventHandler eh = m.getAnnotation(EventHandler.class);
			if (eh != null && m.getParameterCount() == 1 && Event.class.isAssignableFrom(m.getParameterTypes()[0])) {
				m.setAccessible(true);
				handlers.add(new Handler(plugin, listener, m, eh.priority()));
			}
		}
		handlers.sort(Comparator.comparing(Handler::priority));
	}

	public void unregisterAll(JavaPlugin plugin) { handlers.removeIf(h -> h.plugin() == plugin); }

	/** A handler that throws is reported and the others still run. */
	public void callEvent(Event event) {
		for (Handler h : new ArrayList<>(handlers)) {
			if (!h.method().getParameterTypes()[0].isInstance(event)) continue;
			try {
				h.method().invoke(h.listener(), event);
			} catch (InvocationTargetException e) {
				e.getCause().printStackTrace();
			} catch (IllegalAccessException e) {
				throw new IllegalStateException(e);
			}
		}
	}
}
