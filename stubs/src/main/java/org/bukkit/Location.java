// Stand-in for the Spigot API.
package org.bukkit;

import org.bukkit.block.Block;
import org.bukkit.util.Vector;

/**
 * Keeps no yaw or pitch, which a Spigot Location carries.
 */
public class Location implements Cloneable {

    private final World world;
    private double x;
    private double y;
    private double z;

    public Location(World world, double x, double y, double z) {
        this.world = world;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public World getWorld() { return this.world; }

    public double getX() { return this.x; }

    public double getY() { return this.y; }

    public double getZ() { return this.z; }

    public int getBlockX() { return (int) Math.floor(this.x); }

    public int getBlockY() { return (int) Math.floor(this.y); }

    public int getBlockZ() { return (int) Math.floor(this.z); }

    public Block getBlock() { return this.world.getBlockAt(this); }

    public Chunk getChunk() { return this.world.getChunkAt(this); }

    public Location add(double x, double y, double z) {
        this.x += x;
        this.y += y;
        this.z += z;
        return this;
    }

    public Location subtract(double x, double y, double z) { return this.add(-x, -y, -z); }

    public Location subtract(Location other) { return this.add(-other.x, -other.y, -other.z); }

    public double distance(Location other) {
        if (other.world != this.world)
            throw new IllegalArgumentException("Cannot measure distance between worlds");
        return Math.sqrt(Math.pow(this.x - other.x, 2) + Math.pow(this.y - other.y, 2) + Math.pow(this.z - other.z, 2));
    }

    public Vector toVector() { return new Vector(this.x, this.y, this.z); }

    @Override
    public Location clone() { return new Location(this.world, this.x, this.y, this.z); }

    /**
     * Prints only the three coordinates, while Spigot also names the world, yaw and pitch.
     */
    @Override
    public String toString() { return this.x + ", " + this.y + ", " + this.z; }
}
