// Stand-in host for the Spigot server: an item's meta (name, lore, enchantments, flags, potion colour, skull owner).
package console;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.bukkit.Color;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.meta.PotionMeta;
import org.bukkit.inventory.meta.SkullMeta;

public class ConsoleItemMeta implements PotionMeta, SkullMeta {

    private String displayName;
    private List<String> lore;
    private final Map<Enchantment, Integer> enchantments = new HashMap<>();
    private final Set<ItemFlag> itemFlags = EnumSet.noneOf(ItemFlag.class);
    private Color color;
    private String owner;

    @Override
    public String getDisplayName() { return this.displayName; }

    @Override
    public void setDisplayName(String name) { this.displayName = name; }

    @Override
    public List<String> getLore() { return this.lore; }

    @Override
    public void setLore(List<String> lore) { this.lore = lore; }

    @Override
    public boolean addEnchant(Enchantment enchantment, int level, boolean ignoreLevelRestriction) {
        // Skips Spigot's level-range check that ignoreLevelRestriction waives, and gives false
        // when replacing a level, where Spigot gives true if it changed.
        return this.enchantments.put(enchantment, level) == null;
    }

    @Override
    public void addItemFlags(ItemFlag... itemFlags) { this.itemFlags.addAll(List.of(itemFlags)); }

    @Override
    public void setColor(Color color) { this.color = color; }

    @Override
    public boolean setOwner(String owner) {
        this.owner = owner;
        return true;
    }
}
