/*
 * Builds a four-row ammo shop for one turret, with packs read from the Ammo-Inventory config
 * section; each pack has its own amount, slot and money cost. Clicking a pack runs a handler from
 * getBuyHandler, which checks the ammo cap and the clicker's Vault balance, charges the cost, adds
 * the arrows and saves the new count under ammos. An exit arrow returns to TurretInventory.
 */
package net.cydeno.turret.inventory.impl;

import java.util.LinkedList;
import java.util.List;

import net.cydeno.api.inventory.CustomInventory;
import net.cydeno.api.inventory.button.handler.ButtonClickHandler;
import net.cydeno.api.util.ItemUtil;
import net.cydeno.api.vault.player.VaultPlayer;
import net.cydeno.turret.TurretsPlugin;
import net.cydeno.turret.base.Turret;
import net.cydeno.turret.inventory.TurretInventory;

import org.bukkit.Material;
import org.bukkit.entity.Player;

public class BuyArrowsInventory extends CustomInventory {

    private final Turret turret;
    /**
     * Read once per inventory from TurretSettings.Creation.MaxAmmo. A missing key reads as 0 under
     * Bukkit's getInt default, and then every purchase gets the MaxAmmo message.
     */
    private final int maximumArrowCount = TurretsPlugin.getInstance().getConfig().getInt("TurretSettings.Creation.MaxAmmo");

    public BuyArrowsInventory(Turret turret) {
        super(turret.getOwnerName(), 4);

        this.turret = turret;
    }

    @Override
    public void drawInventory(Player player) {

        // getKeys(false) yields only the direct child keys, one per pack, and it needs the
        // Ammo-Inventory section to exist. Each key is used only to build that pack's paths.
        for (String arrowCountString : TurretsPlugin.getInstance().getConfig().getConfigurationSection("Ammo-Inventory").getKeys(false)) {

            // A missing Amount, Slot or Money reads as 0, so a pack with no Slot lands in slot 0
            // and a pack with no Money is free.
            int arrowCount = TurretsPlugin.getInstance().getConfig().getInt("Ammo-Inventory." + arrowCountString + ".Amount");
            int slot = TurretsPlugin.getInstance().getConfig().getInt("Ammo-Inventory." + arrowCountString + ".Slot");
            int cost = TurretsPlugin.getInstance().getConfig().getInt("Ammo-Inventory." + arrowCountString + ".Money");

            List<String> ammoLore = new LinkedList<>();
            for (String lore : TurretsPlugin.getInstance().getLangConfiguration().getStringList("Gui.Ammo.BuyAmmo.Lore")) {
                ammoLore.add(lore.replace("{price}", String.valueOf(cost)));
            }

            this.setItem(slot,
                    ItemUtil.newBuilder(Material.FIREWORK_ROCKET)
                            .setName(TurretsPlugin.getInstance().getLangConfiguration().getString("Gui.Ammo.BuyAmmo.Name").replace("{ammo}", String.valueOf(arrowCount)))
                            .setLore(ammoLore)
                            .build(),
                    this.getBuyHandler(arrowCount, cost));
        }

        this.setItem(32,
                ItemUtil.newBuilder(Material.SPECTRAL_ARROW)
                        .setName(TurretsPlugin.getInstance().getLangConfiguration().getString("Gui.ExitItem.Name"))
                        .build(),
                (clickedPlayer, inventoryClickEvent) -> {
                    new TurretInventory(this.turret).openInventory(player);
                });
    }

    private ButtonClickHandler getBuyHandler(int arrowCount, int cost) {

        return (player, event) -> {

            VaultPlayer vaultPlayer = TurretsPlugin.getInstance().getVaultManager().getVaultPlayer(player);

            // The cap is tested before any money is touched, so a full turret is never charged. It
            // compares the count before the pack is added, so a count of 60 under a cap of 64
            // still takes a 16-arrow pack and ends at 76.
            if (turret.getArrowCount() >= maximumArrowCount) {
                player.sendMessage(TurretsPlugin.getInstance().getLangConfiguration().getString("MaxAmmo"));
                return;
            }

            if (vaultPlayer.getBalance() < cost) {
                player.sendMessage(TurretsPlugin.getInstance().getLangConfiguration().getString("NoEnoughMoney"));
                return;
            }

            vaultPlayer.takeMoney(cost);
            this.turret.setArrowCount(this.turret.getArrowCount() + arrowCount);
            // Saves the new total, not the pack size, so the stored ammos value matches
            // getArrowCount.
            this.turret.setValueToConfig("ammos", this.turret.getArrowCount());
        };
    }
}
