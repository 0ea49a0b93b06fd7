// Stand-in for the Minecraft server that loads the plugin (stubs/, see README.md): a console over standard input.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scheduler.BukkitTask;
import org.yaml.snakeyaml.Yaml;

public class StandInServer implements Server, PluginManager, BukkitScheduler {
    public final Console console = new Console();
    /** Every command dispatched, as logged. */
    public final List<String> dispatched = new ArrayList<String>();
    public final Map<String, Player> players = new HashMap<String, Player>();
    private final Map<String, World> worlds = new HashMap<String, World>();
    private final Map<String, PluginCommand> commands = new HashMap<String, PluginCommand>();
    private final Map<String, Plugin> plugins = new HashMap<String, Plugin>();
    private final Map<Listener, Plugin> listeners = new LinkedHashMap<Listener, Plugin>();
    private final List<Task> tasks = new ArrayList<Task>();
    private long clock;

    /**
     * Loads the plugin whose plugin.yml the loader finds, with its data folder in folder, and enables it.
     */
    @SuppressWarnings("unchecked")
    public JavaPlugin load(ClassLoader loader, File folder) throws Exception {
        Bukkit.setServer(this);
        Map<String, Object> yml = new Yaml().load(loader.getResourceAsStream("plugin.yml"));
        String name = (String) yml.get("name");
        Map<String, Map<String, Object>> declared = (Map<String, Map<String, Object>>) yml.get("commands");
        for (Map.Entry<String, Map<String, Object>> entry : declared.entrySet()) {
            Map<String, Object> options = entry.getValue();
            PluginCommand command = new PluginCommand(entry.getKey(), (String) options.getOrDefault("usage", "/" + entry.getKey()));
            commands.put(entry.getKey().toLowerCase(), command);
            for (Object alias : (List<Object>) options.getOrDefault("aliases", Collections.emptyList())) {
                commands.put(alias.toString().toLowerCase(), command);
            }
        }
        JavaPlugin plugin = (JavaPlugin) loader.loadClass((String) yml.get("main")).getDeclaredConstructor().newInstance();
        plugin.init(name, new File(folder, name), commands);
        plugins.put(name, plugin);
        enablePlugin(plugin);
        return plugin;
    }

    public Player join(String name, String... permissions) {
        Player player = new Player(name, new HashSet<String>(Arrays.asList(permissions)));
        player.location = new Location(world("world"), 0, 64, 0);
        players.put(name, player);
        return player;
    }

    public World world(String name) {
        return worlds.computeIfAbsent(name, n -> () -> n);
    }

    /** Puts the player at that world and height and fires a PlayerMoveEvent. */
    public void move(Player player, String world, double y) {
        player.location = new Location(world(world), 0, y, 0);
        callEvent(new PlayerMoveEvent(player));
    }

    /** Fires an EntityDamageEvent for the player; true when it was cancelled. */
    public boolean damage(Player player) {
        EntityDamageEvent event = new EntityDamageEvent(player);
        callEvent(event);
        return event.isCancelled();
    }

    /** Moves the clock, running each task when it falls due. */
    public void tick(long ticks) {
        for (long i = 0; i < ticks; i++) {
            clock++;
            for (Task task : new ArrayList<Task>(tasks)) {
                if (task.due <= clock && tasks.remove(task)) {
                    task.runnable.run();
                }
            }
        }
    }

    public PluginManager getPluginManager() {
        return this;
    }

    public BukkitScheduler getScheduler() {
        return this;
    }

    public ConsoleCommandSender getConsoleSender() {
        return console;
    }

    /** Runs a command registered by name or alias; other plugins' commands are only logged. */
    public boolean dispatchCommand(CommandSender sender, String commandLine) {
        // Logs every dispatched line, console ones included, as issued by the sender; Bukkit's
        // dispatchCommand writes no such log line.
        String log = sender.getName() + " issued server command: /" + commandLine;
        System.out.println(log);
        dispatched.add(log);
        String[] words = commandLine.trim().split("\\s+");
        PluginCommand command = commands.get(words[0].toLowerCase());
        // Passes the label as typed, where Bukkit lower-cases it. A command not registered here
        // just gives false, where Bukkit would run another plugin's command or tell the sender it
        // is unknown.
        return command != null && command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
    }

    public Plugin getPlugin(String name) {
        return plugins.get(name);
    }

    public void enablePlugin(Plugin plugin) {
        ((JavaPlugin) plugin).setEnabled(true);
    }

