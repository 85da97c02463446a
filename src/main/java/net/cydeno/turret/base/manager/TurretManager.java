/*
 * Keeps the in-memory registry of turrets per owner and mirrors it in the turrets configuration
 * file. An owner's set loads lazily from that owner's config section, or all owners load at once
 * through loadTurretsToCache. createTurret places the blocks, registers a new Turret and writes
 * its initial fields, and removeTurret drops a turret from both the map and the file. The lookups
 * scan the cached sets by location, by 1-based position within an owner's set, or by attack range,
 * and owner names are lower-cased for every map and config key.
 */
package net.cydeno.turret.base.manager;

import com.mojang.authlib.GameProfile;

import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.cydeno.api.util.ItemUtil;
import net.cydeno.api.util.LocationUtil;
import net.cydeno.api.util.ReflectionUtil;
import net.cydeno.turret.TurretsPlugin;
import net.cydeno.turret.base.Turret;
import net.cydeno.turret.base.effect.ArrowEffect;
import net.cydeno.turret.base.mode.TurretAttackMode;
import net.cydeno.turret.base.upgrade.TurretUpgrade;

import org.apache.commons.lang.RandomStringUtils;
import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Particle;
import org.bukkit.Sound;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.block.BlockState;
import org.bukkit.block.Skull;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;

public final class TurretManager {

    /**
     * Maps a lower-cased owner name to that owner's turrets; an entry exists only for owners
     * loaded so far or reached through getTurrets.
     */
    private final Map<String, Set<Turret>> turretMap = new HashMap<>();


    private Set<Turret> getTurrets(String player) {
        // On a cache miss the owner's turrets are read from the config, and an owner without a
        // section gets an empty set.
        return this.turretMap.computeIfAbsent(player.toLowerCase(), value -> this.loadTurretsToPlayer(player));
    }

    // Loading turrets from configuration
    private Set<Turret> loadTurretsToPlayer(String player) {
        Set<Turret> turrets = new HashSet<>();

        ConfigurationSection personalSection = TurretsPlugin.getInstance().getTurretsConfiguration().
                getConfigurationSection(player.toLowerCase());
        // With no section for this owner, the empty set is returned here without being stored by
        // this method.
        if (personalSection == null) {
            return turrets;
        }

        // Each child key is a turret key as written by createTurret, holding location, whitelist,
        // improvements, mode, ammos, health and effects.
        for (String turretKey : personalSection.getKeys(false)) {

            // Init turret data from a configuration section
            Location turretLocation = LocationUtil.stringToLocation(personalSection.getString(turretKey + ".location"));
            List<String> whitelistedPlayers = personalSection.getStringList(turretKey + ".whitelist");

            // Health and distance levels default to 0 when absent, while damage and attack speed
            // default to level 1.
            int configuredHealthUpgrade = personalSection.getInt(turretKey + ".improvements.health");
            int configuredDistanceUpgrade = personalSection.getInt(turretKey + ".improvements.distance");
            int configuredDamageUpgrade = personalSection.getInt(turretKey + ".improvements.arrowdamage", 1);
            int configuredAttackSpeedUpgrade = personalSection.getInt(turretKey + ".improvements.attackspeed", 1);

            TurretUpgrade turretUpgrades = new TurretUpgrade();

            // Loading the configured upgrade levels into the turret upgrade
            turretUpgrades.load(TurretUpgrade.UpgradeType.HEALTH, configuredHealthUpgrade);
            turretUpgrades.load(TurretUpgrade.UpgradeType.ARROWDAMAGE, configuredDamageUpgrade);
            turretUpgrades.load(TurretUpgrade.UpgradeType.ATTACKSPEED, configuredAttackSpeedUpgrade);
            turretUpgrades.load(TurretUpgrade.UpgradeType.DISTANCE, configuredDistanceUpgrade);

            // The mode is stored as a numeric id and turned back into a TurretAttackMode through
            // getAttackMode below.
            int attackMode = personalSection.getInt(turretKey + ".mode");
            int arrowCount = personalSection.getInt(turretKey + ".ammos");
            int health = personalSection.getInt(turretKey + ".health");

            List<ArrowEffect> arrowEffectList = new LinkedList<>();

            // Saved effect names that are no longer registered in ArrowEffect are skipped rather
            // than added as null.
            for (String arrowEffect : personalSection.getStringList(turretKey + ".aviableEffects")) {
                if (ArrowEffect.byName(arrowEffect) == null) {
                    continue;
                }
                arrowEffectList.add(ArrowEffect.byName(arrowEffect));
            }

            // A missing activeEffect falls back to "no", which resolves only if an effect by that
            // name is loaded; otherwise the turret has no active effect.
            ArrowEffect activeArrowEffect = ArrowEffect.byName(personalSection.getString(turretKey + ".activeEffect", "no"));

            Turret turret = new Turret(player, turretKey, turretLocation, TurretAttackMode.getAttackMode(attackMode),
                    activeArrowEffect, turretUpgrades, arrowCount, health);
            // The whitelist and available effects go straight into the turret's lists, so loading
            // triggers no config writes.
            turret.getWhiteList().addAll(whitelistedPlayers);
            turret.getAviableArrowEffects().addAll(arrowEffectList);
            turrets.add(turret);
        }
        // Storing here lets loadTurretsToCache fill the map without going through getTurrets; a
        // repeated load replaces the owner's cached set.
        this.turretMap.put(player.toLowerCase(), turrets);
        return turrets;
    }

