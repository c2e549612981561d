// Stand-in for the Paper server's Block: one block position of a world.
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.block.data.BlockData;

/**
 * A class here, whereas Bukkit's Block is an interface the server implements.
 */
public class Block {
    private final World world;
    private final int x, y, z;

    public Block(World world, int x, int y, int z) {
        this.world = world;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public World getWorld() {
        return world;
    }

    public BlockData getBlockData() {
        return world.getBlockData(x, y, z);
    }

    public boolean isSolid() {
        return getBlockData().getMaterial().isSolid();
    }

    public Block getRelative(BlockFace face) {
        return world.getBlockAt(x + face.getModX(), y + face.getModY(), z + face.getModZ());
    }

    public Location getLocation() {
        return new Location(world, x, y, z);
    }
}
