/*
 * Callback that the click listener calls with the clicking player and the click event.
 */
package net.cydeno.api.inventory.button.handler;

import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;

public interface ButtonClickHandler {

    void execute(final Player player, final InventoryClickEvent event);

}
