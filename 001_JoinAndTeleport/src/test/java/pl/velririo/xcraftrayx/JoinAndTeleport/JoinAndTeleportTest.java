package pl.velririo.xcraftrayx.JoinAndTeleport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.craftbukkit.v1_12_R1.CraftServer;
import org.junit.Before;
import org.junit.Test;

/** Drives the plug-in through the stand-in server, started in target/ with the classes folder as its jar. */
public class JoinAndTeleportTest {
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private CraftServer server;

    @Before
    public void start() throws Exception {
        // Deleting the file makes each test start from the defaults, which the next start writes
        // again.
        JoinAndTeleport.config.delete();
        // Using UTF-8 here and in run keeps the § colour codes intact when output is compared.
        System.setOut(new PrintStream(out, true, "UTF-8"));
        restart();
    }

    private void restart() throws Exception {
        // Each new CraftServer makes itself Bukkit.server, so the plug-in loaded next talks to it;
        // the old server is dropped without stop.
        server = new CraftServer();
        // This path is relative: with tests run in target/, it names the compiled classes folder
        // that holds plugin.yml.
        server.load(new File("classes"));
    }

    /** Handles the lines and returns what they printed. */
    private String run(String... lines) throws Exception {
        out.reset();
        for (String line : lines) {
            server.handle(line);
        }
        return out.toString("UTF-8");
    }

    private FileConfiguration config() {
        return YamlConfiguration.loadConfiguration(JoinAndTeleport.config);
    }

    private void edit(String path, Object value) throws Exception {
        FileConfiguration config = config();
        config.set(path, value);
        config.save(JoinAndTeleport.config);
    }

    @Test
    public void firstStartWritesDefaultsAndLaterStartKeepsEdits() throws Exception {
        assertFalse(config().getBoolean("Location.enabled"));
        assertTrue(config().getBoolean("Location.thorIsEnabled"));
        // After lightning is turned off, a restart must leave the file byte for byte as edited,
        // and with both flags false a join prints nothing.
        edit("Location.thorIsEnabled", false);
        String edited = new String(Files.readAllBytes(JoinAndTeleport.config.toPath()), "UTF-8");
        restart();
        assertEquals(edited, new String(Files.readAllBytes(JoinAndTeleport.config.toPath()), "UTF-8"));
        assertEquals("", run("join Steve"));
    }

    @Test
    public void noArgumentShowsAuthorAndWebsite() throws Exception {
        assertEquals("to console: §eThis plugin is writed by §6§lExampleAuthor\n"
                + "to console: §eWebsite: §bhttp://spigotmc.com/...\n", run("console /jat"));
    }

    @Test
    public void setSavesThePlayersPointOnly() throws Exception {
        // The tp gives Steve a position, yaw 90 and pitch 15, so set has all six values to save;
        // op is needed, as the refusal test shows.
        String said = run("join Steve", "op Steve", "tp Steve 10.5 70 -3.5 90 15", "Steve /joinandteleport set");
        assertTrue(said.endsWith("to Steve: §aThe location of the teleportation has been set correctly!\n"));
        FileConfiguration config = config();
        assertEquals("world", config.getString("Location.world"));
        assertEquals(10.5, config.getDouble("Location.x"), 0);
        assertEquals(70, config.getDouble("Location.y"), 0);
        assertEquals(-3.5, config.getDouble("Location.z"), 0);
        assertEquals(90, config.getDouble("Location.yaw"), 0);
        assertEquals(15, config.getDouble("Location.pitch"), 0);
        // set saves only the point and leaves both flags as they were.
        assertFalse(config.getBoolean("Location.enabled"));
        assertTrue(config.getBoolean("Location.thorIsEnabled"));
    }

    @Test
    public void consoleCannotSet() throws Exception {
        assertEquals("to console: §cYou must be a player!\n", run("console /jat set"));
        // No point was saved, so the path reads as null.
        assertEquals(null, config().getString("Location.x"));
    }

    @Test
    public void reloadSendsJoiningPlayersToTheSetPointWithLightningThere() throws Exception {
        run("join Steve", "op Steve", "tp Steve 10.5 70 -3.5 90 15", "Steve /jat set");
        // The file now turns teleporting on, but the plug-in has not reread it, so Alex only gets
        // lightning at the join spot 0.5 64 0.5.
        edit("Location.enabled", true);
        assertEquals("lightning strikes world 0.5 64.0 0.5\n", run("join Alex"));
        assertEquals("to console: §aSuccessfully reloaded JoinAndTeleport!\n", run("console /jat reload"));
        // After reload, Bob is moved to the saved point with its yaw and pitch, and the lightning
        // strikes there instead.
        assertEquals("Bob teleported to world 10.5 70.0 -3.5 90.0 15.0\n"
                + "lightning strikes world 10.5 70.0 -3.5\n", run("join Bob"));
    }

    @Test
    public void wrongArgumentsGetTheUsageAndOthersTheRefusal() throws Exception {
        String usage = "to console: §eAvaible args: §c/jat <set, reload>\n";
        // An unknown argument and a set with an extra argument both get the usage line.
        assertEquals(usage, run("console /jat teleport"));
        assertEquals(usage, run("console /jat set now"));
        run("join Steve");
        // Steve is not made op in this test, so set is refused and nothing is saved.
        assertEquals("to Steve: §cYou have not permission to do that!\n", run("Steve /jat set"));
        assertEquals(null, config().getString("Location.x"));
    }

    @Test
    public void disablePrintsThanks() throws Exception {
        out.reset();
        // stop calls onDisable, whose thanks is the only output.
        server.stop();
        assertEquals("Thanks for using my plugin ;)\n", out.toString("UTF-8"));
    }
}
