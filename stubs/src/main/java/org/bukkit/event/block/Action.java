// Stand-in for the Spigot API.
package org.bukkit.event.block;

public enum Action { RIGHT_CLICK_BLOCK }
