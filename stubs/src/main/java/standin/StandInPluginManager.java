// Stand-in server (not the real Minecraft server): plugins by name, listeners called by priority, permissions from plugin.yml.
package standin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.EventException;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.HandlerList;
import org.bukkit.event.Listener;
import org.bukkit.permissions.Permission;
import org.bukkit.plugin.EventExecutor;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.RegisteredListener;
import org.bukkit.plugin.java.JavaPlugin;

public class StandInPluginManager implements PluginManager {
    private final StandInServer server;
    final Map<String, Plugin> plugins = new LinkedHashMap<>();
    private final List<Registration> registrations = new ArrayList<>();
    private final Map<String, Permission> permissions = new LinkedHashMap<>();

    private static final class Registration {
        final Class<? extends Event> type;
        final Listener listener;
        final EventPriority priority;
        final EventExecutor executor;
        final Plugin plugin;
        final boolean ignoreCancelled;

        Registration(Class<? extends Event> type, Listener listener, EventPriority priority, EventExecutor executor, Plugin plugin, boolean ignoreCancelled) {
            this.type = type; this.listener = listener; this.priority = priority; this.executor = executor; this.plugin = plugin; this.ignoreCancelled = ignoreCancelled;
        }
    }

    StandInPluginManager(StandInServer server) {
        this.server = server;
        HandlerList.setUnregisterHooks(owner -> {
            synchronized (registrations) { registrations.removeIf(r -> r.plugin == owner || r.listener == owner); }
        });
        HandlerList.setListenersLookup(this::listenersOf);
    }

    private RegisteredListener[] listenersOf(HandlerList list) {
        List<RegisteredListener> found = new ArrayList<>();
        synchronized (registrations) {
            for (Registration r : registrations) if (handlerListOf(r.type) == list) found.add(new RegisteredListener(r.listener, r.executor, r.priority, r.plugin, r.ignoreCancelled));
        }
        found.sort(Comparator.comparing(RegisteredListener::getPriority));
        return found.toArray(new RegisteredListener[0]);
    }

    private static HandlerList handlerListOf(Class<?> type) {
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            try {
                Method m = c.getDeclaredMethod("getHandlerList");
                m.setAccessible(true);
                return (HandlerList) m.invoke(null);
            } catch (ReflectiveOperationException ignored) { }
        }
        return null;
    }

    public Plugin getPlugin(String name) { return plugins.get(name); }
    public Plugin[] getPlugins() { return plugins.values().toArray(new Plugin[0]); }
    public boolean isPluginEnabled(String name) { Plugin p = getPlugin(name); return p != null && p.isEnabled(); }

    /**
     * Unlike Bukkit, which calls only the listeners in the event's own handler list, this stub
     * calls every registration whose type the event is an instance of, so a subclass event with
     * its own handler list also reaches superclass listeners; Bukkit's throw for an event fired on
     * the wrong thread is also absent.
     */
    public void callEvent(Event event) {
        List<Registration> matching = new ArrayList<>();
        synchronized (registrations) {
            for (Registration r : registrations) if (r.type.isInstance(event)) matching.add(r);
        }
        matching.sort(Comparator.comparing(r -> r.priority));
        for (Registration r : matching) {
            if (!r.plugin.isEnabled()) continue;
            if (r.ignoreCancelled && event instanceof Cancellable && ((Cancellable) event).isCancelled()) continue;
            try {
                r.executor.execute(r.listener, event);
            } catch (EventException e) {
                Throwable cause = e.getCause() instanceof InvocationTargetException ? e.getCause().getCause() : e.getCause();
                server.getLogger().log(Level.SEVERE, "Could not pass event " + event.getEventName() + " to " + r.plugin.getName(), cause);
                server.errors.add(cause == null ? e : cause);
            } catch (RuntimeException e) {
                server.getLogger().log(Level.SEVERE, "Could not pass event " + event.getEventName() + " to " + r.plugin.getName(), e);
                server.errors.add(e);
            }
        }
    }

    @SuppressWarnings("unchecked")
    public void registerEvents(Listener listener, Plugin plugin) {
        // Bukkit throws IllegalPluginAccessException here, not IllegalStateException.
        if (!plugin.isEnabled()) throw new IllegalStateException("Plugin attempted to register " + listener + " while not enabled");
        Set<Method> methods = new LinkedHashSet<>();
        for (Class<?> c = listener.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) if (m.isAnnotationPresent(EventHandler.class) && !m.isBridge() && !m.isSynthetic()) methods.add(m);
        }
        for (Method m : methods) {
            EventHandler handler = m.getAnnotation(EventHandler.class);
            if (m.getParameterCount() != 1 || !Event.class.isAssignableFrom(m.getParameterTypes()[0])) {
                server.getLogger().severe(plugin.getName() + " attempted to register an invalid EventHandler method signature \"" + m + "\"");
                continue;
            }
            m.setAccessible(true);
            Class<? extends Event> type = (Class<? extends Event>) m.getParameterTypes()[0];
            EventExecutor executor = (l, e) -> {
                if (!type.isInstance(e)) return;
                try {
                    m.invoke(l, e);
                } catch (ReflectiveOperationException ex) {
                    throw new EventException(ex);
                }
            };
            registerEvent(type, listener, handler.priority(), executor, plugin, handler.ignoreCancelled());
        }
    }

    /**
     * Bukkit throws when the plugin is not enabled; this stub registers anyway.
     */
    public void registerEvent(Class<? extends Event> event, Listener listener, EventPriority priority, EventExecutor executor, Plugin plugin, boolean ignoreCancelled) {
        synchronized (registrations) { registrations.add(new Registration(event, listener, priority, executor, plugin, ignoreCancelled)); }
    }

    public void enablePlugin(Plugin plugin) {
        if (plugin.isEnabled()) return;
        server.getLogger().info("[" + plugin.getName() + "] Enabling " + plugin.getDescription().getFullName());
        // Bukkit's plugin loader then calls a PluginEnableEvent; this stub fires none.
        try {
            ((JavaPlugin) plugin).setEnabled(true);
        } catch (Throwable e) {
            server.getLogger().log(Level.SEVERE, "Error occurred while enabling " + plugin.getDescription().getFullName(), e);
            server.errors.add(e);
            disablePlugin(plugin);
        }
    }

    public void disablePlugin(Plugin plugin) {
        if (!plugin.isEnabled()) return;
        server.getLogger().info("[" + plugin.getName() + "] Disabling " + plugin.getDescription().getFullName());
        // No PluginDisableEvent is fired, unlike Bukkit's plugin loader.
        try {
            ((JavaPlugin) plugin).setEnabled(false);
        } catch (Throwable e) {
            server.getLogger().log(Level.SEVERE, "Error occurred while disabling " + plugin.getDescription().getFullName(), e);
            server.errors.add(e);
        }
        server.getScheduler().cancelTasks(plugin);
        server.getServicesManager().unregisterAll(plugin);
        HandlerList.unregisterAll(plugin);
    }

    public Permission getPermission(String name) { return permissions.get(name.toLowerCase()); }
    /**
     * A duplicate name is silently ignored, whereas Bukkit throws IllegalArgumentException.
     */
    public void addPermission(Permission perm) { permissions.putIfAbsent(perm.getName().toLowerCase(), perm); }
}
