// Stand-in for the Spigot API.
package org.bukkit.enchantments;

public abstract class Enchantment {

    public static final Enchantment DAMAGE_ALL = new Enchantment() { };
}
