// Stand-in for the Spigot API.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.metadata.Metadatable;

public interface Entity extends Metadatable {

    Location getLocation();

    boolean isDead();
}
