package peltanor.voidteleport.managers;

import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

import peltanor.voidteleport.Main;

public class TitleManager {

    /**
     * Shows the title and subtitle, and clears them after the given number of ticks.
     */
    public static void sendTitle(Player p, String title, String subtitle, int ticks) {
        p.sendTitle(title, subtitle);
        new BukkitRunnable() {
            public void run() {
                p.resetTitle();
            }
        }.runTaskLater(Main.getPlugin(), ticks);
    }
}
