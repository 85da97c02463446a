package net.cydeno.api.inventory;

import java.util.LinkedList;
import java.util.List;

import lombok.Getter;

import net.cydeno.api.inventory.button.InventoryButton;
import net.cydeno.api.inventory.button.handler.ButtonClickHandler;
import net.cydeno.api.util.ItemUtil;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public abstract class PageCustomInventory extends CustomInventory {

    /**
     * 1-based slots of a page
     */
    private final List<Integer> pageSlots = new LinkedList<>();
    @Getter private final PageItemMap itemMap = new PageItemMap();
    private int page;

    public PageCustomInventory(final String title, final int rows) {
        super(title, rows);
    }

    /**
     * Method for drawing a page: its slots, its items and the other buttons
     *
     * @param player - viewer
     * @param page - 0-based page
     */
    public abstract void drawPagedInventory(Player player, int page);

    @Override
    public void drawInventory(final Player player) {
        this.pageSlots.clear();
        this.itemMap.getButtonList().clear();
        this.drawPagedInventory(player, this.page);

        final List<InventoryButton> buttonList = this.itemMap.getButtonList();
        final int first = this.page * this.pageSlots.size();
        for (int i = 0; i < this.pageSlots.size() && first + i < buttonList.size(); i++)
            this.setItem(this.pageSlots.get(i), buttonList.get(first + i).getItemStack(), buttonList.get(first + i).getButtonClickHandler());

        final int size = this.getInventoryInfo().getSize();
        if (this.page > 0)
            this.setItem(size - 6, ItemUtil.newBuilder(Material.ARROW).setName("§ePrevious page").build(), (clicker, event) -> {
                this.page--;
                this.updateInventory(player);
            });
        if (first + this.pageSlots.size() < buttonList.size())
            this.setItem(size - 2, ItemUtil.newBuilder(Material.ARROW).setName("§eNext page").build(), (clicker, event) -> {
                this.page++;
                this.updateInventory(player);
            });
    }

    /**
     * Method for adding a row's slots to the page
     *
     * @param row - 1-based row
     * @param indent - columns left free at the left
     * @param bothSides - true to leave them free at the right as well
     */
    public void addRowToPageSize(final int row, final int indent, final boolean bothSides) {
        for (int column = indent + 1; column <= 9 - (bothSides ? indent : 0); column++)
            this.pageSlots.add((row - 1) * 9 + column);
    }

    /**
     * Method for adding an item to the pages
     *
     * @param itemStack - item
     * @param buttonClickHandler - what a click does
     */
    public void addItemToPage(final ItemStack itemStack, final ButtonClickHandler buttonClickHandler) {
        this.itemMap.getButtonList().add(new InventoryButton(itemStack, buttonClickHandler));
    }

    @Getter
    public static class PageItemMap {

        /**
         * Items of all pages
         */
        private final List<InventoryButton> buttonList = new LinkedList<>();
    }
}
