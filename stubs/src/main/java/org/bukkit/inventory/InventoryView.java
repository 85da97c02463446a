// Stand-in for the Spigot API.
package org.bukkit.inventory;

public abstract class InventoryView {

    public abstract Inventory getTopInventory();

    public abstract String getTitle();
}