    public void disablePlugin(Plugin plugin) {
        listeners.values().removeIf(owner -> owner == plugin);
        tasks.removeIf(task -> task.plugin == plugin);
        ((JavaPlugin) plugin).setEnabled(false);
    }

    public void registerEvents(Listener listener, Plugin plugin) {
        listeners.put(listener, plugin);
    }

    /** Calls each @EventHandler method of the registered listeners whose one parameter takes the event. */
    public void callEvent(Event event) {
        for (Listener listener : new ArrayList<Listener>(listeners.keySet())) {
            // Searches only public methods and runs handlers in registration order with no
            // priorities, unlike Bukkit, which also takes declared non-public handlers.
            for (Method method : listener.getClass().getMethods()) {
                if (method.isAnnotationPresent(EventHandler.class) && method.getParameterCount() == 1
                        && method.getParameterTypes()[0].isInstance(event)) {
                    try {
                        method.invoke(listener, event);
                    } catch (ReflectiveOperationException e) {
                        // A handler's exception ends the call here, where Bukkit logs it and goes
                        // on to the next handler.
                        throw new IllegalStateException(e);
                    }
                }
            }
        }
    }

    public BukkitTask runTaskLater(Plugin plugin, Runnable runnable, long delay) {
        Task task = new Task(plugin, runnable, clock + delay);
        tasks.add(task);
        return task;
    }

    static class Task implements BukkitTask {
        final Plugin plugin;
        final Runnable runnable;
        final long due;

        Task(Plugin plugin, Runnable runnable, long due) {
            this.plugin = plugin;
            this.runnable = runnable;
            this.due = due;
        }
    }

    /** A sender that prints and keeps what it gets; null permissions stand for all of them. */
    public static class Sender implements CommandSender {
        public final List<String> received = new ArrayList<String>();
        private final String name;
        private final Set<String> permissions;

        Sender(String name, Set<String> permissions) {
            this.name = name;
            this.permissions = permissions;
        }

        void receive(String text) {
            received.add(text);
            System.out.println("[" + name + "] " + text);
        }

        public void sendMessage(String message) {
            receive(message);
        }

        public String getName() {
            return name;
        }

        public boolean hasPermission(String permission) {
            // Ignores op status and plugin.yml permission defaults, which Bukkit applies to
            // players.
            return permissions == null || permissions.contains(permission);
        }
    }

    public static class Console extends Sender implements ConsoleCommandSender {
        Console() {
            super("CONSOLE", null);
        }
    }

    public static class Player extends Sender implements org.bukkit.entity.Player {
        Location location;

        Player(String name, Set<String> permissions) {
            super(name, permissions);
        }

        public Location getLocation() {
            return location;
        }

        public World getWorld() {
            return location.getWorld();
        }

        public void playSound(Location location, Sound sound, float volume, float pitch) {
            receive("sound: " + sound + " " + volume + " " + pitch);
        }

        public void sendTitle(String title, String subtitle) {
            receive("title: " + title + " | " + subtitle);
        }

        public void resetTitle() {
            receive("title reset");
        }
    }

    /** Loads the plugin jar named first, then runs the console lines of standard input (see README.md). */
    public static void main(String[] args) throws Exception {
        File jar = new File(args[0]).getAbsoluteFile();
        StandInServer server = new StandInServer();
        ClassLoader loader = new URLClassLoader(new URL[] {jar.toURI().toURL()}, StandInServer.class.getClassLoader());
        JavaPlugin plugin = server.load(loader, jar.getParentFile());
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null;) {
            String[] words = line.trim().split("\\s+", 3);
            try {
                if (words[0].isEmpty() || words[0].startsWith("#")) {
                    continue;
                } else if (words[0].equals("join")) {
                    server.join(words[1], words.length > 2 ? words[2].split("\\s+") : new String[0]);
                } else if (words[0].equals("move")) {
                    String[] place = words[2].split("\\s+");
                    server.move(server.players.get(words[1]), place[0], Double.parseDouble(place[1]));
                } else if (words[0].equals("damage")) {
                    boolean cancelled = server.damage(server.players.get(words[1]));
                    System.out.println("damage to " + words[1] + ": " + (cancelled ? "cancelled" : "not cancelled"));
                } else if (words[0].equals("tick")) {
                    server.tick(Long.parseLong(words[1]));
                } else if (words[0].equals("as")) {
                    server.dispatchCommand(server.players.get(words[1]), words[2]);
                } else {
                    server.dispatchCommand(server.console, line.trim());
                }
            } catch (RuntimeException e) {
                System.out.println("error in '" + line.trim() + "': " + e);
            }
        }
        server.disablePlugin(plugin);
    }
}
