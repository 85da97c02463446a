// Stand-in for the Spigot API.
package org.bukkit.potion;

import java.util.HashMap;
import java.util.Map;

public class PotionEffectType {

    private static final Map<String, PotionEffectType> BY_NAME = new HashMap<>();

    public static final PotionEffectType SLOW = new PotionEffectType("SLOW");
    public static final PotionEffectType HARM = new PotionEffectType("HARM");
    public static final PotionEffectType BLINDNESS = new PotionEffectType("BLINDNESS");
    public static final PotionEffectType WEAKNESS = new PotionEffectType("WEAKNESS");
    public static final PotionEffectType POISON = new PotionEffectType("POISON");
    public static final PotionEffectType WITHER = new PotionEffectType("WITHER");

    private final String name;

    private PotionEffectType(String name) {
        this.name = name;
        BY_NAME.put(name, this);
    }

    /**
     * Only the six types above resolve; any other name, such as SPEED, gives null here, unlike
     * Spigot.
     */
    public static PotionEffectType getByName(String name) { return BY_NAME.get(name.toUpperCase()); }

    public String getName() { return this.name; }
}
