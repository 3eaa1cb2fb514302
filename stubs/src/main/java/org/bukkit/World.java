// Stand-in of the server API, not the real one (see README).
package org.bukkit;

import org.bukkit.block.Block;
import org.bukkit.entity.LightningStrike;

public interface World {
    String getName();

    Block getBlockAt(int x, int y, int z);

    LightningStrike strikeLightning(Location location);
}
