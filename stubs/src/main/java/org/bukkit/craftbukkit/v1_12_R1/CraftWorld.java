// Stand-in of the server API, not the real one (see README).
package org.bukkit.craftbukkit.v1_12_R1;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.BlockState;
import org.bukkit.block.Sign;
import org.bukkit.entity.LightningStrike;

/** The blocks that were set, and AIR everywhere else. */
public class CraftWorld implements World {
    private final String name;
    private final Map<List<Integer>, Block> blocks = new HashMap<>();

    public CraftWorld(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public Block getBlockAt(int x, int y, int z) {
        Block block = blocks.get(Arrays.asList(x, y, z));
        return block != null ? block : new CraftBlock(new Location(this, x, y, z), Material.AIR);
    }

    /** The lines are a sign's text. */
    public void setBlock(int x, int y, int z, Material type, String... lines) {
        blocks.put(Arrays.asList(x, y, z), new CraftBlock(new Location(this, x, y, z), type, lines));
    }

    public LightningStrike strikeLightning(Location location) {
        // This stub only prints the location and returns an empty strike, whereas Bukkit spawns a
        // lightning entity in the world.
        System.out.println("lightning strikes " + location);
        return new LightningStrike() {
        };
    }

    static class CraftBlock implements Block {
        private final Location location;
        private final Material type;
        private final String[] lines = {"", "", "", ""};

        CraftBlock(Location location, Material type, String... lines) {
            this.location = location;
            this.type = type;
            System.arraycopy(lines, 0, this.lines, 0, Math.min(lines.length, 4));
        }

        public Material getType() {
            return type;
        }

        public Location getLocation() {
            return location.clone();
        }

        public BlockState getState() {
            if (type != Material.SIGN_POST && type != Material.WALL_SIGN) {
                return this::getLocation;
            }
            return new Sign() {
                public String getLine(int index) {
                    return lines[index];
                }

                public Location getLocation() {
                    return CraftBlock.this.getLocation();
                }
            };
        }
    }
}
