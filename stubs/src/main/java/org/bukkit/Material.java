// Stand-in for the Spigot API.
package org.bukkit;

public enum Material {

    AIR, STONE, OAK_FENCE, PLAYER_HEAD, OAK_SIGN, LAVA_BUCKET, BOW, ARROW, SPECTRAL_ARROW,
    PAPER, ENDER_PEARL, POTION, GLASS_BOTTLE, FIREWORK_ROCKET, NAME_TAG, POWERED_RAIL, DETECTOR_RAIL, GOLDEN_APPLE,
    ENCHANTED_GOLDEN_APPLE, COAL, CHARCOAL, MUSIC_DISC_13, MUSIC_DISC_CAT, MUSIC_DISC_BLOCKS, MUSIC_DISC_CHIRP,
    MUSIC_DISC_11;

    /**
     * Spigot also strips a minecraft: prefix; here such a name gives null.
     */
    public static Material matchMaterial(String name) {
        try {
            return Material.valueOf(name.toUpperCase().replace(' ', '_'));
        } catch (IllegalArgumentException exception) {
            return null;
        }
    }
}
