// Stand-in for the Bukkit API (no registry serves it): the members the project's code calls.
package org.bukkit.event;

import java.util.ArrayList;
import java.util.List;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.RegisteredListener;

public class HandlerList {
    private static final List<HandlerList> allLists = new ArrayList<>();
    private static java.util.function.Consumer<Object> unregisterOwner;
    private static java.util.function.Function<HandlerList, RegisteredListener[]> listenersLookup;

    public HandlerList() {
        synchronized (allLists) { allLists.add(this); }
    }

    /** The stand-in server hands its unregister calls here. */
    public static void setUnregisterHooks(java.util.function.Consumer<Object> byOwner) { unregisterOwner = byOwner; }
    /** The stand-in server finds the listeners registered for the events of a list. */
    public static void setListenersLookup(java.util.function.Function<HandlerList, RegisteredListener[]> lookup) { listenersLookup = lookup; }
    public RegisteredListener[] getRegisteredListeners() { return listenersLookup == null ? new RegisteredListener[0] : listenersLookup.apply(this); }
    public static void unregisterAll(Plugin plugin) { if (unregisterOwner != null) unregisterOwner.accept(plugin); }
}
