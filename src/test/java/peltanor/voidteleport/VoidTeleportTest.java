/*
 * Drives the plugin end to end through StandInServer: start() loads it from the test classpath's
 * plugin.yml with its data folder under a fresh temporary folder, then commands, moves, damage and
 * ticks play the server's part. The assertions read what each sender received and the server's log
 * of dispatched commands. config() may run before start(), where saveDefaultConfig() leaves the
 * written file in place, or after it, where tooManyArgumentsOnlyHint shows the edit has no effect
 * without a reload. Each test gets a new server, and load() points Bukkit's static server at it.
 */
package peltanor.voidteleport;

import static java.util.Arrays.asList;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

import standin.StandInServer;
import standin.StandInServer.Player;

/**
 * Each test loads the plugin from plugin.yml into a new stand-in server, with its data folder in a
 * temporary folder, and drives it with commands and events.
 */
class VoidTeleportTest {
    static final String REFUSAL = "§cYou don't have permisson for this";
    static final String MESSAGE = "§dYou fell into the void and were teleported!";
    /**
     * StandInServer.dispatchCommand logs console lines with this prefix, so a teleport the plugin
     * runs as the console shows up as BY_CONSOLE + "mvtp Steve world".
     */
    static final String BY_CONSOLE = "CONSOLE issued server command: /";
    /**
     * Holds only the opening lines of the help, so tests match it with startsWith.
     */
    static final String HELP = "§d-------------------------------\n§dVoidTeleport §5- §aCommands";

    /**
     * JUnit gives each test a fresh folder, and load() uses folder/VoidTeleport as the data
     * folder, which is the path config() writes to.
     */
    @TempDir
    File folder;
    StandInServer server = new StandInServer();
    Player steve;

    /** Writes the default config.yml into the data folder, each old text replaced by the new one after it. */
    void config(String... changes) throws Exception {
        // The path is relative, so the tests must run from the project root.
        String config = new String(Files.readAllBytes(Paths.get("src/main/resources/config.yml")), "UTF-8");
        // Changes come in old/new pairs, and an odd count fails on changes[i + 1]. String.replace
        // swaps every occurrence; for example, replacing "- world" with "- world", a newline and "
        // - nether" adds nether to the worlds list.
        for (int i = 0; i < changes.length; i += 2) {
            config = config.replace(changes[i], changes[i + 1]);
        }
        // When config() runs before start(), the data folder does not exist yet.
        new File(folder, "VoidTeleport").mkdirs();
        Files.write(new File(folder, "VoidTeleport/config.yml").toPath(), config.getBytes("UTF-8"));
    }

    void start() throws Exception {
        server.load(getClass().getClassLoader(), folder);
        // Steve can teleport but has no admin permission, which the refusal tests rely on.
        steve = server.join("Steve", "voidteleport.teleport");
    }

    @Test
    void startWritesTheDefaultConfigAndAnswers() throws Exception {
        start();
        // saveDefaultConfig() must have copied the bundled config.yml unchanged.
        assertEquals(new String(Files.readAllBytes(Paths.get("src/main/resources/config.yml")), "UTF-8"),
                new String(Files.readAllBytes(new File(folder, "VoidTeleport/config.yml").toPath()), "UTF-8"));
        // The console holds every permission, so a bare vt gives it the help.
        server.dispatchCommand(server.console, "vt");
        assertTrue(server.console.received.get(0).startsWith(HELP));
    }

    @Test
    void helpForNoOrAnUnknownArgument() throws Exception {
        start();
        Player admin = server.join("Admin", "voidteleport.admin.help");
        // The full name and the vt alias, with no argument, one unknown argument or two, all end
        // in help: three messages in all.
        server.dispatchCommand(admin, "vt");
        server.dispatchCommand(admin, "voidteleport foo");
        server.dispatchCommand(admin, "vt foo bar");
        assertEquals(3, admin.received.size());
        assertTrue(admin.received.stream().allMatch(message -> message.startsWith(HELP)));
    }

    @Test
    void everyCommandIsRefusedWithoutItsPermission() throws Exception {
        start();
        Player admin = server.join("Admin", "voidteleport.admin.help");
        // Steve lacks the admin permissions, so each of the six lines, help included, gets exactly
        // one refusal.
        for (String command : asList("vt", "vt foo", "vt options", "vt reload", "vt options x", "vt reload x")) {
            server.dispatchCommand(steve, command);
        }
        // voidteleport.admin.help covers neither options nor reload.
        server.dispatchCommand(admin, "vt options");
        server.dispatchCommand(admin, "vt reload");
        assertEquals(asList(REFUSAL, REFUSAL, REFUSAL, REFUSAL, REFUSAL, REFUSAL), steve.received);
        assertEquals(asList(REFUSAL, REFUSAL), admin.received);
    }

