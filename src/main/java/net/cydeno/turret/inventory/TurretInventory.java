/*
 * Builds the main control menu for a single turret, a custom inventory titled with the owner's
 * name and created with 4 as its size argument. drawInventory places items in fixed slots and
 * binds each to a click handler: the sign opens upgrades, the bow opens ammo purchase, the disc
 * cycles and saves the attack mode, the paper opens the whitelist, the lava bucket removes the
 * turret and the ender pearl shows its range. Item names and lores come from the language
 * configuration, with placeholders filled from the turret's state at the moment of drawing.
 */
package net.cydeno.turret.inventory;

import java.util.LinkedList;
import java.util.List;

import net.cydeno.api.inventory.CustomInventory;
import net.cydeno.api.util.ItemUtil;
import net.cydeno.turret.TurretsPlugin;
import net.cydeno.turret.base.Turret;
import net.cydeno.turret.base.mode.TurretAttackMode;
import net.cydeno.turret.base.upgrade.TurretUpgrade;
import net.cydeno.turret.inventory.impl.BuyArrowsInventory;
import net.cydeno.turret.inventory.impl.UpgradeInventory;
import net.cydeno.turret.inventory.impl.WhitelistInventory;

import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;

public class TurretInventory extends CustomInventory {

    /**
     * Every click handler acts on this turret, which stays fixed for the menu's lifetime.
     */
    private final Turret turret;

    public TurretInventory(Turret turret) {
        super(turret.getOwnerName(), 4);
        this.turret = turret;
    }

    @Override
    public void drawInventory(Player player) {
        final List<String> infoLore = new LinkedList<>();

        for (String lore : TurretsPlugin.getInstance().getLangConfiguration().getStringList("Gui.Main.Info.Lore")) {
            // Max health and damage show the configured Data for the current level; the attack
            // speed value is divided by 20.0, so a stored 30 is shown as 1.5.
            infoLore.add(lore.replace("{health}", String.valueOf(turret.getHealth()))
                    .replace("{maxHealth}", String.valueOf(turret.getCurrentUpgrade().getUpgradeValue(TurretUpgrade.UpgradeType.HEALTH)))
                    .replace("{attackSpeed}", String.valueOf(turret.getCurrentUpgrade().getUpgradeValue(TurretUpgrade.UpgradeType.ATTACKSPEED) / 20.0))
                    .replace("{attackDamage}", String.valueOf(turret.getCurrentUpgrade().getUpgradeValue(TurretUpgrade.UpgradeType.ARROWDAMAGE))));
        }
        final ItemStack itemStack = ItemUtil.newBuilder(Material.OAK_SIGN)
                .setName(TurretsPlugin.getInstance().getLangConfiguration().getString("Gui.Main.Info.Name")).setLore(infoLore).build();

        // Handlers use the player captured when drawing rather than the clicker argument.
        setItem(25, itemStack, (clicker, clickEvent) -> {
            //SHOW UPGRADE GUI
            new UpgradeInventory(turret).openInventory(player);
        });

        setItem(22, ItemUtil.newBuilder(Material.LAVA_BUCKET).setName(TurretsPlugin.getInstance().getLangConfiguration().getString("Gui.Main.Break.Name"))
                .setLore(TurretsPlugin.getInstance().getLangConfiguration().getStringList("Gui.Main.Break.Lore")).build(), ((clicker, clickEvent) -> {
            // The sound still plays at the turret's stored location after removal, then the menu
            // is closed.
            turret.remove(player, false);
            turret.getLocation().getWorld().playSound(turret.getLocation(), Sound.BLOCK_ANVIL_PLACE, 1f, 1f);
            player.closeInventory();
        }));

        final List<String> buyAmmoLore = new LinkedList<>();

        for (String lore : TurretsPlugin.getInstance().getLangConfiguration().getStringList("Gui.Main.BuyAmmo.Lore")) {
            buyAmmoLore.add(lore.replace("{ammo}", String.valueOf(turret.getArrowCount())));
        }
        setItem(12, ItemUtil.newBuilder(Material.BOW).setName(TurretsPlugin.getInstance().getLangConfiguration().getString("Gui.Main.BuyAmmo.Name"))
                .setLore(buyAmmoLore).build(), (clicker, clickEvent) -> new BuyArrowsInventory(turret).openInventory(player));

        setItem(16, ItemUtil.newBuilder(turret.getAttackMode().getMaterial()).setName(TurretsPlugin.getInstance().getLangConfiguration().getString("Gui.Main.Mode.Name")
                .replace("{mode}", turret.getAttackMode().getDisplayName()))
                .setLore(TurretsPlugin.getInstance().getLangConfiguration().getStringList("Gui.Main.Mode.Lore")).addItemFlag(ItemFlag.HIDE_DYE)
                .addItemFlag(ItemFlag.HIDE_ATTRIBUTES).addItemFlag(ItemFlag.HIDE_DESTROYS).addItemFlag(ItemFlag.HIDE_POTION_EFFECTS)
                .addItemFlag(ItemFlag.HIDE_PLACED_ON).build(), (clicker, clickEvent) -> {
            // Moves to the next mode and wraps past the last one: with five modes, NONE (4)
            // becomes 5, which is reset to 0 (ALL); this relies on ids running 0 to n-1 without
            // gaps.
            int newAttackModeId = turret.getAttackMode().getModeId() + 1;
            if (newAttackModeId >= TurretAttackMode.values().length) {
                newAttackModeId = 0;
            }

            TurretAttackMode newAttackMode = TurretAttackMode.getAttackMode(newAttackModeId);
            turret.setAttackMode(newAttackMode);
            // Writes the new id under the key "mode", then redraws so the disc icon and mode name
            // reflect the change.
            turret.setValueToConfig("mode", newAttackMode.getModeId());
            updateInventory(player);
        });
        setItem(21, ItemUtil.newBuilder(Material.PAPER).setName(TurretsPlugin.getInstance().getLangConfiguration().getString("Gui.Main.Whitelist.Name"))
                .setLore(TurretsPlugin.getInstance().getLangConfiguration().getStringList("Gui.Main.Whitelist.Lore")).build(),
                (clicker, clickEvent) -> {
                    //SHOW WHITELIST GUI
                    new WhitelistInventory(turret).openInventory(player);
                });

        setItem(13, ItemUtil.newBuilder(Material.ENDER_PEARL).setName(TurretsPlugin.getInstance().getLangConfiguration().getString("Gui.Main.ShowDistance.Name"))
                .setLore(TurretsPlugin.getInstance().getLangConfiguration().getStringList("Gui.Main.ShowDistance.Lore")).build(), ((clicker, clickEvent) -> {
            // Shows the range and closes the menu.
            turret.showAttackRadius(player);
            player.closeInventory();
        }));
    }
}
