/*
 * Loads named, potion-backed arrow effects from the ArrowEffects config section into a shared
 * static map keyed by lower-cased name, and looks them up by name without regard to case.
 * loadEffects must run before byName can return anything. Each ArrowEffect then applies its
 * prepared PotionEffect to a living entity.
 */
package net.cydeno.turret.base.effect;

import java.util.concurrent.ConcurrentHashMap;

import lombok.Getter;
import lombok.NonNull;

import net.cydeno.turret.TurretsPlugin;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Color;
import org.bukkit.DyeColor;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.LivingEntity;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

@Getter
public class ArrowEffect {

    private final String name;
    private final String coloredName;
    private final Color color;
    private final PotionEffect potionEffect;
    private final int cost;

    /**
     * Shared registry keyed by lower-cased effect name; loadEffects rebuilds it from scratch and
     * byName reads it.
     */
    public static final ConcurrentHashMap<String, ArrowEffect> ARROW_EFFECT_MAP = new ConcurrentHashMap<>();

    public void applyToEntity(LivingEntity livingEntity) {
        livingEntity.addPotionEffect(potionEffect);
    }


    /**
     * Get arow effect from String
     *
     * @param effectName name of arrow effect
     * @return arrow effect.
     */
    public static ArrowEffect byName(@NonNull String effectName) {
        // Lower-casing matches the keys written by loadEffects, so "Poison" and "poison" find the
        // same effect; an unknown name gives null.
        return ARROW_EFFECT_MAP.get(effectName.toLowerCase());
    }

    /**
     * Load arrow effects from configuration
     *
     * @param fileConfiguration config field.
     */
    public static void loadEffects(@NonNull FileConfiguration fileConfiguration) {
        // Cleared first so a reload drops effects that were removed from the configuration; with
        // no ArrowEffects section the map stays empty.
        ARROW_EFFECT_MAP.clear();
        ConfigurationSection section = fileConfiguration.getConfigurationSection("ArrowEffects");
        if (section == null) {
            return;
        }

        for (String name : section.getKeys(false)) {
            ConfigurationSection effectSection = section.getConfigurationSection(name);
            PotionEffectType potionEffectType = PotionEffectType.getByName(effectSection.getString("BukkitEffectName"));

            // An unknown Bukkit effect name skips only this entry, and the remaining effects still
            // load.
            if (potionEffectType == null) {
                Bukkit.getLogger().info(ChatColor.RED + "Unable to load effect " + name + ". " +
                        "The bakkit effect " + effectSection.getString("BukkitEffectName") + " does not exist!");
                continue;
            }
            int effectTime = effectSection.getInt("Duration", 1);
            // Config levels start at 1 while potion amplifiers start at 0, so Level 2 becomes
            // amplifier 1; a missing Level gives amplifier 0.
            int effectLevel = effectSection.getInt("Level", 1) - 1;
            int effectCost = effectSection.getInt("Cost", 100);

            // Duration is read in seconds and converted to ticks (Duration 3 gives 60 ticks);
            // instant HARM always gets a single tick.
            PotionEffect potionEffect = new PotionEffect(potionEffectType,
                    potionEffectType == PotionEffectType.HARM ? 1 : effectTime * 20, effectLevel);

            String coloredName = effectSection.getString("ColoredName", "ERROR, MESSAGE NOT FOUND. CONTACT TO ADMIN");
            Color color = Color.RED;

            // A missing or unknown Color name makes valueOf throw, which is logged and leaves the
            // color red.
            try {
                color = DyeColor.valueOf(effectSection.getString("Color")).getColor();
            } catch (Exception exception) {
                TurretsPlugin.getInstance().getLogger().info("Color " + effectSection.getString("Color") + " not found at " + name);
            }

            ArrowEffect arrowEffect = new ArrowEffect(name, coloredName, color, potionEffect, effectCost);
            ARROW_EFFECT_MAP.put(name.toLowerCase(), arrowEffect);
        }
    }

    public ArrowEffect(String name, String coloredName, Color color, PotionEffect potionEffect, int cost) {

        this.name = name;
        this.coloredName = coloredName;
        this.color = color;
        this.potionEffect = potionEffect;
        this.cost = cost;
    }

}
