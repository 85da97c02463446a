// Stand-in for the Spigot API.
package org.bukkit.block;

public enum BlockFace {

    UP(1);

    private final int modY;

    BlockFace(int modY) { this.modY = modY; }

    public int getModY() { return this.modY; }
}
