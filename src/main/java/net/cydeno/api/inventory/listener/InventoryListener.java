/*
 * Connects Bukkit inventory events to custom inventory buttons. Both handlers find the player's
 * CustomInventory in a static map keyed by lowercased player name. A click on a slot with a
 * registered button is cancelled and then passed to that button's handler. Closing the inventory
 * removes the player's entry, so later clicks are ignored.
 */
package net.cydeno.api.inventory.listener;

import net.cydeno.api.inventory.CustomInventory;
import net.cydeno.api.inventory.button.InventoryButton;

import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;

public class InventoryListener implements Listener {

    @EventHandler
    public void onClick(InventoryClickEvent event) {
        final Player player = (Player) event.getWhoClicked();
        final CustomInventory inventory = CustomInventory.getInventoryMap().get(player.getName().toLowerCase());
        // Raw slots start at 0 but the button map is keyed one higher, so a click on raw slot 0
        // looks up button key 1.
        final int slot = event.getRawSlot();

        // Clicks on empty or air slots, and clicks by players with no mapped inventory, return
        // before anything is cancelled.
        if (event.getCurrentItem() == null || event.getCurrentItem().getType() == Material.AIR || inventory == null)
            return;

        if (inventory.getButtonMap().containsKey((slot + 1))) {
            // Cancelling first keeps the item from being taken or moved, whatever the handler does
            // next.
            event.setCancelled(true);
            final InventoryButton button = inventory.getButtonMap().get(slot + 1);
            // Right clicks run the handler without the pickup sound.
            if (!event.isRightClick())
                player.playSound(player.getLocation(), Sound.ENTITY_ITEM_PICKUP, 1.0f, 1.0f);
            button.getButtonClickHandler().execute(player, event);
        }
    }

    @EventHandler
    public void onClose(InventoryCloseEvent e) {
        final Player player = (Player) e.getPlayer();
        final CustomInventory inventory = CustomInventory.getInventoryMap().get(player.getName().toLowerCase());
        if (inventory == null)
            return;

        CustomInventory.getInventoryMap().remove(player.getName().toLowerCase());
    }
}
