// Stand-in of the server API, not the real one (see README).
package net.minecraft.server.v1_12_R1;

public class PacketPlayOutWorldParticles implements Packet {
    private final EnumParticle particle;
    private final float x, y, z;
    private final int count;

    /**
     * This stub drops far, the offsets, speed and data, which the real packet keeps and sends to
     * the client.
     */
    public PacketPlayOutWorldParticles(EnumParticle particle, boolean far, float x, float y, float z, float offsetX,
            float offsetY, float offsetZ, float speed, int count, int... data) {
        this.particle = particle;
        this.x = x;
        this.y = y;
        this.z = z;
        this.count = count;
    }

    @Override
    public String toString() {
        return particle + " at " + x + " " + y + " " + z + " count " + count;
    }
}
