// Stand-in of the server API, not the real one (see README).
package org.bukkit.block;

import org.bukkit.Location;

public interface BlockState {
    Location getLocation();
}
