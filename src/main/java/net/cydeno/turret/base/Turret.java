package net.cydeno.turret.base;

import java.io.IOException;
import java.util.LinkedList;
import java.util.List;

import lombok.Getter;
import lombok.Setter;

import net.cydeno.api.util.CooldownUtil;
import net.cydeno.turret.TurretsPlugin;
import net.cydeno.turret.base.effect.ArrowEffect;
import net.cydeno.turret.base.mode.TurretAttackMode;
import net.cydeno.turret.base.upgrade.TurretUpgrade;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Particle;
import org.bukkit.entity.Arrow;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.entity.TNTPrimed;
import org.bukkit.metadata.FixedMetadataValue;
import org.bukkit.util.Vector;

/**
 * Each turret is stored in the turrets file under "<owner lowercased>.<keyName>". The setters that
 * persist write that file at once.
 */
@Getter
public class Turret {

    private final String ownerName;
    private final String keyName;

    private final List<String> whiteList = new LinkedList<>();
    private final List<ArrowEffect> aviableArrowEffects = new LinkedList<>();
    private final Location location;

    @Setter private TurretAttackMode attackMode;
    private ArrowEffect arrowEffect;
    @Setter private TurretUpgrade currentUpgrade;
    @Setter private int arrowCount;
    private int health;

    /**
     * Is this player is owner of turret
     *
     * @param username player name to check
     * @return true if username matches owner
     */
    public boolean isOwner(String username) {
        // The comparison ignores case, the same way the config path lowercases the owner name.
        return ownerName.equalsIgnoreCase(username);
    }

    public void setHealth(int health) {
        this.health = health;
        // Each call rewrites and saves the whole turrets file.
        this.setValueToConfig("health", health);
    }

    /**
     * Calculate distance to linked location.
     *
     * @param location target location
     * @return Turret -> location distance.
     */
    public double distanceToLocation(Location location) {
        return this.location.distance(location);
    }

    /**
     * Remove turret from cache etc.
     *
     * @param killer Player who destroys turret. Set null if turret explodes etc.
     * @param boom   is turret should explose while destruction
     */
    public void remove(Player killer, boolean boom) {

        // The stand block one below the head is cleared first, then the head. removeTurret then
        // drops the turret from the cache and the config.
        this.location.clone().subtract(0, 1, 0).getBlock().setType(Material.AIR);

        this.location.getBlock().setType(Material.AIR);

        TurretsPlugin.getInstance().getTurretManager().removeTurret(this);

        if (boom) {
            // The explosion power is the health upgrade value plus one. For example, a value of 3
            // gives power 4.
            this.location.getWorld().createExplosion(this.location,
                    currentUpgrade.getUpgradeValue(TurretUpgrade.UpgradeType.HEALTH) + 1);
        }
        // This is null while the owner is offline, so the owner only gets a message when online.
        Player owner = Bukkit.getPlayer(ownerName);

        if (killer == null) {
            if (owner != null) {
                owner.sendMessage(TurretsPlugin.getInstance().getLangConfiguration().getString("TurretExploded"));
            }
            return;
        }

        // When someone other than the owner breaks the turret, nobody gets a message.
        if (isOwner(killer.getName())) {
            killer.sendMessage(TurretsPlugin.getInstance().getLangConfiguration().getString("TurretBroken"));
        }
    }

    /**
     * Spawn the arrow, needed to hit the target.
     *
     * @param target location of target.
     */
    public void shot(Location target) {
        // Vertical aim offset to compensate for the arrow's drop. Past 8 blocks it grows with
        // distance; 16 blocks gives 2.5 + 2 = 4.5. At 4 blocks or less it is 1.5. Between those it
        // stays 2.5.
        double baseYShift = 2.5;
        if (distanceToLocation(target) >= 8) {
            baseYShift += (distanceToLocation(target) / 8);
        }
        if (distanceToLocation(target) <= 4) {
            baseYShift -= 1;
        }

        // The direction starts 1.5 above the turret. It is normalized, so the arrow speed comes
        // only from the speed argument of spawnArrow.
        Vector arrowVector = target.clone()
                .add(0, baseYShift, 0)
                .subtract(this.location.clone().add(0, 1.5, 0)).toVector().normalize();
        // The arrow spawns at the block centre, one block up.
        Arrow arrow = target.getWorld().spawnArrow(this.location.clone().add(0.5, 1, 0.5), arrowVector, 1f, 1f);
        if (arrowEffect != null) {
            // The metadata is set only while an effect is active. It carries the effect name.
            arrow.setMetadata("turretArrow", new FixedMetadataValue(TurretsPlugin.getInstance(), arrowEffect.getName()));
        }
        arrow.setKnockbackStrength(2);
        arrow.setCritical(true);
        arrow.setDamage(currentUpgrade.getUpgradeValue(TurretUpgrade.UpgradeType.ARROWDAMAGE));
        // Pre-decrement, so the saved ammo is the count after this shot. Nothing here stops at
        // zero.
        this.setValueToConfig("ammos", --arrowCount);
    }

