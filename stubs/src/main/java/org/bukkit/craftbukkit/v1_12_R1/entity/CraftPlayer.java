// Stand-in of the server API, not the real one (see README).
package org.bukkit.craftbukkit.v1_12_R1.entity;

import net.minecraft.server.v1_12_R1.EntityPlayer;

import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.entity.Player;

public class CraftPlayer implements Player {
    private final String name;
    private final EntityPlayer handle;
    private Location location;
    /** An operator holds every permission; the others hold none, as no plug-in declares any. */
    public boolean op;

    public CraftPlayer(String name, Location location) {
        this.name = name;
        this.location = location;
        handle = new EntityPlayer(name);
    }

    public EntityPlayer getHandle() {
        return handle;
    }

    public String getName() {
        return name;
    }

    public Location getLocation() {
        return location.clone();
    }

    public World getWorld() {
        return location.getWorld();
    }

    /**
     * Always returns true and only prints, unlike Bukkit, where a cancelled teleport event makes
     * it return false.
     */
    public boolean teleport(Location to) {
        location = to.clone();
        System.out.println(name + " teleported to " + to + " " + to.getYaw() + " " + to.getPitch());
        return true;
    }

    public void playSound(Location at, Sound sound, float volume, float pitch) {
        System.out.println(name + " hears " + sound + " at " + at);
    }

    public boolean hasPermission(String permission) {
        return op;
    }

    public void sendMessage(String message) {
        System.out.println("to " + name + ": " + message);
    }
}
