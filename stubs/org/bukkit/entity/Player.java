// Stand-in for the Paper server's Player: a named player standing in a world.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.Particle;
import org.bukkit.World;

public class Player {
    private final String name;
    private Location location;

    public Player(String name, Location location) {
        this.name = name;
        teleport(location);
        location.getWorld().getPlayers().add(this);
    }

    public String getName() {
        return name;
    }

    public World getWorld() {
        return location.getWorld();
    }

    public Location getLocation() {
        return location.clone();
    }

    public float getYaw() {
        return location.getYaw();
    }

    public float getPitch() {
        return location.getPitch();
    }

    /**
     * Always moves the player and returns nothing; Bukkit's teleport returns false when the move
     * fails or is cancelled.
     */
    public void teleport(Location location) {
        this.location = location.clone();
        location.getChunk().load();
    }

    public void sendMessage(String message) {
        System.out.println("to " + name + ": " + message);
    }

    public <T> void spawnParticle(Particle particle, Location loc, int count, T data) {
        System.out.println("particle for " + name + " " + particle + " x" + count + " " + data + " at " + loc);
    }
}
