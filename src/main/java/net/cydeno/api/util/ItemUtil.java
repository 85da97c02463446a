/*
 * Builds item stacks step by step and adds a texture property to a game profile. newBuilder wraps
 * a new stack of the material in an ItemBuilder, which holds that stack's meta. Each setter
 * changes only the held meta and returns the builder for chaining. Only build writes the meta back
 * onto the stack, so no change shows on the stack before build is called. Setters that need a
 * certain kind of meta check for it first and otherwise leave the item as it is.
 */
package net.cydeno.api.util;

import com.mojang.authlib.GameProfile;
import com.mojang.authlib.properties.Property;

import java.util.List;

import org.bukkit.Color;
import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.PotionMeta;
import org.bukkit.inventory.meta.SkullMeta;

public final class ItemUtil {

    /**
     * Method for building an item
     *
     * @param material - item's material
     * @return - builder
     */
    public static ItemBuilder newBuilder(final Material material) {
        // The ItemStack(Material) constructor gives a stack of amount one, and each call starts
        // from a new stack.
        return new ItemBuilder(new ItemStack(material));
    }

    /**
     * Method for putting a texture into a profile
     *
     * @param gameProfile - profile
     * @param texture - base64 texture value
     * @return - the profile
     */
    public static GameProfile setGameProfileTexture(final GameProfile gameProfile, final String texture) {
        // Adds the value under the "textures" key of the profile's own property map, so the
        // caller's profile itself changes, and then returns that same profile.
        gameProfile.getProperties().put("textures", new Property("textures", texture));
        return gameProfile;
    }

    public static final class ItemBuilder {

        private final ItemStack itemStack;
        private final ItemMeta itemMeta;

        private ItemBuilder(final ItemStack itemStack) {
            this.itemStack = itemStack;
            // Bukkit hands out a copy of the meta here, so the setters' edits stay off the stack
            // until build sets this copy back.
            this.itemMeta = itemStack.getItemMeta();
        }

        public ItemBuilder setName(final String name) {
            this.itemMeta.setDisplayName(name);
            return this;
        }

        public ItemBuilder setLore(final List<String> lore) {
            this.itemMeta.setLore(lore);
            return this;
        }

        public ItemBuilder setPotionColor(final Color color) {
            // Only potion meta has a colour, so on any other material the colour is dropped
            // without an error.
            if (this.itemMeta instanceof PotionMeta)
                ((PotionMeta) this.itemMeta).setColor(color);
            return this;
        }

        /**
         * @param enchantment - enchantment, skipped when null
         */
        public ItemBuilder addEnchantment(final Enchantment enchantment, final int level) {
            // The last argument, true, lets the level go past the enchantment's normal maximum, so
            // level 10 is kept as 10.
            if (enchantment != null)
                this.itemMeta.addEnchant(enchantment, level, true);
            return this;
        }

        public ItemBuilder addItemFlag(final ItemFlag itemFlag) {
            this.itemMeta.addItemFlags(itemFlag);
            return this;
        }

        public ItemBuilder setPlayerSkull(final String playerName) {
            // Only skull meta has an owner, so on any other material the name is ignored.
            if (this.itemMeta instanceof SkullMeta)
                ((SkullMeta) this.itemMeta).setOwner(playerName);
            return this;
        }

        public ItemStack build() {
            // Returns the builder's own stack, not a copy, so later setters plus another build
            // change this same stack.
            this.itemStack.setItemMeta(this.itemMeta);
            return this.itemStack;
        }
    }

    private ItemUtil() {
        throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
    }
}
