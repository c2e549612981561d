// Stand-in for the Paper server's start: loads the plug-in named by plugin.yml and plays typed lines.
package standin;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.Objects;
import java.util.Properties;
import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.block.BlockFace;
import org.bukkit.block.data.BlockData;
import org.bukkit.block.data.FaceAttachable.AttachedFace;
import org.bukkit.block.data.type.Switch;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.plugin.java.JavaPlugin;

public final class StandInServer {

    public static void main(String[] args) throws Exception {
        run(new InputStreamReader(System.in));
    }

    /**
     * Enables the plug-in, then runs one command a line until `stop` or the end of the input:
     * `block X Y Z MATERIAL [FLOOR|WALL|CEILING FACING]`, `player NAME X Y Z YAW PITCH`,
     * `right NAME [X Y Z]`, `left NAME [X Y Z]` and `tick N`.
     */
    public static void run(Reader input) throws Exception {
        Server server = new Server();
        Bukkit.setServer(server);
        World world = server.getWorld();
        // plugin.yml's flat "key: value" lines read as properties.
        Properties description = new Properties();
        description.load(StandInServer.class.getResourceAsStream("/plugin.yml"));
        JavaPlugin plugin = (JavaPlugin) Class.forName(description.getProperty("main"))
                .getDeclaredConstructor().newInstance();
        plugin.onEnable();
        BufferedReader lines = new BufferedReader(input);
        for (String line; (line = lines.readLine()) != null && !line.trim().equals("stop"); ) {
            String[] word = line.trim().split("\\s+");
            try {
                switch (word[0]) {
                    case "block" -> {
                        Material material = Material.valueOf(word[4]);
                        world.setBlockData(number(word[1]), number(word[2]), number(word[3]), word.length > 5
                                ? new Switch(material, AttachedFace.valueOf(word[5]), BlockFace.valueOf(word[6]))
                                : new BlockData(material));
                    }
                    case "player" -> {
                        Location at = new Location(world, Double.parseDouble(word[2]), Double.parseDouble(word[3]),
                                Double.parseDouble(word[4]), Float.parseFloat(word[5]), Float.parseFloat(word[6]));
                        Player player = server.getPlayer(word[1]);
                        // A new player appears with no join event, which Paper fires for each
                        // join.
                        if (player == null) new Player(word[1], at);
                        else player.teleport(at);
                    }
                    case "right", "left" -> {
                        boolean onBlock = word.length > 2;
                        Action action = Action.valueOf(word[0].toUpperCase() + (onBlock ? "_CLICK_BLOCK" : "_CLICK_AIR"));
                        // The event carries only the player, the action and the block; Paper's
                        // also carries the item, the hand and the clicked face.
                        server.getPluginManager().callEvent(new PlayerInteractEvent(
                                Objects.requireNonNull(server.getPlayer(word[1])), action,
                                onBlock ? world.getBlockAt(number(word[2]), number(word[3]), number(word[4])) : null));
                    }
                    case "tick" -> {
                        // Ticks run back to back, not 50 ms apart as on Paper.
                        for (int i = number(word[1]); i > 0; i--) server.tick();
                    }
                    default -> throw new IllegalArgumentException(word[0]);
                }
            } catch (RuntimeException e) {
                System.out.println("Cannot read: " + line);
            }
        }
        plugin.onDisable();
    }

    private static int number(String word) {
        return Integer.parseInt(word);
    }
}
