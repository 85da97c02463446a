// Stand-in host for the Spigot server: a chest inventory with its title.
package console;

import java.util.Arrays;

import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class ConsoleInventory implements Inventory {

    final String title;
    private final ItemStack[] items;

    ConsoleInventory(int size, String title) {
        this.items = new ItemStack[size];
        this.title = title;
    }

    @Override
    public int getSize() { return this.items.length; }

    @Override
    public ItemStack getItem(int index) { return this.items[index]; }

    @Override
    public void setItem(int index, ItemStack item) { this.items[index] = item; }

    @Override
    public void clear() { Arrays.fill(this.items, null); }
}
