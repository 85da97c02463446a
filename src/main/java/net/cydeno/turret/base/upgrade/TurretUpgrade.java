/*
 * Tracks a turret's level in each upgrade category and reads per-level numbers from the plugin
 * config under "Improvements.<configValue>.<level>", where "Data" holds the effect value and
 * "Money" the cost. A category that was never set counts as level 1, and only upgrade and load
 * change stored levels, so every getter reflects the latest call to either.
 */
package net.cydeno.turret.base.upgrade;

import java.util.HashMap;
import java.util.Map;

import lombok.Getter;
import lombok.NonNull;

import net.cydeno.turret.TurretsPlugin;

import org.bukkit.Material;

public class TurretUpgrade {

    @Getter
    public enum UpgradeType {

        DISTANCE(Material.POWERED_RAIL, Material.DETECTOR_RAIL, "Distance"),
        ARROWDAMAGE(Material.SPECTRAL_ARROW, Material.ARROW, "ArrowDamage"),
        HEALTH(Material.ENCHANTED_GOLDEN_APPLE, Material.GOLDEN_APPLE, "Health"),
        ATTACKSPEED(Material.CHARCOAL, Material.COAL, "AttackSpeed");

        private final Material maxLevelMaterial;
        private final Material upgradeLevelMaterial;
        /**
         * Path segment placed after "Improvements." when building config keys, e.g.
         * "Improvements.Health.2.Money".
         */
        private final String configValue;

        UpgradeType(Material maxLevelMaterial, Material upgradeLevelMaterial, String configValue) {
            this.maxLevelMaterial = maxLevelMaterial;
            this.upgradeLevelMaterial = upgradeLevelMaterial;
            this.configValue = configValue;
        }
    }

    private final Map<UpgradeType, Integer> upgradeLevelMap = new HashMap<>();

    public TurretUpgrade() {

    }

    public int getUpgradeLevel(@NonNull UpgradeType upgradeType) {
        return upgradeLevelMap.getOrDefault(upgradeType, 1);
    }

    public int getUpgradeValue(@NonNull UpgradeType upgradeType) {
        return TurretsPlugin.getInstance().getConfig().getInt("Improvements." + upgradeType.getConfigValue() + "." +
                getUpgradeLevel(upgradeType) + ".Data");
    }

    public boolean isMaxLevel(@NonNull UpgradeType upgradeType) {
        // Counts the direct child keys of the category section as the number of levels; with three
        // levels configured, a turret at level 3 or above counts as maxed.
        return TurretsPlugin.getInstance().getConfig().getConfigurationSection("Improvements." +
                upgradeType.getConfigValue()).getKeys(false).size() <= getUpgradeLevel(upgradeType);
    }

    public int getUpgradeCost(@NonNull UpgradeType upgradeType) {
        return TurretsPlugin.getInstance().getConfig().getInt("Improvements." + upgradeType.getConfigValue() + "." +
                getUpgradeLevel(upgradeType) + ".Money");
    }

    /**
     * Reads one level ahead, e.g. at DISTANCE level 2 it reads "Improvements.Distance.3.Data"; at
     * max level that key is absent and Bukkit's getInt yields 0.
     */
    public int getNextValue(@NonNull UpgradeType upgradeType) {
        return TurretsPlugin.getInstance().getConfig().getInt("Improvements." + upgradeType.getConfigValue() + "." +
                (getUpgradeLevel(upgradeType) + 1) + ".Data");
    }

    public void upgrade(@NonNull UpgradeType upgradeType) {
        // Starts from the default, so the first upgrade stores 2; it does not consult isMaxLevel,
        // so callers must.
        upgradeLevelMap.put(upgradeType, getUpgradeLevel(upgradeType) + 1);
    }

    public void load(@NonNull UpgradeType upgradeType, int level) {
        // Overwrites the level as given, with no range check against the configured levels.
        upgradeLevelMap.put(upgradeType, level);
    }

}
