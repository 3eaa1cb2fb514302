// Stand-in of the server API, not the real one (see README).
package org.bukkit.plugin;

import org.bukkit.event.Listener;

public interface PluginManager {
    /** From now on each @EventHandler method of the listener gets the events of its parameter's type. */
    void registerEvents(Listener listener, Plugin plugin);
}
