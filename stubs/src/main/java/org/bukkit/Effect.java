// Stand-in for the Spigot API.
package org.bukkit;

public enum Effect { VILLAGER_PLANT_GROW }