    // Load active turrets to cache
    public void loadTurretsToCache() {
        // Every top-level key of the turrets file is treated as an owner name.
        for (String key : TurretsPlugin.getInstance().getTurretsConfiguration().getKeys(false)) {
            this.loadTurretsToPlayer(key);
        }
    }

    /**
     * Create and initialize the turret to game.
     *
     * @param player   name of player to change.
     * @param location where turret is placed.
     * @return 'false' when player already created a number of turrets, or 'true' if not.
     */
    public boolean createTurret(String player, Location location) {

        // New turrets start with the configured StartAmmo and with the data value of health level
        // 1 as their health.
        int minimumArrowCount = TurretsPlugin.getInstance().getConfig().getInt("TurretSettings.Creation.StartAmmo");
        FileConfiguration file = TurretsPlugin.getInstance().getTurretsConfiguration();

        // The limit counts only turrets already cached for this owner; an owner not yet in the map
        // counts as zero.
        int existingTurrets = turretMap.containsKey(player.toLowerCase()) ? turretMap.get(player.toLowerCase()).size() : 0;
        int baseHealth = TurretsPlugin.getInstance().getConfig().getInt("Improvements.Health.1.Data");

        // Reaching TurretsLimit rejects the creation with a message, and nothing is placed or
        // saved.
        if (existingTurrets >= TurretsPlugin.getInstance().getConfig().getInt("TurretSettings.TurretsLimit")) {
            Bukkit.getPlayer(player).sendMessage(TurretsPlugin.getInstance().getLangConfiguration().getString("MaxTurretsCreated"));
            return false;
        }

        // The block is captured now, but the stand, head, Turret object and config entries are all
        // created 5 ticks later, so the caller gets true and the TurretCreated message before the
        // turret is in the map.
        Block block = location.getBlock();

        // The turret is built after a 5 tick delay
        Bukkit.getScheduler().runTaskLater(TurretsPlugin.getInstance(), () -> {

            // The block below the head becomes the configured stand material, and the head itself
            // sits at the given location.
            location.clone().subtract(0, 1, 0).getBlock().setType(Material.matchMaterial(
                    TurretsPlugin.getInstance().getConfig().getString("TurretSettings.TurretStand")));
            block.setType(Material.PLAYER_HEAD);

            BlockState blockState = block.getState();
            blockState.update();

            location.getWorld().spawnParticle(Particle.EXPLOSION_HUGE, location, 2);
            location.getWorld().playSound(location, Sound.BLOCK_ANVIL_USE, 1, 1);

            // The skull state is read after the head block is set, so it refers to the new
            // PLAYER_HEAD.
            Skull skull = (Skull) location.getBlock().getState();

            // The textured profile is built off the main thread, and the skull update is scheduled
            // back onto the main thread afterwards, where Bukkit block changes run.
            Bukkit.getScheduler().runTaskAsynchronously(TurretsPlugin.getInstance(), () -> {
                GameProfile gameProfile = new GameProfile(UUID.randomUUID(), "Steve");

                // The skull state's profile field is set by reflection to a random-UUID profile
                // carrying the configured texture, or the built-in default when TurretTexture is
                // unset.
                ReflectionUtil.setField(skull, "profile", ItemUtil.setGameProfileTexture(gameProfile,
                        TurretsPlugin.getInstance().getConfig().getString("TurretSettings.TurretTexture", "eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvNDA4MGJiZWZjYTg3ZGMwZjM2NTM2YjY1MDg0MjVjZmM0Yjk1YmE2ZThmNWU2YTQ2ZmY5ZTljYjQ4OGE5ZWQifX19")));

                Bukkit.getScheduler().runTask(TurretsPlugin.getInstance(), skull::update);

            });

            // A 16-letter random key identifies the turret under its owner in the config, and it
            // is also part of the cooldown key used by Turret.damage.
            String key = RandomStringUtils.randomAlphabetic(16);
            Turret turret = new Turret(player, key, location, TurretAttackMode.ALL,
                    null, new TurretUpgrade(), minimumArrowCount, baseHealth);

            // getTurrets loads the owner's set first if it is not cached, so the new turret joins
            // any saved ones.
            getTurrets(player).add(turret);
            // All initial fields are written under owner.key and the file is saved once;
            // loadTurretsToPlayer reads these same paths back.
            try {
                file.set(player.toLowerCase() + "." + turret.getKeyName() + ".health", turret.getHealth());
                file.set(player.toLowerCase() + "." + turret.getKeyName() + ".mode", turret.getAttackMode().getModeId());
                file.set(player.toLowerCase() + "." + turret.getKeyName() + ".whitelist", turret.getWhiteList());

                file.set(player.toLowerCase() + "." + turret.getKeyName() + ".location", LocationUtil.locationToString(
                        location));

                file.set(player.toLowerCase() + "." + turret.getKeyName() + ".improvements.health",
                        turret.getCurrentUpgrade().getUpgradeLevel(TurretUpgrade.UpgradeType.HEALTH));
                file.set(player.toLowerCase() + "." + turret.getKeyName() + ".improvements.distance",
                        turret.getCurrentUpgrade().getUpgradeLevel(TurretUpgrade.UpgradeType.DISTANCE));
                file.set(player.toLowerCase() + "." + turret.getKeyName() + ".improvements.arrowdamage",
                        turret.getCurrentUpgrade().getUpgradeLevel(TurretUpgrade.UpgradeType.ARROWDAMAGE));
                file.set(player.toLowerCase() + "." + turret.getKeyName() + ".improvements.attackspeed",
                        turret.getCurrentUpgrade().getUpgradeLevel(TurretUpgrade.UpgradeType.ATTACKSPEED));

                file.set(player.toLowerCase() + "." + turret.getKeyName() + ".ammos", turret.getArrowCount());
                file.save(TurretsPlugin.getInstance().getTurretsFile());
            } catch (IOException e) {
                e.printStackTrace();
            }

        }, 5L);
        // Sent right away, before the delayed build has run.
        Bukkit.getPlayer(player).sendMessage(TurretsPlugin.getInstance().getLangConfiguration().getString("TurretCreated"));

        return true;
    }

