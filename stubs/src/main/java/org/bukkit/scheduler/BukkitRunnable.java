// Stand-in of the server API, not the real one (see README).
package org.bukkit.scheduler;

public abstract class BukkitRunnable implements Runnable {
}
