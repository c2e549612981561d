// Stand-in for the Paper server's Chunk: a 16 by 16 column of a world, loaded or not.
package org.bukkit;

import java.util.List;

public class Chunk {
    private final World world;
    private final List<Integer> key;

    Chunk(World world, int x, int z) {
        this.world = world;
        this.key = List.of(x, z);
    }

    public boolean isLoaded() {
        return world.loadedChunks.contains(key);
    }

    public void load() {
        world.loadedChunks.add(key);
    }
}
