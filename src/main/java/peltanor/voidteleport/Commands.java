/*
 * Handles the /voidteleport command for admins. With no arguments or an unrecognised first word it
 * prints the command list. "options" prints each Options flag from config.yml, coloured by its
 * value, and "reload" disables the plugin, rereads config.yml and enables it again. Each branch
 * checks its own permission node first and sends a red notice when the sender lacks it. The
 * configuration is read through a field taken once when the executor is built, and onCommand
 * always returns true.
 */
package peltanor.voidteleport;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.Bukkit;
import org.bukkit.Sound;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;

import peltanor.voidteleport.managers.TitleManager;

public class Commands implements CommandExecutor {

    /**
     * Both fields are set when the executor is created: plugin comes from Main.getPlugin(), and
     * config is the FileConfiguration object plugin.getConfig() returned at that moment, which the
     * options listing reads on every call.
     */
    private Main plugin = Main.getPlugin();
    FileConfiguration config = plugin.getConfig();

    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {

        // getName() is the registered command name, not the alias the sender typed, so /vt reaches
        // this branch; a command with any other name falls through with no reply.
        if (cmd.getName().equalsIgnoreCase("voidteleport")) {
            // Zero arguments shows the help text, gated by voidteleport.admin.help; the blocks
            // below test args.length again, so none of them runs in this case.
            if (args.length == 0) {
                if (sender.hasPermission("voidteleport.admin.help")) {
                    sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&d-------------------------------\n" + "&dVoidTeleport &5- &aCommands" + "\n &5- &d/vt &5- &7See all the commands" + "\n &5- &d/vt reload &5- &7Reload config.yml"
                            + "\n &5- &d/vt options &5- &7See all the options" + "\n&d-------------------------------"));
                } else {
                    sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&cYou don't have permisson for this"));
                }
            }
            // With exactly one argument, options and reload are handled here, and any other word
            // is left to the help fallback further down.
            if (args.length == 1) {
                if (args[0].equalsIgnoreCase("options")) {
                    if (sender.hasPermission("voidteleport.admin.options")) {
                        sender.sendMessage(ChatColor.translateAlternateColorCodes('&',"&d-------------------------------\n"
                                                                                                    + "&dVoidTeleport &5- &aOptions"));
                                        // Each of the four flags gets its own line: getBoolean
                                        // picks green (&a) for true and red (&c) otherwise, and
                                        // getString prints the stored value, so
                                        // NoKillAfterTeleported: true shows a green "true"
                                        // followed by the gold option name.
                                        if (config.getBoolean("Options.NoKillAfterTeleported")) {
                                            sender.sendMessage(ChatColor.translateAlternateColorCodes('&',
                                                    "&a " + config.getString("Options.NoKillAfterTeleported").toString() + " &6NoKillAfterTeleported"));
                                        } else {
                                            sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&c " + config.getString("Options.NoKillAfterTeleported").toString() + " &6NoKillAfterTeleported"));
                                        }

                                        if (config.getBoolean("Options.UseMultiverse-Core")) {
                                            sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&a " + config.getString("Options.UseMultiverse-Core").toString() + " &6UseMultiverse-Core"));
                                        } else {
                                            sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&c " + config.getString("Options.UseMultiverse-Core").toString() + " &6UseMultiverse-Core"));

                                        }

                                        if (config.getBoolean("Options.SendMessageOnTeleport")) {
                                            sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&a " + config.getString("Options.SendMessageOnTeleport").toString() + " &6SendMessageOnTeleport"));
                                        } else {
                                            sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&c " + config.getString("Options.SendMessageOnTeleport").toString() + " &6SendMessageOnTeleport"));
                                        }

                                        if(config.getBoolean("Options.UseOtherCommand")) {
                                            sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&a " + config.getString("Options.UseOtherCommand").toString() + " &6UseOtherCommand"));
                                        } else {
                                            sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&c " + config.getString("Options.UseOtherCommand").toString() + " &6UseOtherCommand"));
                                        }

                                        // The two text settings are printed as stored, with their
                                        // own & codes translated; MessageOnTeleport is read from
                                        // the Messages section, OtherCommand from Options.
                                        sender.sendMessage(ChatColor.translateAlternateColorCodes('&',
                                                                        " &7MessageOnTeleport: &r" + config.getString("Messages.MessageOnTeleport")));
                                        sender.sendMessage(ChatColor.translateAlternateColorCodes('&',
                                                " &7OtherCommand: &7" + config.getString("Options.OtherCommand")));
                                        sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&cChange in config.yml"));
                                        sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&d-------------------------------"));

                    } else {
                        sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&cYou don't have permisson for this"));
                    }
                }

                if (args[0].equalsIgnoreCase("reload")) {

                    if (sender.hasPermission("voidteleport.admin.reload")) {
                        // Players and the console both get a full disable, config reload and
                        // enable. Players then get a title and a sound, the console a message.
                        // Disable has to come before the reload and enable after it, so the
                        // plugin starts again with the file that was just read.
                        Bukkit.getPluginManager().disablePlugin(plugin);
                        // The reload goes through the plugin registered under the name
                        // "VoidTeleport" rather than through the plugin field.
                        Bukkit.getPluginManager().getPlugin("VoidTeleport").reloadConfig();
                        Bukkit.getPluginManager().enablePlugin(plugin);
                        // Only a Player can receive a title and a sound, so the console and
                        // command blocks get a plain chat line instead.
                        if (sender instanceof Player) {
                            Player p = (Player) sender;
                            // These strings already carry § codes, so they need no translation,
                            // and neither does the console message below.
                            TitleManager.sendTitle(p, "§5VoidTeleport", "§dYou reloaded the configuration plugin successfully!", 60);
                            // The sound plays at the player's own location at volume 1 and pitch
                            // 1.
                            p.playSound(p.getLocation(), Sound.ORB_PICKUP, 1.0f, 1.0f);

                        } else {
                            sender.sendMessage("§5[§dVoidTeleport§5] §7You reloaded the configuration plugin sucessfully!");
                        }
                    } else {
                        sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&cYou don't have permisson for this"));
                    }
                }

            }

