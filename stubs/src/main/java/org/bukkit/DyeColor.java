// Stand-in for the Spigot API.
package org.bukkit;

public enum DyeColor {

    /**
     * Spigot has sixteen, ordered differently.
     */
    GRAY(0x474F52), BLACK(0x1D1D21), RED(0xB02E26), GREEN(0x5E7C16), PURPLE(0x8932B8), BLUE(0x3C44AA);

    private final Color color;

    DyeColor(int rgb) { this.color = Color.fromRGB(rgb); }

    public Color getColor() { return this.color; }
}
