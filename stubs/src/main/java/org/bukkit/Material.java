// Stand-in of the server API, not the real one (see README).
package org.bukkit;

public enum Material {
    AIR, STONE, SIGN, SIGN_POST, WALL_SIGN
}
