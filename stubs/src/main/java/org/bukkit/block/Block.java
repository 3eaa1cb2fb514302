// Stand-in of the server API, not the real one (see README).
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;

public interface Block {
    Material getType();

    /** A new snapshot of the block: a {@link Sign} for sign posts and wall signs. */
    BlockState getState();

    Location getLocation();
}
