/*
 * Plugin entry point that logs when enabled and disabled and registers one onPlayerCommand
 * listener, passing itself so the listener can schedule repeating tasks.
 */
package org.fenretor.untitled;

import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public final class Canon extends JavaPlugin implements Listener {

    @Override
    public void onEnable() {
        getLogger().info("Canon and mortar plugin activated");
        getServer().getPluginManager().registerEvents(new onPlayerCommand(this), this);
    }

    @Override
    public void onDisable() {
        getLogger().info("Canon and mortar plugin disabled");
    }

}
