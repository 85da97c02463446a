// Stand-in for the Spigot API.
package org.bukkit;

public enum Sound { BLOCK_ANVIL_PLACE, BLOCK_ANVIL_USE, ENTITY_ITEM_PICKUP, ENTITY_PLAYER_LEVELUP }