    @Test
    void optionsListsTheConfig() throws Exception {
        // The config is written before start(), so the flipped values show without a reload: false
        // lines start with §c and true lines with §a.
        config("NoKillAfterTeleported: true", "NoKillAfterTeleported: false", "UseOtherCommand: false", "UseOtherCommand: true");
        start();
        server.dispatchCommand(server.console, "vt options");
        assertEquals(asList("§d-------------------------------\n§dVoidTeleport §5- §aOptions",
                "§c false §6NoKillAfterTeleported", "§a true §6UseMultiverse-Core", "§a true §6SendMessageOnTeleport",
                "§a true §6UseOtherCommand", " §7MessageOnTeleport: §r" + MESSAGE, " §7OtherCommand: §7spawn {PLAYER} {WORLD}",
                "§cChange in config.yml", "§d-------------------------------"), server.console.received);
    }

    @Test
    void reloadFromTheConsoleAppliesTheChangedConfig() throws Exception {
        start();
        // The config is written after start(), so only the reload below picks it up.
        config("UseMultiverse-Core: true", "UseMultiverse-Core: false", "UseOtherCommand: false", "UseOtherCommand: true");
        server.dispatchCommand(server.console, "vt reload");
        server.dispatchCommand(server.console, "vt options");
        server.move(steve, "world", -1);
        assertEquals("§5[§dVoidTeleport§5] §7You reloaded the configuration plugin sucessfully!", server.console.received.get(0));
        assertTrue(server.console.received.contains("§a true §6UseOtherCommand"));
        // Entries 0 and 1 are the console's own vt reload and vt options lines, so the teleport is
        // entry 2, with {PLAYER} and {WORLD} filled in as Steve and world.
        assertEquals(BY_CONSOLE + "spawn Steve world", server.dispatched.get(2));
    }

    @Test
    void reloadByAPlayerAppliesTheChangedConfigWithTitleAndSound() throws Exception {
        start();
        Player admin = server.join("Admin", "voidteleport.admin.reload");
        // Height goes from 0 to -10. Steve's refused reload leaves 0 in force, so his fall to y -1
        // still teleports; after Admin's reload the same fall dispatches nothing.
        config("Height: 0", "Height: -10");
        server.dispatchCommand(steve, "vt reload");
        server.move(steve, "world", -1);
        server.dispatchCommand(admin, "vt reload");
        server.move(steve, "world", -1);
        assertEquals(asList("Steve issued server command: /vt reload", BY_CONSOLE + "mvtp Steve world",
                "Admin issued server command: /vt reload"), server.dispatched);
        // A player is answered with a title and a sound, not a chat line.
        assertEquals(asList("title: §5VoidTeleport | §dYou reloaded the configuration plugin successfully!",
                "sound: ORB_PICKUP 1.0 1.0"), admin.received);
    }

    @Test
    void tooManyArgumentsOnlyHint() throws Exception {
        start();
        config("UseMultiverse-Core: true", "UseMultiverse-Core: false");
        // With an extra argument neither subcommand runs and only a hint comes back; OPTIONS shows
        // the subcommand matches in any case.
        server.dispatchCommand(server.console, "vt reload x");
        server.dispatchCommand(server.console, "vt OPTIONS x y");
        server.move(steve, "world", -1);
        assertEquals(asList("§d[§5VoidTeleport§d] §7You have put many arguments! use §a/vt reload",
                "§d[§5VoidTeleport§d] §7You have put many arguments! use §a/vt options"), server.console.received);
        // The config edit above was never reloaded, so mvtp is still used.
        assertEquals(BY_CONSOLE + "mvtp Steve world", server.dispatched.get(2));
    }

    @Test
    void fallWithMultiverseTeleportsAndSendsTheMessage() throws Exception {
        start();
        // A fall to y -1 in world runs mvtp as the console and tells Steve.
        server.move(steve, "world", -1);
        assertEquals(asList(BY_CONSOLE + "mvtp Steve world"), server.dispatched);
        assertEquals(asList(MESSAGE), steve.received);
        // Damage right after the teleport is cancelled, and after 20 ticks it gets through again.
        assertTrue(server.damage(steve));
        server.tick(20);
        assertFalse(server.damage(steve));
    }

