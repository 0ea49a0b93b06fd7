// Stand-in for Bukkit's API (stubs/, see README.md).
package org.bukkit.command;

public interface ConsoleCommandSender extends CommandSender {
}
