package peltanor.voidteleport;

import org.bukkit.plugin.java.JavaPlugin;

import peltanor.voidteleport.listeners.VoidTeleport;

/**
 * The plugin's main class. The executor and the listener read getPlugin() while they are built, so
 * the instance is set first.
 */
public class Main extends JavaPlugin {

    private static Main plugin;

    public static Main getPlugin() {
        return plugin;
    }

    @Override
    public void onEnable() {
        plugin = this;
        saveDefaultConfig();
        getCommand("voidteleport").setExecutor(new Commands());
        getServer().getPluginManager().registerEvents(new VoidTeleport(), this);
    }
}
