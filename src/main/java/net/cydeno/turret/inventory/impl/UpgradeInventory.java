/*
 * Shows one item for each TurretUpgrade.UpgradeType in a four-row menu. Its lore comes from the
 * turret's current upgrade state, and its material changes once that type reaches max level. A
 * click on a type that is not maxed charges its current cost from the viewer's Vault balance and
 * raises the level. It then syncs health for HEALTH, saves the level to config, plays a growth
 * effect and a level-up sound above the turret, and refreshes the menu. Two fixed buttons open
 * ArrowEffectsInventory and return to TurretInventory.
 */
package net.cydeno.turret.inventory.impl;

import com.google.common.collect.Lists;

import java.util.LinkedList;
import java.util.List;

import net.cydeno.api.inventory.CustomInventory;
import net.cydeno.api.util.ItemUtil;
import net.cydeno.api.vault.player.VaultPlayer;
import net.cydeno.turret.TurretsPlugin;
import net.cydeno.turret.base.Turret;
import net.cydeno.turret.base.upgrade.TurretUpgrade;
import net.cydeno.turret.inventory.TurretInventory;

import org.bukkit.Effect;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.entity.Player;

public class UpgradeInventory extends CustomInventory {

    private final Turret turret;

    public UpgradeInventory(Turret turret) {
        super(turret.getOwnerName(), 4);

        this.turret = turret;
    }

    @Override
    public void drawInventory(Player player) {

        // Read once per draw and shared by every click handler below, so each click reads and
        // raises this same object.
        TurretUpgrade turretUpgrade = this.turret.getCurrentUpgrade();

        // Indexed by UpgradeType ordinal: ordinal 0 goes to slot 12 and ordinal 3 to slot 16,
        // skipping 14. A fifth type would make get throw IndexOutOfBoundsException.
        List<Integer> upgradeSlots = Lists.newArrayList(12, 13, 15, 16);

        for (TurretUpgrade.UpgradeType upgradeType : TurretUpgrade.UpgradeType.values()) {

            List<String> lore = new LinkedList<>();
            // All four stat placeholders get the same getUpgradeValue, so whichever one a type's
            // lore uses shows its current value. At max level, {nextLevel}, {nextValue} and
            // {price} become a red MAX; otherwise a level of 2 shows 3 as {nextLevel}.
            for (String loreString : TurretsPlugin.getInstance().getLangConfiguration().getStringList("Gui.Upgrade." + upgradeType.getConfigValue() + ".Lore")) {
                lore.add(loreString
                        .replace("{level}", String.valueOf(turretUpgrade.getUpgradeLevel(upgradeType)))
                        .replace("{health}", String.valueOf(turretUpgrade.getUpgradeValue(upgradeType)))
                        .replace("{distance}", String.valueOf(turretUpgrade.getUpgradeValue(upgradeType)))
                        .replace("{speed}", String.valueOf(turretUpgrade.getUpgradeValue(upgradeType)))
                        .replace("{damage}", String.valueOf(turretUpgrade.getUpgradeValue(upgradeType)))
                        .replace("{nextLevel}", String.valueOf(turretUpgrade.isMaxLevel(upgradeType) ? "§cMAX" : turretUpgrade.getUpgradeLevel(upgradeType) + 1))
                        .replace("{nextValue}", String.valueOf(turretUpgrade.isMaxLevel(upgradeType) ? "§cMAX" : turretUpgrade.getNextValue(upgradeType)))
                        .replace("{price}", String.valueOf(turretUpgrade.isMaxLevel(upgradeType) ? "§cMAX" : turretUpgrade.getUpgradeCost(upgradeType)))
                );
            }

            this.setItem(upgradeSlots.get(upgradeType.ordinal()),
                    ItemUtil.newBuilder(turretUpgrade.isMaxLevel(upgradeType) ? upgradeType.getMaxLevelMaterial() : upgradeType.getUpgradeLevelMaterial())
                            .setName(TurretsPlugin.getInstance().getLangConfiguration().getString("Gui.Upgrade." + upgradeType.getConfigValue() + ".Name"))
                            .setLore(lore)
                            .build(),
                    (clickedPlayer, inventoryClickEvent) -> {

                        // The max check comes first, so a maxed type never reaches the balance
                        // check or the charge.
                        if (turretUpgrade.isMaxLevel(upgradeType)) {
                            player.sendMessage(TurretsPlugin.getInstance().getLangConfiguration().getString("MaxImprovement"));
                            return;
                        }

                        VaultPlayer vaultPlayer = TurretsPlugin.getInstance().getVaultManager().getVaultPlayer(player);

                        if (vaultPlayer.getBalance() < turretUpgrade.getUpgradeCost(upgradeType)) {
                            player.sendMessage(TurretsPlugin.getInstance().getLangConfiguration().getString("NoEnoughMoney"));
                            return;
                        }

                        // Charge the price of the current level before it is raised
                        vaultPlayer.takeMoney(turretUpgrade.getUpgradeCost(upgradeType));

                        turretUpgrade.upgrade(upgradeType);

                        // Only HEALTH writes the new value back to the turret; the other types
                        // change only turretUpgrade here.
                        if (upgradeType == TurretUpgrade.UpgradeType.HEALTH)
                            this.turret.setHealth(turretUpgrade.getUpgradeValue(upgradeType));

                        // The level is saved, not the value, so a config value of Damage gives the
                        // key improvements.damage.
                        this.turret.setValueToConfig("improvements." + upgradeType.getConfigValue().toLowerCase(), turretUpgrade.getUpgradeLevel(upgradeType));

                        // clone() keeps the turret's own Location unchanged, because add modifies
                        // the Location it is called on. Both the effect and the sound play one
                        // block above it.
                        this.turret.getLocation().getWorld().playEffect(this.turret.getLocation().clone().add(0.0, 1.0, 0.0), Effect.VILLAGER_PLANT_GROW, 10);
                        this.turret.getLocation().getWorld().playSound(this.turret.getLocation().clone().add(0.0, 1.0, 0.0), Sound.ENTITY_PLAYER_LEVELUP, 1.0f, 1.0F);

                        // Comes after every state change, so anything it rebuilds sees the raised
                        // level and the new health.
                        this.updateInventory(player);
                    });
        }

        // Opens ArrowEffectsInventory, whose exit arrow leads to TurretInventory rather than back
        // to this menu.
        this.setItem(23,
                ItemUtil.newBuilder(Material.GLASS_BOTTLE)
                        .setName(TurretsPlugin.getInstance().getLangConfiguration().getString("Gui.Upgrade.Effect.Name"))
                        .setLore(TurretsPlugin.getInstance().getLangConfiguration().getStringList("Gui.Upgrade.Effect.Lore"))
                        .build(),
                (clickedPlayer, inventoryClickEvent) -> {
                    new ArrowEffectsInventory(this.turret).openInventory(player);
                });

        this.setItem(32,
                ItemUtil.newBuilder(Material.SPECTRAL_ARROW)
                        .setName(TurretsPlugin.getInstance().getLangConfiguration().getString("Gui.ExitItem.Name"))
                        .build(),
                (clickedPlayer, event) -> new TurretInventory(this.turret).openInventory(player));
    }
}
