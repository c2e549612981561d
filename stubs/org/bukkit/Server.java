// Stand-in for the Paper server: one world, the plug-in manager and the tick scheduler.
package org.bukkit;

import java.util.ArrayList;
import java.util.List;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitRunnable;

public class Server {
    private final World world = new World();
    private final PluginManager pluginManager = new PluginManager();
    private final List<BukkitRunnable> tasks = new ArrayList<>();

    public World getWorld() {
        return world;
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public Player getPlayer(String name) {
        return world.getPlayers().stream().filter(p -> p.getName().equals(name)).findFirst().orElse(null);
    }

    public void schedule(BukkitRunnable task) {
        tasks.add(task);
    }

    /** One server tick: every scheduled task that is due runs; cancelled ones are dropped. */
    public void tick() {
        for (BukkitRunnable task : new ArrayList<>(tasks)) {
            if (!task.tick()) tasks.remove(task);
        }
    }
}
