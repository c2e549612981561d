// Stand-in for the Paper server's JavaPlugin: the base of a plug-in that the server enables.
package org.bukkit.plugin.java;

import java.util.logging.LogRecord;
import java.util.logging.Logger;
import org.bukkit.Bukkit;
import org.bukkit.Server;

public abstract class JavaPlugin {
    private final Logger logger = new Logger(null, null) {
        @Override
        public void log(LogRecord record) {
            System.out.println("[" + JavaPlugin.this.getClass().getSimpleName() + "] " + record.getMessage());
        }
    };

    public void onEnable() {
    }

    public void onDisable() {
    }

    public Server getServer() {
        return Bukkit.getServer();
    }

    public Logger getLogger() {
        return logger;
    }
}
