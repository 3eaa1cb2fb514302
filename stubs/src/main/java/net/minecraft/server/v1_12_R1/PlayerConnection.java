// Stand-in of the server API, not the real one (see README).
package net.minecraft.server.v1_12_R1;

public class PlayerConnection {
    private final String playerName;

    public PlayerConnection(String playerName) {
        this.playerName = playerName;
    }

    public void sendPacket(Packet packet) {
        System.out.println(playerName + " receives " + packet);
    }
}