    /**
     * This function spawn arrow and damage the target
     *
     * @param entity target entity
     */
    public void damage(Entity entity) {
        // A target out of range gets no shot and starts no cooldown.
        if (this.distanceToLocation(entity.getLocation()) >
                currentUpgrade.getUpgradeValue(TurretUpgrade.UpgradeType.DISTANCE)) {
            return;
        }

        // Primed TNT is aimed one block lower than other entities.
        this.shot(entity.getLocation().add(0, -(entity instanceof TNTPrimed ? 1 : 0), 0));
        // The cooldown is the attack speed value times 50. For example, 20 gives 1000.
        CooldownUtil.putCooldown("turret_" + keyName, currentUpgrade.getUpgradeValue(TurretUpgrade.UpgradeType.ATTACKSPEED) * 50L);
    }

    // Draws lava drip particles around the turret at its attack distance
    public void showAttackRadius(Player player) {
        double distance = currentUpgrade.getUpgradeValue(TurretUpgrade.UpgradeType.DISTANCE);
        // i is used as radians, not degrees. The 90 points therefore land at scattered angles on
        // the full circle. Only this player sees them.
        for (int i = 0; i < 90; i++) {
            double x = distance * Math.sin(i);
            double z = distance * Math.cos(i);
            player.spawnParticle(Particle.DRIP_LAVA, location.clone().add(x + 0.5, -.5, z + 0.5), 10);
        }
    }

    /**
     * This function set a value to the turrets file
     *
     * @param name  is a key.
     * @param value value to set
     */
    public void setValueToConfig(String name, Object value) {
        try {
            // Path is "<owner lowercased>.<keyName>.<name>". On IOException the change stays in
            // memory only.
            TurretsPlugin.getInstance().getTurretsConfiguration().set(
                    ownerName.toLowerCase() + "." + keyName + "." + name, value);
            TurretsPlugin.getInstance().getTurretsConfiguration().save(
                    TurretsPlugin.getInstance().getTurretsFile());
        } catch (IOException exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Add player to whitelist
     *
     * @param target player to add in list
     */
    public void addPlayerToWhitelist(String target) {
        // Duplicates are not checked. The whole list is saved again.
        whiteList.add(target);
        setValueToConfig("whitelist", whiteList);
    }


    public void addArrowEffect(ArrowEffect arrowEffect) {
        aviableArrowEffects.add(arrowEffect);

        // Names are stored lowercased, matching the lookup key in ArrowEffect.byName.
        List<String> aviableEffects = new LinkedList<>();
        for (ArrowEffect effect : aviableArrowEffects) {
            aviableEffects.add(effect.getName().toLowerCase());
        }
        this.setValueToConfig("aviableEffects", aviableEffects);
    }

    /**
     * Set arrow effect to turret
     *
     * @param arrowEffect is arrow effect
     */
    public void setArrowEffect(ArrowEffect arrowEffect) {
        this.arrowEffect = arrowEffect;
        // Calls getName on the argument, so this setter cannot take null. The constructor can.
        this.setValueToConfig("activeEffect", arrowEffect.getName().toLowerCase());
    }

    /**
     * Remove player from whitelist
     *
     * @param target player to remove
     */
    public void removePlayerFromWhitelist(String target) {
        // Removes one matching entry, with case-sensitive matching, unlike isOwner.
        whiteList.remove(target);
        setValueToConfig("whitelist", whiteList);
    }

    /**
     * Does not write to the config. The loader and createTurret persist the turret.
     */
    public Turret(String ownerName, String keyName, Location location, TurretAttackMode attackMode, ArrowEffect arrowEffect, TurretUpgrade currentUpgrade, int arrowCount, int health) {
        this.ownerName = ownerName;
        this.keyName = keyName;
        this.location = location;
        this.attackMode = attackMode;
        this.arrowEffect = arrowEffect;
        this.currentUpgrade = currentUpgrade;
        this.arrowCount = arrowCount;
        this.health = health;
    }


}
