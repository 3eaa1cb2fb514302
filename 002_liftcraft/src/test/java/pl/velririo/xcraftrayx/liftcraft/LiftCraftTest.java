package pl.velririo.xcraftrayx.liftcraft;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.craftbukkit.v1_12_R1.CraftServer;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.junit.Before;
import org.junit.Test;

/**
 * Drives the plug-in through the stand-in server, started in target/ with the classes folder as its jar, in
 * a lift of two floors: stone at y 64 and 70, an up sign at 65 and a down sign at 71.
 */
public class LiftCraftTest {
    /**
     * An up ride from the sign at 65 puts Steve at the sign block's centre on x and z, one above
     * the stone at 70, keeping his yaw 45 and pitch 0; he started at 0.5 65 1.5 and ends at 0.5 71
     * 0.5.
     */
    private static final String UP_AT_71 = "Steve teleported to world 0.5 71.0 0.5 45.0 0.0\n";
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private CraftServer server;

    @Before
    public void start() throws Exception {
        Config.config.delete();
        System.setOut(new PrintStream(out, true, "UTF-8"));
        restart();
    }

    private void restart() throws Exception {
        server = new CraftServer();
        server.load(new File("classes"));
        // The up sign's lines differ in case and colour code from the default text &a[Lift UP],
        // yet the tests show it works; the down sign has an empty first line and works too.
        run("block 0 64 0 STONE", "block 0 65 0 WALL_SIGN [liftcraft]|§A[LIFT UP]", "block 0 70 0 STONE",
                "block 0 71 0 WALL_SIGN |§e[Lift DOWN]", "join Steve", "op Steve", "tp Steve 0.5 65 1.5 45 0");
    }

    /** Handles the lines and returns what they printed. */
    private String run(String... lines) throws Exception {
        out.reset();
        for (String line : lines) {
            server.handle(line);
        }
        return out.toString("UTF-8");
    }

    private void edit(String path, Object value) throws Exception {
        FileConfiguration config = YamlConfiguration.loadConfiguration(Config.config);
        config.set(path, value);
        config.save(Config.config);
        // Restarting makes the plug-in load the edited file.
        restart();
    }

    @Test
    public void firstStartWritesDefaultsAndSignsUseEditedTexts() throws Exception {
        FileConfiguration config = YamlConfiguration.loadConfiguration(Config.config);
        assertEquals("&a[Lift UP]", config.getString("Config.TextLiftToUpOnSecondLine"));
        assertTrue(config.getBoolean("Config.SmokeEffectIsEnabled"));
        edit("Config.TextLiftToUpOnSecondLine", "&b[Up]");
        // The old sign no longer matches the edited up text, so clicking it does nothing, while a
        // sign post with the new text works.
        assertEquals("", run("click Steve 0 65 0"));
        assertTrue(run("block 0 65 0 SIGN_POST [LiftCraft]|§b[Up]", "click Steve 0 65 0").startsWith(UP_AT_71));
    }

    @Test
    public void configThatCannotBeWrittenIsReported() throws Exception {
        // A plain file in place of Config.directory makes writing the config fail. The start then
        // ends in a NullPointerException, with an IOException trace on System.err, which is routed
        // into out so it can be checked.
        Config.config.delete();
        Config.directory.delete();
        Config.directory.createNewFile();
        PrintStream err = System.err;
        System.setErr(System.out);
        try {
            assertThrows(NullPointerException.class, this::restart);
            assertTrue(out.toString("UTF-8").contains("java.io.IOException"));
        } finally {
            System.setErr(err);
            Config.directory.delete();
        }
    }

    @Test
    public void upLandsOnTheNextFloorWithSoundsAndCloudsForEveryone() throws Exception {
        String said = run("join Alex", "click Steve 0 65 0");
        // Steve hears the three sounds at his landing point. The clouds go to every online player,
        // Alex included: 100 at the sign at 65, and 200 one block above the landing, at 72.
        assertTrue(said.startsWith(UP_AT_71 + "Steve hears ENTITY_ENDERDRAGON_FLAP at world 0.5 71.0 0.5\n"
                + "Steve hears ENTITY_ITEM_PICKUP at world 0.5 71.0 0.5\n"
                + "Steve hears ENTITY_ENDERMEN_AMBIENT at world 0.5 71.0 0.5\n"));
        assertTrue(said.contains("Alex receives CLOUD at 0.5 65.0 0.5 count 100\n"));
        assertTrue(said.contains("Alex receives CLOUD at 0.5 72.0 0.5 count 200\n"));
    }

