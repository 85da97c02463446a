// Stand-in for the Spigot API.
package org.bukkit.block;

public interface Skull extends BlockState {
}
