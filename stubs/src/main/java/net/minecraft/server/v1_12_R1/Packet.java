// Stand-in of the server API, not the real one (see README).
package net.minecraft.server.v1_12_R1;

public interface Packet {
}
