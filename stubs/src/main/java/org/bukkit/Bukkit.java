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
import org.bukkit.plugin.ServicesManager;
import org.bukkit.scheduler.BukkitScheduler;

public final class Bukkit {

    private static Server server;

    public static Server getServer() { return server; }

    /**
     * Spigot refuses to replace a server once one is set, but this stub overwrites it on every
     * call.
     */
    public static void setServer(Server server) { Bukkit.server = server; }

    public static Player getPlayer(String name) { return server.getPlayer(name); }

    public static World getWorld(String name) { return server.getWorld(name); }

    public static Collection<? extends Player> getOnlinePlayers() { return server.getOnlinePlayers(); }

    public static BukkitScheduler getScheduler() { return server.getScheduler(); }

    public static ServicesManager getServicesManager() { return server.getServicesManager(); }

    public static ConsoleCommandSender getConsoleSender() { return server.getConsoleSender(); }

    public static Logger getLogger() { return server.getLogger(); }

    public static Inventory createInventory(InventoryHolder owner, int size, String title) {
        return server.createInventory(owner, size, title);
    }

    public static ItemFactory getItemFactory() { return server.getItemFactory(); }

    public static File getWorldContainer() { return server.getWorldContainer(); }

    public static boolean getOnlineMode() { return server.getOnlineMode(); }

    public static String getVersion() { return server.getVersion(); }

    public static String getName() { return server.getName(); }

    private Bukkit() { }
}
