/*
 * Creates a YAML config file with blank location fields if none exists, then loads its flags and
 * coordinates into static fields on startup. A join listener reads those fields to teleport each
 * joining player to the stored point and, separately, to strike lightning where the player then
 * stands. The joinandteleport command lets permitted senders save their current position into the
 * file or re-read the file. Saving writes to disk only, so spawnLoc reflects a new position after
 * the next getVariables call, such as the reload subcommand.
 */
package pl.velririo.xcraftrayx.JoinAndTeleport;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.java.JavaPlugin;

public class JoinAndTeleport extends JavaPlugin implements Listener {

    /**
     * These relative paths resolve against the server's working directory, and they match where
     * the default file is written and later read.
     */
    public static final File directory = new File("plugins/JoinAndTeleport/");
    public static final File config = new File("plugins/JoinAndTeleport/Config.yml");
    /**
     * Assigned only when Location.enabled is true at load time; otherwise it keeps its previous
     * value, which is null before any such load.
     */
    public static Location spawnLoc;
    static boolean thorIsEnabled;
    static boolean isEnabled;


    @Override
    public void onEnable(){
        // Registering this instance as a listener is what makes playerJoin receive join events.
        Bukkit.getPluginManager().registerEvents(this, this);
        createDefaultConfig();
    }

    @Override
    public void onDisable(){
        System.out.println("Thanks for using my plugin ;)");
    }


    public void createDefaultConfig() {
        // mkdir creates only the last directory, so this relies on plugins/ already existing.
        if (!directory.exists()) {
            directory.mkdir();
        }
        if (!config.exists()) {
            try {
                config.createNewFile();
                // The template leaves the coordinates empty and enabled false, so no teleport
                // happens until a location is set and enabled is turned on in the file.
                BufferedWriter writer = new BufferedWriter(new FileWriter(config));
                writer.write("Location:");
                writer.newLine();
                writer.write("  #If this option is enabled just set location");
                writer.newLine();
                writer.write("  enabled: false");
                writer.newLine();
                writer.write("  thorIsEnabled: true");
                writer.newLine();
                writer.write("  world: ");
                writer.newLine();
                writer.write("  x: ");
                writer.newLine();
                writer.write("  y: ");
                writer.newLine();
                writer.write("  z: ");
                writer.newLine();
                writer.write("  pitch: ");
                writer.newLine();
                writer.write("  yaw: ");
                writer.newLine();
                writer.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Runs whether or not the file was just created, so the static fields match the file once
        // enabling finishes.
        getVariables();
    }

    public static void getVariables() {
        FileConfiguration conf = YamlConfiguration.loadConfiguration(config);
        // getBoolean yields false for missing or blank keys, so an empty file disables both
        // features.
        isEnabled = conf.getBoolean("Location.enabled");
        thorIsEnabled = conf.getBoolean("Location.thorIsEnabled");
        if(isEnabled) {
            String world = conf.getString("Location.world");
            double x = conf.getDouble("Location.x");
            double y = conf.getDouble("Location.y");
            double z = conf.getDouble("Location.z");
            double pitch = conf.getDouble("Location.pitch");
            double yaw = conf.getDouble("Location.yaw");
            // Location's constructor takes yaw before pitch, hence the order differs from the
            // reads above; both are narrowed from double to float.
            spawnLoc = new Location(Bukkit.getWorld(world), x, y, z, (float) yaw, (float) pitch);
        }
    }

    public void setLocation(Location loc){
            // The location's world must be non-null, since its name is what gets stored.
            String world = loc.getWorld().getName();
            double x = loc.getX();
            double y = loc.getY();
            double z = loc.getZ();
            float yaw = loc.getYaw();
            float pitch = loc.getPitch();
        try {
            // Loading the existing file first keeps enabled and thorIsEnabled as they are; only
            // the six position keys are overwritten.
            FileConfiguration location = YamlConfiguration.loadConfiguration(config);
            location.createSection("Location.world");
            location.createSection("Location.x");
            location.createSection("Location.y");
            location.createSection("Location.z");
            location.set("Location.world", world);
            location.set("Location.x", x);
            location.set("Location.y", y);
            location.set("Location.z", z);
            location.set("Location.yaw", yaw);
            location.set("Location.pitch", pitch);
            location.save(config);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args){
        if(cmd.getName().equalsIgnoreCase("joinandteleport")){
            if(sender.hasPermission("joinandteleport.admin")) {
                // With no arguments, the command prints author info only.
                if(args.length == 0){
                    sender.sendMessage("§eThis plugin is writed by §6§lExampleAuthor");
                    sender.sendMessage("§eWebsite: §bhttp://spigotmc.com/...");
                } else if(args.length == 1){
                    if(args[0].equalsIgnoreCase("reload")){
                        JoinAndTeleport.getVariables();
                        sender.sendMessage("§aSuccessfully reloaded JoinAndTeleport!");
                    } else if(args[0].equalsIgnoreCase("set")){
                        // Console and other non-player senders have no position, so set is refused
                        // for them.
                        if(sender instanceof Player) {
                            Player p = (Player) sender;
                            setLocation(p.getLocation());
                            p.sendMessage("§aThe location of the teleportation has been set correctly!");
                        } else {
                            sender.sendMessage("§cYou must be a player!");
                        }
                    } else {
                        sender.sendMessage("§eAvaible args: §c/jat <set, reload>");
                    }
                } else {
                    sender.sendMessage("§eAvaible args: §c/jat <set, reload>");
                }
            } else {
                sender.sendMessage("§cYou have not permission to do that!");
            }
        }
        // Returning true in every branch stops Bukkit from echoing the command's usage text.
        return true;
    }

    @EventHandler
    public void playerJoin(PlayerJoinEvent e){
        if(isEnabled){
            // The teleport runs before the lightning check, so when both are on, the strike lands
            // at the stored spawn point.
            e.getPlayer().teleport(spawnLoc);
        }
        // Lightning does not depend on enabled; when teleport is off, it strikes where the player
        // joined.
        if(JoinAndTeleport.thorIsEnabled) {
            e.getPlayer().getWorld().strikeLightning(e.getPlayer().getLocation());
        }
    }

}
