// Stand-in for the Spigot API.
package org.bukkit.entity;

import org.bukkit.GameMode;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;

public interface HumanEntity extends LivingEntity {

    String getName();

    GameMode getGameMode();

    InventoryView openInventory(Inventory inventory);

    void closeInventory();
}
