// Stand-in for the Spigot API.
package org.bukkit;

import java.io.File;
import java.util.Collection;
import java.util.logging.Logger;

import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemFactory;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.scheduler.BukkitScheduler;

/**
 * Spigot's Server declares many more, such as getPlayerExact and broadcastMessage.
 */
public interface Server {

    Player getPlayer(String name);

    World getWorld(String name);

    Collection<? extends Player> getOnlinePlayers();

    BukkitScheduler getScheduler();

    ServicesManager getServicesManager();

    PluginManager getPluginManager();

    ConsoleCommandSender getConsoleSender();

    Logger getLogger();

    Inventory createInventory(InventoryHolder owner, int size, String title);

    ItemFactory getItemFactory();

    File getWorldContainer();

    boolean getOnlineMode();

    String getVersion();

    String getName();
}