    @Test
    public void downLandsOnTheFloorBelowTheWallSign() throws Exception {
        String said = run("click Steve 0 71 0");
        // Down from the wall sign at 71 lands on the floor at 65, above the stone at 64, with 300
        // clouds one block higher at 66.
        assertTrue(said.startsWith("Steve teleported to world 0.5 65.0 0.5 45.0 0.0\n"));
        assertTrue(said.contains("Steve receives CLOUD at 0.5 66.0 0.5 count 300\n"));
    }

    @Test
    public void noRoomAtTheTopOrBottomSaysSo() throws Exception {
        // Stone at 255 leaves no room above the up sign at 250, and nothing under the down sign at
        // 5 leaves none below. Each refusal plays the villager sound at the uncentred coordinates
        // shown.
        String noRoom = "to Steve: §cHave not free spaces to using the lift!\nSteve hears ENTITY_VILLAGER_NO at world ";
        assertEquals(noRoom + "0.0 256.0 0.0\n",
                run("block 0 250 0 WALL_SIGN [LiftCraft]|§a[Lift UP]", "block 0 255 0 STONE", "click Steve 0 250 0"));
        assertEquals(noRoom + "0.0 0.0 0.0\n", run("block 0 5 0 WALL_SIGN |§e[Lift DOWN]", "click Steve 0 5 0"));
    }

    @Test
    public void playerWithoutPermissionIsRefused() throws Exception {
        // Alex is never made op, so the lift refuses him.
        assertEquals("to Alex: §cYou have not permission to use the Lift!\n", run("join Alex", "click Alex 0 65 0"));
    }

    @Test
    public void samePlayerWaitsThirtyTicksOthersDoNot() throws Exception {
        // After a ride, Steve's clicks do nothing for 29 ticks while Alex can still ride; after
        // the 30th tick Steve may ride again.
        assertTrue(run("click Steve 0 65 0").startsWith(UP_AT_71));
        assertEquals("", run("click Steve 0 71 0", "tick 29", "click Steve 0 71 0"));
        assertTrue(run("join Alex", "op Alex", "click Alex 0 65 0").startsWith("Alex teleported"));
        assertTrue(run("tick 1", "click Steve 0 71 0").startsWith("Steve teleported to world 0.5 65.0"));
    }

    @Test
    public void smokeTurnedOffSendsNoParticles() throws Exception {
        // With smoke off, the ride and its sounds stay, but no particle packet goes to anyone.
        edit("Config.SmokeEffectIsEnabled", false);
        String said = run("click Steve 0 65 0");
        assertTrue(said.startsWith(UP_AT_71));
        assertTrue(said.contains("Steve hears ENTITY_ENDERMEN_AMBIENT"));
        assertFalse(said.contains("receives"));
    }

    @Test
    public void otherClicksDoNothing() throws Exception {
        out.reset();
        // A left click on the lift sign is ignored, as are right clicks on plain stone and on a
        // sign whose first line is not the lift tag.
        server.call(new PlayerInteractEvent(server.players.get("Steve"), Action.LEFT_CLICK_BLOCK,
                server.world.getBlockAt(0, 65, 0)));
        assertEquals("", out.toString("UTF-8"));
        assertEquals("", run("click Steve 0 64 0", "block 0 66 0 WALL_SIGN [Shop]|§a[Lift UP]", "click Steve 0 66 0"));
    }

    @Test
    public void disablePrintsThanks() throws Exception {
        out.reset();
        // stop disables the plug-in, which prints only its thanks.
        server.stop();
        assertEquals("Thanks for using LiftCraft!\n", out.toString("UTF-8"));
    }
}
