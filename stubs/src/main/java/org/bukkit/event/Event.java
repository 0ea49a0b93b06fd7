// Stand-in for Bukkit's API (stubs/, see README.md).
package org.bukkit.event;

public abstract class Event {
}