    @Test
    void fallWithOtherCommandFillsInPlayerAndWorld() throws Exception {
        // These pairs switch to the other command, add nether to the worlds list and turn the
        // message off.
        config("UseMultiverse-Core: true", "UseMultiverse-Core: false", "UseOtherCommand: false", "UseOtherCommand: true",
                "- world", "- world\n  - nether", "SendMessageOnTeleport: true", "SendMessageOnTeleport: false");
        start();
        server.move(steve, "nether", -1);
        assertEquals(asList(BY_CONSOLE + "spawn Steve nether"), server.dispatched);
        // With SendMessageOnTeleport false, Steve gets no message.
        assertTrue(steve.received.isEmpty());
    }

    @Test
    void fallWithOtherCommandMissingWarns() throws Exception {
        config("UseMultiverse-Core: true", "UseMultiverse-Core: false", "UseOtherCommand: false", "UseOtherCommand: true",
                "OtherCommand: 'spawn {PLAYER} {WORLD}'", "");
        start();
        server.move(steve, "world", -1);
        // Nothing is dispatched; the console and the player each get one warning.
        assertTrue(server.dispatched.isEmpty());
        assertEquals(asList("§cVOIDTELEPORT: USEOTHERCOMMAND IS ENABLED, BUT NO OTHER COMMAND HAVE BEN SET! PLEASE EDIT IN CONFIG.YML!"),
                server.console.received);
        assertEquals(asList("§cThe OtherCommand option is enabled, but no other commands have been set! Please contact an administrator!"),
                steve.received);
    }

    @ParameterizedTest
    @CsvSource({"true, ENABLED, §6", "false, DISABLED, §C"})
    void bothOrNeitherTeleportWarns(boolean on, String state, String colour) throws Exception {
        config("UseMultiverse-Core: true", "UseMultiverse-Core: " + on, "UseOtherCommand: false", "UseOtherCommand: " + on);
        start();
        server.move(steve, "world", -1);
        assertEquals(colour + "VOIDTELEPORT: USE OTHER COMMAND AND USE MULTIVERSE-CORE COMMAND IS " + state + "! PLEASE, CONCTATE A ADMIN!",
                steve.received.get(steve.received.size() - 1));
        assertEquals(asList("VOIDTELEPORT: USE OTHER COMMAND AND USE MULTIVERSE-CORE IS " + state + "! PLEASE, CONTACTE A ADMIN!"),
                server.console.received);
    }

    @Test
    void fallRulesOfHeightPermissionAndWorlds() throws Exception {
        start();
        Player alex = server.join("Alex");
        // Block Y is floored, so y 0.3 is block 0 and -0.5 is block -1. Alex lacks
        // voidteleport.teleport, and World differs from world only in case. The expected list has
        // two teleports for these five moves, the second to lobby.
        server.move(steve, "world", 0.3);
        server.move(alex, "world", -1);
        server.move(steve, "World", -1);
        server.move(steve, "world", -0.5);
        server.move(steve, "ISLANDS", -1);
        assertEquals(asList(BY_CONSOLE + "mvtp Steve world", BY_CONSOLE + "mvtp Steve lobby"),
                server.dispatched);
        // 20 ticks after the last teleport, Steve can be damaged again.
        server.tick(20);
        assertFalse(server.damage(steve));
    }

    @Test
    void islandsWithoutLobbyRunIsAsThePlayerAndProtectForOneSecond() throws Exception {
        // With SkyBlockVoidTeleport off, a fall in islands makes Steve himself run /is.
        config("SkyBlockVoidTeleport: true", "SkyBlockVoidTeleport: false");
        start();
        Player alex = server.join("Alex", "voidteleport.teleport");
        server.move(steve, "islands", -1);
        // The line is logged under Steve's name, so the command ran as the player, not the
        // console.
        assertEquals(asList("Steve issued server command: /is"), server.dispatched);
        assertEquals(asList(MESSAGE), steve.received);
        assertTrue(server.damage(steve));
        // Protection is per player, and Alex never fell.
        assertFalse(server.damage(alex));
        // Protection ends at exactly 20 ticks: after 19 ticks damage is still cancelled, and one
        // more tick lifts it.
        server.tick(19);
        assertTrue(server.damage(steve));
        server.tick(1);
        assertFalse(server.damage(steve));
    }

    @Test
    void isIntAcceptsOnly32BitInts() {
        // A leading plus sign counts as an int.
        for (String s : asList("42", "-7", "+5")) {
            assertTrue(Commands.isInt(s), s);
        }
        // 2147483648 is one past Integer.MAX_VALUE; null and the empty string must give false
        // rather than throw.
        for (String s : asList("", null, "4.2", "2147483648")) {
            assertFalse(Commands.isInt(s), s);
        }
    }
}
