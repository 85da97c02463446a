/*
 * Connects turrets to block, combat and projectile events through the plugin's turret manager.
 * Placing a player head asks the manager to create a turret, and the placement is cancelled if it
 * refuses. A right click on a turret block opens its menu for the owner, and breaking a turret
 * block removes the turret instead of the block. Arrows marked turretArrow give their named effect
 * to the living entities they damage. Arrows that land on a turret block lower its health until
 * the turret is removed.
 */
package net.cydeno.turret.listener;

import net.cydeno.turret.TurretsPlugin;
import net.cydeno.turret.base.Turret;
import net.cydeno.turret.base.effect.ArrowEffect;
import net.cydeno.turret.inventory.TurretInventory;

import org.bukkit.Material;
import org.bukkit.entity.Arrow;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.ProjectileHitEvent;
import org.bukkit.event.player.PlayerInteractEvent;

public class TurretListener implements Listener {

    /**
     * A placed player head builds a turret
     */
    @EventHandler
    public void onPlace(BlockPlaceEvent event) {
        if (event.getBlock().getType() != Material.PLAYER_HEAD)
            return;

        // A false result from createTurret means the head is not placed at all.
        if (!TurretsPlugin.getInstance().getTurretManager().createTurret(event.getPlayer().getName(), event.getBlock().getLocation()))
            event.setCancelled(true);
    }

    /**
     * The owner's right click on a turret opens its menu
     */
    @EventHandler
    public void onInteract(PlayerInteractEvent event) {
        // Only right clicks on a block count, and the null check guards the clicked-block lookup.
        if (event.getAction() != Action.RIGHT_CLICK_BLOCK || event.getClickedBlock() == null)
            return;

        final Turret turret = TurretsPlugin.getInstance().getTurretManager().getTurretFromLocation(event.getClickedBlock().getLocation());
        if (turret == null)
            return;

        // Cancelled for every clicker, so a non-owner's click also does nothing further, but only
        // the owner gets the menu.
        event.setCancelled(true);
        final Player player = event.getPlayer();
        // A new TurretInventory is made on each click, so menu state is not kept between openings.
        if (turret.isOwner(player.getName()))
            new TurretInventory(turret).openInventory(player);
    }

    /**
     * Breaking a turret's head or stand removes the turret
     */
    @EventHandler
    public void onBreak(BlockBreakEvent event) {
        final Turret turret = TurretsPlugin.getInstance().getTurretManager().getTurretFromLocation(event.getBlock().getLocation());
        if (turret == null)
            return;

        // The break itself is cancelled, and the turret's own removal runs with the breaker and
        // false, while the health path below passes null and true.
        event.setCancelled(true);
        turret.remove(event.getPlayer(), false);
    }

    /**
     * A turret's arrow gives its effect to the living entity it hits
     */
    @EventHandler
    public void onDamage(EntityDamageByEntityEvent event) {
        // Only an arrow that carries turretArrow metadata and hits a living entity counts; the
        // metadata's first value holds the effect name.
        if (!(event.getDamager() instanceof Arrow) || !(event.getEntity() instanceof LivingEntity) ||
                !event.getDamager().hasMetadata("turretArrow"))
            return;

        final ArrowEffect arrowEffect = ArrowEffect.byName(event.getDamager().getMetadata("turretArrow").get(0).asString());
        // When byName finds no effect, the hit does only its normal arrow damage.
        if (arrowEffect != null)
            arrowEffect.applyToEntity((LivingEntity) event.getEntity());
    }

    /**
     * An arrow that hits a turret takes its damage off the turret's health
     */
    @EventHandler
    public void onProjectileHit(ProjectileHitEvent event) {
        // Only arrows that hit a block are handled here; hits on entities have no hit block and
        // are left to onDamage.
        if (!(event.getEntity() instanceof Arrow) || event.getHitBlock() == null)
            return;

        final Turret turret = TurretsPlugin.getInstance().getTurretManager().getTurretFromLocation(event.getHitBlock().getLocation());
        if (turret == null)
            return;

        // Damage is rounded up before it is subtracted: an arrow with 2.5 damage takes 3 health.
        turret.setHealth(turret.getHealth() - (int) Math.ceil(((Arrow) event.getEntity()).getDamage()));
        // At zero or below, the turret is removed with no player.
        if (turret.getHealth() <= 0)
            turret.remove(null, true);
    }
}
