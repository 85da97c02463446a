// Stand-in for the Spigot API.
package org.bukkit.inventory;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemStack {

    private final Material type;
    private ItemMeta itemMeta;

    public ItemStack(Material type) { this.type = type; }

    public Material getType() { return this.type; }

    public ItemMeta getItemMeta() {
        // Spigot returns a copy; this returns the stored meta itself.
        return this.itemMeta == null ? Bukkit.getItemFactory().getItemMeta(this.type) : this.itemMeta;
    }

    public boolean setItemMeta(ItemMeta itemMeta) {
        this.itemMeta = itemMeta;
        return true;
    }
}
