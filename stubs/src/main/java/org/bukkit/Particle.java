// Stand-in for the Spigot API.
package org.bukkit;

public enum Particle { DRIP_LAVA, EXPLOSION_HUGE }
