// Stand-in for the Paper server's World: blocks in a map, loaded chunks, players, and what they would see.
package org.bukkit;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import org.bukkit.block.Block;
import org.bukkit.block.data.BlockData;
import org.bukkit.entity.Player;

public class World {
    private final Map<List<Integer>, BlockData> blocks = new HashMap<>();
    final Set<List<Integer>> loadedChunks = new HashSet<>();
    private final List<Player> players = new ArrayList<>();

    public Block getBlockAt(int x, int y, int z) {
        return new Block(this, x, y, z);
    }

    public BlockData getBlockData(int x, int y, int z) {
        // A block never set reads as air here, unlike a real world's generated terrain.
        return blocks.getOrDefault(List.of(x, y, z), new BlockData(Material.AIR));
    }

    public void setBlockData(int x, int y, int z, BlockData data) {
        blocks.put(List.of(x, y, z), data);
        getChunkAt(x >> 4, z >> 4).load();
    }

    public Chunk getChunkAt(int x, int z) {
        return new Chunk(this, x, z);
    }

    public List<Player> getPlayers() {
        return players;
    }

    /** The players whose box, 0.6 wide and 1.8 high on their feet, meets the box of ±dx, ±dy, ±dz. */
    public Collection<Player> getNearbyEntities(Location loc, double dx, double dy, double dz) {
        List<Player> near = new ArrayList<>();
        for (Player player : players) {
            Location at = player.getLocation();
            if (Math.abs(at.x() - loc.x()) < dx + 0.3 && Math.abs(at.z() - loc.z()) < dz + 0.3
                    && at.y() < loc.y() + dy && at.y() + 1.8 > loc.y() - dy) near.add(player);
        }
        return near;
    }

    public <T> void spawnParticle(Particle particle, Location loc, int count, double offsetX, double offsetY,
            double offsetZ, double extra, T data) {
        // Offsets and extra are ignored; Bukkit spreads particles by them.
        spawnParticle(particle, loc, count, data);
    }

    public <T> void spawnParticle(Particle particle, Location loc, int count, T data) {
        System.out.println("particle " + particle + " x" + count + " " + data + " at " + loc);
    }

    public void playSound(Location loc, Sound sound, float volume, float pitch) {
        System.out.println("sound " + sound + " " + volume + " " + pitch + " at " + loc);
    }

    public boolean createExplosion(Location loc, float power) {
        // Breaks no blocks and hurts nothing, unlike Bukkit's explosion.
        System.out.println("explosion " + power + " at " + loc);
        return true;
    }
}
