// Stand-in of the server API, not the real one (see README).
package org.bukkit.plugin;

public interface Plugin {
}
