/*
 * Shows every arrow effect in ArrowEffect.ARROW_EFFECT_MAP as a potion item on paged rows of a
 * six-row menu titled with the turret owner's name. Each item's lore and enchantment glow show
 * whether the turret owns the effect and whether it is the active one. A click switches to an
 * owned effect or buys an unowned one from the viewer's Vault balance. The exit arrow returns to
 * TurretInventory.
 */
package net.cydeno.turret.inventory.impl;

import java.util.LinkedList;
import java.util.List;

import lombok.NonNull;

import net.cydeno.api.inventory.PageCustomInventory;
import net.cydeno.api.util.ItemUtil;
import net.cydeno.api.vault.player.VaultPlayer;
import net.cydeno.turret.TurretsPlugin;
import net.cydeno.turret.base.Turret;
import net.cydeno.turret.base.effect.ArrowEffect;
import net.cydeno.turret.inventory.TurretInventory;

import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemFlag;

public class ArrowEffectsInventory extends PageCustomInventory {

    private final Turret turret;

    public ArrowEffectsInventory(@NonNull Turret turret) {
        super(turret.getOwnerName(), 6);

        this.turret = turret;
    }

    @Override
    public void drawPagedInventory(Player player, int page) {

        // Rows 2 to 5 are each set up with the same arguments before any effect item is paged in.
        this.addRowToPageSize(2, 1, true);
        this.addRowToPageSize(3, 1, true);
        this.addRowToPageSize(4, 1, true);
        this.addRowToPageSize(5, 1, true);

        for (ArrowEffect arrowEffect : ArrowEffect.ARROW_EFFECT_MAP.values()) {

            List<String> effectLore = new LinkedList<>();
            // An owned effect that is not active picks SelectLore, an owned and active one picks
            // EnabledLore, and an unowned one picks BuyLore; {price} is filled with the cost in
            // every case.
            for (String lore : TurretsPlugin.getInstance().getLangConfiguration().getStringList(turret.getAviableArrowEffects().contains(arrowEffect) ? arrowEffect != turret.getArrowEffect() ? "Gui.ArrowEffects.SelectLore" : "Gui.ArrowEffects.EnabledLore" : "Gui.ArrowEffects.BuyLore")) {
                effectLore.add(lore.replace("{price}", String.valueOf(arrowEffect.getCost())));
            }

            // Only the active effect gets DAMAGE_ALL, and null is passed for the rest.
            // HIDE_ENCHANTS keeps the glow but hides the enchantment line, and HIDE_POTION_EFFECTS
            // hides the potion's effect text.
            this.addItemToPage(
                    ItemUtil.newBuilder(Material.POTION)
                            .setName(arrowEffect.getColoredName())
                            .setPotionColor(arrowEffect.getColor())
                            .addEnchantment(arrowEffect == turret.getArrowEffect() ? Enchantment.DAMAGE_ALL : null, 1)
                            .setLore(effectLore)
                            .addItemFlag(ItemFlag.HIDE_ENCHANTS)
                            .addItemFlag(ItemFlag.HIDE_POTION_EFFECTS)
                            .build(),
                    (clickedPlayer, inventoryClickEvent) -> {

                        if (arrowEffect == turret.getArrowEffect())
                            return;

                        // An owned effect is switched to without any charge.
                        if (turret.getAviableArrowEffects().contains(arrowEffect)) {
                            turret.setArrowEffect(arrowEffect);
                            updateInventory(player);
                            return;
                        }

                        // A purchase only unlocks the effect. It stays inactive until it is
                        // clicked again, and that click takes the owned branch above.
                        VaultPlayer vaultPlayer = TurretsPlugin.getInstance().getVaultManager().getVaultPlayer(player);

                        // The test is strictly less than, so a balance of 100 with a cost of 100
                        // still buys and leaves 0.
                        if (vaultPlayer.getBalance() < arrowEffect.getCost()) {
                            player.sendMessage(TurretsPlugin.getInstance().getLangConfiguration().getString("NoEnoughMoney"));
                            return;
                        }

                        vaultPlayer.takeMoney(arrowEffect.getCost());
                        turret.addArrowEffect(arrowEffect);
                        updateInventory(player);
                    });
        }

        // Slot 46 is the second slot of the bottom row, and clicking it opens a new
        // TurretInventory on the same turret.
        this.setItem(46,
                ItemUtil.newBuilder(Material.SPECTRAL_ARROW)
                        .setName(TurretsPlugin.getInstance().getLangConfiguration().getString("Gui.ExitItem.Name"))
                        .build(),
                (clickedPlayer, inventoryClickEvent) -> {
                    new TurretInventory(this.turret).openInventory(player);
                });
    }
}
