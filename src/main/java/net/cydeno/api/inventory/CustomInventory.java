package net.cydeno.api.inventory;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import lombok.Getter;

import net.cydeno.api.inventory.button.InventoryButton;
import net.cydeno.api.inventory.button.handler.ButtonClickHandler;
import net.cydeno.api.inventory.info.InventoryInfo;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

@Getter
public abstract class CustomInventory {

    /**
     * Viewer's lower-case name -> the menu open for them
     */
    @Getter private static final Map<String, CustomInventory> inventoryMap = new ConcurrentHashMap<>();

    private final InventoryInfo inventoryInfo;
    /**
     * 1-based slot -> button
     */
    private final Map<Integer, InventoryButton> buttonMap = new HashMap<>();
    private Inventory inventory;

    public CustomInventory(final String title, final int rows) {
        this.inventoryInfo = new InventoryInfo(title, rows * 9, rows);
    }

    /**
     * Method for drawing the menu's items
     *
     * @param player - viewer
     */
    public abstract void drawInventory(Player player);

    /**
     * Method for setting a button
     *
     * @param slot - 1-based slot
     * @param itemStack - item
     * @param buttonClickHandler - what a click does
     */
    public void setItem(final int slot, final ItemStack itemStack, final ButtonClickHandler buttonClickHandler) {
        this.buttonMap.put(slot, new InventoryButton(itemStack, buttonClickHandler));
        this.inventory.setItem(slot - 1, itemStack);
    }

    /**
     * Method for setting an item that only shows, its click cancelled all the same
     *
     * @param slot - 1-based slot
     * @param itemStack - item
     */
    public void setItem(final int slot, final ItemStack itemStack) {
        this.setItem(slot, itemStack, (player, event) -> { });
    }

    /**
     * Method for opening the menu; it is recorded after the player's previous inventory has closed
     *
     * @param player - viewer
     */
    public void openInventory(final Player player) {
        this.inventory = Bukkit.createInventory(null, this.inventoryInfo.getSize(), this.inventoryInfo.getTitle());
        this.drawInventory(player);
        player.openInventory(this.inventory);
        CustomInventory.inventoryMap.put(player.getName().toLowerCase(), this);
    }

    /**
     * Method for clearing and drawing the menu again in place
     *
     * @param player - viewer
     */
    public void updateInventory(final Player player) {
        this.buttonMap.clear();
        this.inventory.clear();
        this.drawInventory(player);
    }
}
