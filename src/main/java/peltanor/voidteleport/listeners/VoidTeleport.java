/*
 * Sends players who drop below a configured height back by running a teleport command, with
 * separate paths for worlds listed in Options.Worlds and for the SkyBlock islands world. The move
 * handler looks up its options in the config object on every event and picks a path from the
 * Multiverse, OtherCommand and SkyBlock flags. Setting both or neither of the first two yields
 * warnings to the player and the console. With NoKillAfterTeleported on, the player is added to
 * the shared invincibility list before the command runs, and a task scheduled 20 ticks later takes
 * one entry back out. The damage handler only reads that list, cancelling damage for anyone still
 * in it.
 */
package peltanor.voidteleport.listeners;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.scheduler.BukkitRunnable;

import peltanor.voidteleport.Main;

/**
 * Watches player movement. Once a player with the teleport permission is below Options.Height, it
 * runs a teleport command, either from the console or as the player, and can cancel their damage
 * from then until a second later.
 */
public class VoidTeleport implements Listener {

    /**
     * The config object is captured once when the listener is built, and its values are looked up
     * again on every event.
     */
    private Main plugin = Main.getPlugin();
    FileConfiguration config = plugin.getConfig();
    /**
     * This is a List rather than a set: a player added by several move events in a row holds
     * several entries, and each delayed task removes only the first one, so protection lasts until
     * the last of those tasks runs, 20 ticks after the latest add.
     */
    List<Player> invincibility = new ArrayList<Player>();

