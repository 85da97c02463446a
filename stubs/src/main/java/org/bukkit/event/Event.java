// Stand-in for the Spigot API.
package org.bukkit.event;

public abstract class Event {
}