            // More than one argument after reload or options gets a usage hint instead of running
            // the action, still behind the matching permission; for example, /vt reload now does
            // not reload.
            if (args.length > 1) {
                if (args[0].equalsIgnoreCase("reload")) {

                    if (sender.hasPermission("voidteleport.admin.reload")) {
                        sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&d[&5VoidTeleport&d] &7You have put many arguments! use &a/vt reload"));
                    } else {
                        sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&cYou don't have permisson for this"));
                    }
                }

                if (args[0].equalsIgnoreCase("options")) {

                    if (sender.hasPermission("voidteleport.admin.options")) {
                        sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&d[&5VoidTeleport&d] &7You have put many arguments! use &a/vt options"));
                    } else {
                        sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&cYou don't have permisson for this"));
                    }
                }
            }
            // The empty branches for options and reload leave this fallback to other first words,
            // so /vt foo or /vt foo bar prints the help list, which needs voidteleport.admin.help.
            if (args.length >= 1) {
                if (args[0].equalsIgnoreCase("options")) {
                    } else if (args[0].equalsIgnoreCase("reload")) {

                } else {
                    if (sender.hasPermission("voidteleport.admin.help")) {
                        sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&d-------------------------------\n" + "&dVoidTeleport &5- &aCommands" + "\n &5- &d/vt &5- &7See all the commands" + "\n &5- &d/vt reload &5- &7Reload config.yml"
                                + "\n &5- &d/vt options &5- &7See all the options" + "\n&d-------------------------------"));
                    } else {
                        sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&cYou don't have permisson for this"));
                    }
                }
            }
        }
        // Every case is answered above, so Bukkit sends no usage text after it.
        return true;
    }

    /**
     * Reports whether s parses as a base-10 int by attempting Integer.parseInt and catching its
     * NumberFormatException. "42" and "-7" give true, while "1.5", "abc" and "2147483648" (one
     * past Integer.MAX_VALUE) give false. null also gives false, since parseInt rejects it with
     * the same exception.
     */
    public static boolean isInt(String s) {
        try {
            Integer.parseInt(s);
        } catch (NumberFormatException nfe) {
            return false;
        }
        return true;
    }
}
