/*
 * Immutable holder for an inventory's title, size and row count; the constructor stores the values
 * as given and does not check that size and rows agree.
 */
package net.cydeno.api.inventory.info;

public class InventoryInfo {

    private final String title;
    private final int size;
    private final int rows;

    public InventoryInfo(final String title, final int size, final int rows) {
        this.title = title;
        this.size = size;
        this.rows = rows;
    }

    public String getTitle() {
        return title;
    }

    public int getSize() {
        return size;
    }

    public int getRows() {
        return rows;
    }
}
