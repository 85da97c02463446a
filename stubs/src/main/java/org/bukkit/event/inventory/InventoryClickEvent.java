// Stand-in for the Spigot API.
package org.bukkit.event.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.inventory.ItemStack;

public class InventoryClickEvent extends Event implements Cancellable {

    private final HumanEntity whoClicked;
    private final int rawSlot;
    /**
     * Final here; Bukkit's event also has setCurrentItem.
     */
    private final ItemStack currentItem;
    private final boolean rightClick;
    private boolean cancelled;

    public InventoryClickEvent(HumanEntity whoClicked, int rawSlot, ItemStack currentItem, boolean rightClick) {
        this.whoClicked = whoClicked;
        this.rawSlot = rawSlot;
        this.currentItem = currentItem;
        this.rightClick = rightClick;
    }

    public HumanEntity getWhoClicked() { return this.whoClicked; }

    public int getRawSlot() { return this.rawSlot; }

    public ItemStack getCurrentItem() { return this.currentItem; }

    public boolean isRightClick() { return this.rightClick; }

    @Override
    public boolean isCancelled() { return this.cancelled; }

    @Override
    public void setCancelled(boolean cancel) { this.cancelled = cancel; }
}
