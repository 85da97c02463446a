// Stand-in for the Spigot API.
package org.bukkit;

public enum ChatColor {

    GOLD('6'), RED('c'), YELLOW('e');

    private final char code;

    ChatColor(char code) { this.code = code; }

    @Override
    public String toString() { return "\u00a7" + this.code; }
}
