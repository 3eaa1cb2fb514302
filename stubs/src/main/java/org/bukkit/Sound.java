// Stand-in of the server API, not the real one (see README).
package org.bukkit;

public enum Sound {
    ENTITY_ENDERDRAGON_FLAP, ENTITY_ENDERMEN_AMBIENT, ENTITY_ITEM_PICKUP, ENTITY_VILLAGER_NO
}
