/*
 * Pairs the item shown in a custom inventory slot with the handler to run when that slot is
 * clicked; both are set once in the constructor and only read afterwards.
 */
package net.cydeno.api.inventory.button;

import net.cydeno.api.inventory.button.handler.ButtonClickHandler;

import org.bukkit.inventory.ItemStack;

public class InventoryButton {

    private final ItemStack itemStack;
    private final ButtonClickHandler buttonClickHandler;

    public InventoryButton(final ItemStack itemStack, final ButtonClickHandler buttonClickHandler) {
        this.itemStack = itemStack;
        this.buttonClickHandler = buttonClickHandler;
    }

    public ItemStack getItemStack() {
        return itemStack;
    }

    public ButtonClickHandler getButtonClickHandler() {
        return buttonClickHandler;
    }
}
