// Stand-in of the server API, not the real one (see README).
package org.bukkit.configuration;

public interface ConfigurationSection {
}
