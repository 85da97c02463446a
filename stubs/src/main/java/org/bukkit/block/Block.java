// Stand-in for the Spigot API.
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;

public interface Block {

    Material getType();

    void setType(Material type);

    BlockState getState();

    Block getRelative(BlockFace face);

    Location getLocation();
}
