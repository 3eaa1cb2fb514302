// Stand-in of a Minecraft 1.12.2 server, not the real one (see README): it loads plug-in jars
// and drives them from lines on standard input.
package org.bukkit.craftbukkit.v1_12_R1;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.craftbukkit.v1_12_R1.entity.CraftPlayer;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.yaml.snakeyaml.Yaml;

public class CraftServer implements PluginManager, BukkitScheduler {
    public final CraftWorld world = new CraftWorld("world");
    public final Map<String, CraftPlayer> players = new LinkedHashMap<>();
    private final List<JavaPlugin> plugins = new ArrayList<>();
    /** Each command's name and aliases, lower case, to {plugin, command name}. */
    private final Map<String, Object[]> commands = new HashMap<>();
    /** {listener, @EventHandler method} */
    private final List<Object[]> handlers = new ArrayList<>();
    /** Each task to the tick it falls due at. */
    private final Map<Runnable, Long> tasks = new LinkedHashMap<>();
    private long ticks;
    private int lastTask;

    private final CommandSender console = new CommandSender() {
        public String getName() {
            return "console";
        }

        public void sendMessage(String message) {
            System.out.println("to console: " + message);
        }

        public boolean hasPermission(String permission) {
            return true;
        }
    };

    /** Starts in the working directory, where plug-ins keep their files under plugins/. */
    public CraftServer() {
        Bukkit.server = this;
        new File("plugins").mkdirs();
    }

    public static void main(String[] jars) throws Exception {
        System.setOut(new PrintStream(new FileOutputStream(FileDescriptor.out), true, "UTF-8"));
        CraftServer server = new CraftServer();
        for (String jar : jars) {
            server.load(new File(jar));
        }
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null && !line.trim().equals("stop");) {
            server.handle(line);
        }
        server.stop();
    }

    /** Loads a plug-in jar (or classes folder) by its own plugin.yml and enables it. */
    @SuppressWarnings("unchecked")
    public void load(File jar) throws Exception {
        URLClassLoader loader = new URLClassLoader(new URL[] {jar.toURI().toURL()}, getClass().getClassLoader());
        Map<String, Object> description;
        try (InputStream in = loader.findResource("plugin.yml").openStream()) {
            description = new Yaml().load(in);
        }
        // None of Bukkit's plugin.yml checks, such as a required name and version, are made here.
        JavaPlugin plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).newInstance();
        Map<String, Map<String, Object>> declared = (Map<String, Map<String, Object>>) description.get("commands");
        for (String name : declared == null ? new ArrayList<String>() : declared.keySet()) {
            List<Object> labels = new ArrayList<>();
            labels.add(name);
            Object aliases = declared.get(name) == null ? null : declared.get(name).get("aliases");
            if (aliases instanceof List) {
                labels.addAll((List<?>) aliases);
            }
            for (Object label : labels) {
                commands.put(label.toString().toLowerCase(), new Object[] {plugin, name});
            }
        }
        plugins.add(plugin);
        plugin.onEnable();
    }

    /** Does what one line of input says; a line it cannot do gets one line saying why. */
    public void handle(String line) {
        String[] words = line.trim().split(" +");
        try {
            switch (words[0]) {
            case "join":
                players.put(words[1], new CraftPlayer(words[1], new Location(world, 0.5, 64, 0.5)));
                call(new PlayerJoinEvent(player(words[1])));
                break;
            case "op":
                player(words[1]).op = true;
                break;
            case "tp":
                player(words[1]).teleport(new Location(world, Double.parseDouble(words[2]), Double.parseDouble(words[3]),
                        Double.parseDouble(words[4]), words.length > 6 ? Float.parseFloat(words[5]) : 0,
                        words.length > 6 ? Float.parseFloat(words[6]) : 0));
                break;
            case "block":
                String[] parts = line.trim().split(" +", 6);
                world.setBlock(Integer.parseInt(parts[1]), Integer.parseInt(parts[2]), Integer.parseInt(parts[3]),
                        Material.valueOf(parts[4].toUpperCase()), parts.length > 5 ? parts[5].split("\\|", -1) : new String[0]);
                break;
            case "click":
                call(new PlayerInteractEvent(player(words[1]), Action.RIGHT_CLICK_BLOCK, world.getBlockAt(
                        Integer.parseInt(words[2]), Integer.parseInt(words[3]), Integer.parseInt(words[4]))));
                break;
            case "tick":
                for (int n = Integer.parseInt(words[1]); n > 0; n--) {
                    tick();
                }
                break;
            default:
                command(words);
            }
        } catch (RuntimeException e) {
            System.out.println("cannot do \"" + line.trim() + "\": " + e.getMessage());
        }
    }

    private CraftPlayer player(String name) {
        CraftPlayer player = players.get(name);
        if (player == null) {
            throw new IllegalArgumentException("unknown player " + name);
        }
        return player;
    }

    private void command(String[] words) {
        if (words.length < 2 || !words[1].startsWith("/")) {
            throw new IllegalArgumentException("unknown line");
        }
        CommandSender sender = words[0].equals("console") ? console : player(words[0]);
        String label = words[1].substring(1);
        // The result of onCommand is dropped, and plugin.yml permissions and usage are never read.
        // Bukkit checks the declared permission and sends the usage when onCommand returns false.
        Object[] command = commands.get(label.toLowerCase());
        if (command == null) {
            throw new IllegalArgumentException("unknown command /" + label);
        }
        ((JavaPlugin) command[0]).onCommand(sender, new Command((String) command[1]), label,
                Arrays.copyOfRange(words, 2, words.length));
    }

    /** Hands the event to each @EventHandler method that takes its type. */
    public void call(Object event) {
        // Handlers run in registration order, and any priority or ignoreCancelled setting is
        // ignored, whereas Bukkit orders handlers by priority.
        for (Object[] handler : handlers) {
            Method method = (Method) handler[1];
            if (method.getParameterTypes()[0].isInstance(event)) {
                try {
                    method.invoke(handler[0], event);
                } catch (ReflectiveOperationException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public void registerEvents(Listener listener, Plugin plugin) {
        // getMethods finds only public methods, whereas Bukkit also registers a listener's
        // non-public handler methods. The plugin argument is unused, whereas Bukkit refuses a
        // plugin that is not enabled.
        for (Method method : listener.getClass().getMethods()) {
            if (method.isAnnotationPresent(EventHandler.class) && method.getParameterCount() == 1) {
                handlers.add(new Object[] {listener, method});
            }
        }
    }

    public int scheduleSyncDelayedTask(Plugin plugin, Runnable task, long delay) {
        // Tasks are keyed by their Runnable, so scheduling the same one again replaces its due
        // tick, whereas Bukkit runs each scheduling as a separate task.
        tasks.put(task, ticks + delay);
        return ++lastTask;
    }

    private void tick() {
        ticks++;
        for (Map.Entry<Runnable, Long> task : new ArrayList<>(tasks.entrySet())) {
            if (task.getValue() <= ticks) {
                tasks.remove(task.getKey());
                task.getKey().run();
            }
        }
    }

    /** Disables each plug-in. */
    public void stop() {
        for (JavaPlugin plugin : plugins) {
            plugin.onDisable();
        }
    }
}