    /**
     * This runs for every PlayerMoveEvent, so while a player stays below the height, each movement
     * repeats the chosen command and message.
     */
    @EventHandler
    public void onPlayerVoidTeleport(PlayerMoveEvent e) {
        // The test is strict and uses the floored block Y: with Height 0, a player at y = -0.5 is
        // in block -1 and qualifies, while one at y = 0.9 (block 0) does not.
        int altura = config.getInt("Options.Height");

        if (e.getPlayer().getLocation().getBlockY() < altura && e.getPlayer().hasPermission("voidteleport.teleport")) {
            // The current world's name must appear exactly, case included, in the Options.Worlds
            // list; any other world goes to the SkyBlock check in the else branch.
            if (config.getStringList("Options.Worlds").contains(e.getPlayer().getLocation().getWorld().getName())) {
                // On the Multiverse path, the console runs mvtp back into the player's current
                // world, e.g. "mvtp p1 w" for player p1 standing in world w.
                if (config.getBoolean("Options.UseMultiverse-Core")) {
                    if (config.getBoolean("Options.NoKillAfterTeleported")) {
                        if (config.getBoolean("Options.SendMessageOnTeleport")) {

                            // The player is protected from the dispatch until 20 ticks after it, so
                            // damage just after the teleport is cancelled too.
                            invincibility.add(e.getPlayer());
                            Bukkit.getServer().dispatchCommand(Bukkit.getConsoleSender(),
                                    "mvtp " + e.getPlayer().getName() + " " + e.getPlayer().getWorld().getName());
                            new BukkitRunnable() {
                                public void run() {
                                    invincibility.remove(e.getPlayer());
                                }
                            }.runTaskLater(plugin, 20l);
                            e.getPlayer().sendMessage(ChatColor.translateAlternateColorCodes('&', config.getString( "Messages.MessageOnTeleport")));

                        } else {
                            invincibility.add(e.getPlayer());
                            Bukkit.getServer().dispatchCommand(Bukkit.getConsoleSender(),
                                    "mvtp " + e.getPlayer().getName() + " " + e.getPlayer().getWorld().getName());
                            new BukkitRunnable() {
                                public void run() {
                                    invincibility.remove(e.getPlayer());
                                }
                            }.runTaskLater(plugin, 20l);
                        }
                    } else {
                        // Without NoKillAfterTeleported nothing is added to the list, so damage
                        // after this dispatch is not cancelled.
                        if (config.getBoolean("Options.SendMessageOnTeleport")) {

                            Bukkit.getServer().dispatchCommand(Bukkit.getConsoleSender(),
                                    "mvtp " + e.getPlayer().getName() + " " + e.getPlayer().getWorld().getName());
                            e.getPlayer().sendMessage(ChatColor.translateAlternateColorCodes('&', config.getString( "Messages.MessageOnTeleport")));

                        } else {
                            Bukkit.getServer().dispatchCommand(Bukkit.getConsoleSender(),
                                    "mvtp " + e.getPlayer().getName() + " " + e.getPlayer().getWorld().getName());
                        }
                    }
                }
                // This is checked independently of the Multiverse block, so with both flags on,
                // the player gets mvtp and the custom command on the same event, followed by the
                // warning below.
                if (config.getBoolean("Options.UseOtherCommand")) {
                    // A missing OtherCommand only produces the console and player notices, and
                    // nothing is dispatched.
                    if (config.getString("Options.OtherCommand") == null) {
                        Bukkit.getServer().getConsoleSender().sendMessage(ChatColor.translateAlternateColorCodes('&', "&cVOIDTELEPORT: USEOTHERCOMMAND IS ENABLED, BUT NO OTHER COMMAND HAVE BEN SET! PLEASE EDIT IN CONFIG.YML!"));
                        e.getPlayer().sendMessage(ChatColor.translateAlternateColorCodes('&', "&cThe OtherCommand option is enabled, but no other commands have been set! Please contact an administrator!"));
                    } else {
                        if (config.getBoolean("Options.NoKillAfterTeleported")) {
                            if (config.getBoolean("Options.SendMessageOnTeleport")) {

                                invincibility.add(e.getPlayer());
                                // Every literal {PLAYER} and {WORLD} is replaced with the player's
                                // name and current world, so "spawn {PLAYER} {WORLD}" becomes
                                // "spawn p1 w", and the result runs as the console.
                                Bukkit.getServer().dispatchCommand(Bukkit.getConsoleSender(), config.getString("Options.OtherCommand").replace("{PLAYER}", e.getPlayer().getName()).replace("{WORLD}", e.getPlayer().getWorld().getName()));
                                new BukkitRunnable() {
                                    public void run() {
                                        invincibility.remove(e.getPlayer());
                                    }
                                }.runTaskLater(plugin, 20l);
                                e.getPlayer().sendMessage(ChatColor.translateAlternateColorCodes('&', config.getString( "Messages.MessageOnTeleport")));

                            } else {
                                invincibility.add(e.getPlayer());
                                Bukkit.getServer().dispatchCommand(Bukkit.getConsoleSender(), config.getString("Options.OtherCommand").replace("{PLAYER}", e.getPlayer().getName()).replace("{WORLD}", e.getPlayer().getWorld().getName()));
                                new BukkitRunnable() {
                                    public void run() {
                                        invincibility.remove(e.getPlayer());
                                    }
                                }.runTaskLater(plugin, 20l);
                            }
                        } else {
                            if (config.getBoolean("Options.SendMessageOnTeleport")) {

                                Bukkit.getServer().dispatchCommand(Bukkit.getConsoleSender(), config.getString("Options.OtherCommand").replace("{PLAYER}", e.getPlayer().getName()).replace("{WORLD}", e.getPlayer().getWorld().getName()));
                                e.getPlayer().sendMessage(ChatColor.translateAlternateColorCodes('&', config.getString( "Messages.MessageOnTeleport")));

                            } else {
                                Bukkit.getServer().dispatchCommand(Bukkit.getConsoleSender(), config.getString("Options.OtherCommand").replace("{PLAYER}", e.getPlayer().getName()).replace("{WORLD}", e.getPlayer().getWorld().getName()));
                            }
                        }
                    }
                }
                // These warnings are sent on each qualifying move, after any commands above have
                // run.
                if (config.getBoolean("Options.UseMultiverse-Core") && config.getBoolean("Options.UseOtherCommand")) {
                    e.getPlayer().sendMessage(ChatColor.translateAlternateColorCodes('&', "&6VOIDTELEPORT: USE OTHER COMMAND AND USE MULTIVERSE-CORE COMMAND IS ENABLED! PLEASE, CONCTATE A ADMIN!"));
                    Bukkit.getServer().getConsoleSender().sendMessage( "VOIDTELEPORT: USE OTHER COMMAND AND USE MULTIVERSE-CORE IS ENABLED! PLEASE, CONTACTE A ADMIN!");
                }
                // With both flags off, no teleport command runs on this path and only these
                // warnings are sent.
                if (!config.getBoolean("Options.UseMultiverse-Core") && !config.getBoolean("Options.UseOtherCommand")) {
                    e.getPlayer().sendMessage(ChatColor.translateAlternateColorCodes('&', "&CVOIDTELEPORT: USE OTHER COMMAND AND USE MULTIVERSE-CORE COMMAND IS DISABLED! PLEASE, CONCTATE A ADMIN!"));
                    Bukkit.getServer().getConsoleSender().sendMessage("VOIDTELEPORT: USE OTHER COMMAND AND USE MULTIVERSE-CORE IS DISABLED! PLEASE, CONTACTE A ADMIN!");
                }
            } else {
                // Unlike the Worlds list, this match ignores case, so a player in ISLANDS matches
                // an IslandsWorld value of islands.
                if (config.getString("SkyBlock.IslandsWorld").equalsIgnoreCase(e.getPlayer().getLocation().getWorld().getName())) {
                    // When enabled, the console sends the player to SkyBlock.LobbyWorld via mvtp;
                    // otherwise the player is made to run "is" with themselves as the sender.
                    if (config.getBoolean("SkyBlock.SkyBlockVoidTeleport")) {
                        if (config.getBoolean("Options.NoKillAfterTeleported")) {
                            if (config.getBoolean("Options.SendMessageOnTeleport")) {
                                invincibility.add(e.getPlayer());
                                Bukkit.getServer().dispatchCommand(Bukkit.getConsoleSender(), "mvtp " + e.getPlayer().getName() + " " + config.getString("SkyBlock.LobbyWorld"));
                                // The entry is dropped 20 ticks later, whether or not the player
                                // reached LobbyWorld.
                                new BukkitRunnable() {
                                    public void run() {
                                        invincibility.remove(e.getPlayer());
                                    }
                                }.runTaskLater(plugin, 20l);
                                e.getPlayer().sendMessage(ChatColor.translateAlternateColorCodes('&', config.getString( "Messages.MessageOnTeleport")));
                            } else {
                                invincibility.add(e.getPlayer());
                                Bukkit.getServer().dispatchCommand(Bukkit.getConsoleSender(), "mvtp " + e.getPlayer().getName() + " " + config.getString("SkyBlock.LobbyWorld"));
                                new BukkitRunnable() {
                                    public void run() {
                                        invincibility.remove(e.getPlayer());
                                    }
                                }.runTaskLater(plugin, 20l);
                            }
                        } else {
                            if (config.getBoolean("Options.SendMessageOnTeleport")) {
                                Bukkit.getServer().dispatchCommand(Bukkit.getConsoleSender(), "mvtp " + e.getPlayer().getName() + " " + config.getString("SkyBlock.LobbyWorld"));
                                e.getPlayer().sendMessage(ChatColor.translateAlternateColorCodes('&', config.getString( "Messages.MessageOnTeleport")));
                            } else {
                                Bukkit.getServer().dispatchCommand(Bukkit.getConsoleSender(), "mvtp " + e.getPlayer().getName() + " " + config.getString("SkyBlock.LobbyWorld"));
                            }
                        }
                    } else {
                        if (config.getBoolean("Options.NoKillAfterTeleported")) {
                            // Here the entry is added once before the message check, so both
                            // message branches below schedule its removal.
                            invincibility.add(e.getPlayer());
                            if (config.getBoolean("Options.SendMessageOnTeleport")) {
                                // The command is sent with the player as sender, not the console,
                                // as are the other "is" dispatches below.
                                Bukkit.getServer().dispatchCommand(e.getPlayer(), "is");
                                e.getPlayer().sendMessage(ChatColor.translateAlternateColorCodes('&', config.getString( "Messages.MessageOnTeleport")));
                                new BukkitRunnable() {
                                    public void run() {
                                        invincibility.remove(e.getPlayer());
                                    }
                                }.runTaskLater(plugin, 20l);
                            } else {
                                Bukkit.getServer().dispatchCommand(e.getPlayer(), "is");
                                new BukkitRunnable() {
                                    public void run() {
                                        invincibility.remove(e.getPlayer());
                                    }
                                }.runTaskLater(plugin, 20l);
                            }
                        } else {
                            if (config.getBoolean("Options.SendMessageOnTeleport")) {
                                Bukkit.getServer().dispatchCommand(e.getPlayer(), "is");
                                e.getPlayer().sendMessage(ChatColor.translateAlternateColorCodes('&', config.getString( "Messages.MessageOnTeleport")));
                            } else {
                                Bukkit.getServer().dispatchCommand(e.getPlayer(), "is");
                            }
                        }
                    }
                }
            }
        }
    }
    /**
     * Cancels damage of any cause, void and fall included, while the player is in the
     * invincibility list; contains compares the entity by equals.
     */
    @EventHandler
    public void onPlayerIsInList (EntityDamageEvent e) {
        // Only players are looked up in the list, so damage to other entities is ignored.
        if(e.getEntity() instanceof Player) {
            if (invincibility.contains(e.getEntity()) ) {
                e.setCancelled(true);
            }
        }
    }
}