    /**
     * Remove turret from server
     *
     * @param turret turret to remove
     */
    public void removeTurret(Turret turret) {
        // Expects the owner's set to be cached; Turret defines no equals, so this removes the
        // exact same instance.
        turretMap.get(turret.getOwnerName().toLowerCase()).remove(turret);
        turret.getLocation().getWorld().spawnParticle(Particle.EXPLOSION_HUGE, turret.getLocation(), 2);
        try {
            // Setting the owner.key path to null deletes the turret's whole subtree before the
            // file is saved.
            TurretsPlugin.getInstance().getTurretsConfiguration().set(
                    turret.getOwnerName().toLowerCase() + "." + turret.getKeyName(), null);
            TurretsPlugin.getInstance().getTurretsConfiguration().save(
                    TurretsPlugin.getInstance().getTurretsFile());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Get a turret from location
     *
     * @param location of turret
     * @return turret or null if turret not exist.
     */
    public Turret getTurretFromLocation(Location location) {

        // Scans every cached turret of every owner, and the first match wins.
        for (Set<Turret> turrets : turretMap.values()) {

            for (Turret turret : turrets) {

                // Turrets in other worlds are skipped first, because Location.distance throws for
                // locations in different worlds.
                if (!turret.getLocation().getWorld().equals(location.getWorld())) {
                    continue;
                }
                // 1.0  - this is maximum distance from player to turret eg. when player broke a block near stand.
                if (turret.distanceToLocation(location) > 1.0) {
                    continue;
                }

                // A match also needs a head at the location or directly above it, so the stand
                // block, exactly 1.0 below the head, still resolves to the turret.
                if ((!location.getBlock().getType().name().contains("HEAD")) &&
                        (!location.getBlock().getRelative(BlockFace.UP).getType().name().contains("HEAD"))) {
                    continue;
                }
                return turret;
            }
        }
        return null;
    }

    /**
     * Get a turret object from player
     *
     * @param player owner of the turrets
     * @param id    is ID of turret
     * @return turret object or null if turret does not exist
     */
    public Turret getTurretFromPlayer(Player player, int id) {

        // Ids are 1-based positions in the owner's set iteration order, so id 1 is the first
        // turret iterated; HashSet order can change when turrets are added or removed.
        int turretId = 0;
        // An uncached owner yields an empty set, and so null for any id.
        for (Turret turret : turretMap.getOrDefault(player.getName().toLowerCase(), new HashSet<>())) {

            turretId++;
            if (turretId != id) {
                continue;
            }
            return turret;
        }

        return null;
    }


    /**
     * Get turret id from player by Turret object
     *
     * @param player will be checked
     * @param turret linked turret object
     * @return id
     */
    public int getTurretId(Player player, Turret turret) {
        // Counts in the same iteration order as getTurretFromPlayer, so the returned id maps back
        // to this turret while the set is unchanged.
        int turretId = 0;
        for (Turret in : turretMap.getOrDefault(player.getName().toLowerCase(), new HashSet<>())) {
            turretId++;
            if (in != turret) {
                continue;
            }
            return turretId;
        }
        // If the turret is not in the set, this returns the set size, or 0 when the owner has
        // nothing cached.
        return turretId;
    }

    /**
     * Returns the turret that has the player near him
     *
     * @param location is players location
     * @return turret or null if nothing were found
     */
    public Turret locationToTurretInDistance(Location location) {

        for (Set<Turret> turrets : turretMap.values()) {

            for (Turret turret : turrets) {

                // A turret is in range when its DISTANCE upgrade value is at least the distance to
                // the location; for example, a range of 10 covers a player 9.5 blocks away.
                double distance = turret.getCurrentUpgrade().getUpgradeValue(TurretUpgrade.UpgradeType.DISTANCE);

                if (turret.distanceToLocation(location) > distance) {
                    continue;
                }
                // When several turrets cover the location, the first one found in map iteration
                // order is returned.
                return turret;
            }
        }
        return null;
    }

    /**
     * Returns the live map itself, so changes made by callers affect the cache directly.
     */
    public Map<String, Set<Turret>> getTurretMap() {
        return turretMap;
    }
}
