// Stand-in of the server API, not the real one (see README).
package org.bukkit.block;

public interface Sign extends BlockState {
    String getLine(int index);
}
