/*
 * Lists the turret's whitelisted players, except the viewer, as player heads on paged rows of a
 * six-row menu; a right-click removes that name and refreshes. When the button list is still empty
 * after the heads, a placeholder bottle fills slot 23. A name-tag button marks the viewer with
 * add_player metadata that holds the turret's id, then closes the menu. An exit arrow returns to
 * TurretInventory.
 */
package net.cydeno.turret.inventory.impl;

import net.cydeno.api.inventory.PageCustomInventory;
import net.cydeno.api.util.ItemUtil;
import net.cydeno.turret.TurretsPlugin;
import net.cydeno.turret.base.Turret;
import net.cydeno.turret.inventory.TurretInventory;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.metadata.FixedMetadataValue;

public class WhitelistInventory extends PageCustomInventory {

    private final Turret turret;

    public WhitelistInventory(Turret turret) {
        super(turret.getOwnerName(), 6);

        this.turret = turret;
    }

    @Override
    public void drawPagedInventory(Player player, int page) {

        this.addRowToPageSize(2, 1, true);
        this.addRowToPageSize(3, 1, true);
        this.addRowToPageSize(4, 1, true);
        this.addRowToPageSize(5, 1, true);

        for (String playerName : this.turret.getWhiteList()) {
            // The match ignores case, so the viewer never sees a head for their own name and
            // cannot remove it from this menu.
            if (playerName.equalsIgnoreCase(player.getName()))
                continue;

            this.addItemToPage(
                    ItemUtil.newBuilder(Material.PLAYER_HEAD)
                            .setName(TurretsPlugin.getInstance().getLangConfiguration().getString("Gui.Whitelist.Player.Name").replace("{playerName}", playerName))
                            .setLore(TurretsPlugin.getInstance().getLangConfiguration().getStringList("Gui.Whitelist.Player.Lore"))
                            .setPlayerSkull(playerName)
                            .build(),
                    (clickedPlayer, event) -> {

                        // Only right clicks remove a player; any other click leaves the whitelist
                        // unchanged.
                        if (!event.isRightClick())
                            return;

                        this.turret.removePlayerFromWhitelist(playerName);

                        this.updateInventory(clickedPlayer);
                    });
        }

        // Tested before slots 50 and 46 are set, so those buttons never count toward it. If the
        // viewer is the only whitelisted name, no head is added and the placeholder shows. The
        // placeholder is set without a click handler.
        if (this.getItemMap().getButtonList().isEmpty())
            this.setItem(23,
                    ItemUtil.newBuilder(Material.GLASS_BOTTLE)
                            .setName(TurretsPlugin.getInstance().getLangConfiguration().getString("Gui.Whitelist.Empty.Name"))
                            .setLore(TurretsPlugin.getInstance().getLangConfiguration().getStringList("Gui.Whitelist.Empty.Lore"))
                            .build());

        this.setItem(50,
                ItemUtil.newBuilder(Material.NAME_TAG)
                        .setName(TurretsPlugin.getInstance().getLangConfiguration().getString("Gui.Whitelist.AddPlayer.Name"))
                        .setLore(TurretsPlugin.getInstance().getLangConfiguration().getStringList("Gui.Whitelist.AddPlayer.Lore"))
                        .build(),
                (clickedPlayer, event) -> {

                    // While the add_player key is present, further clicks do nothing, so the
                    // turret id stored by the first click is kept.
                    if (player.hasMetadata("add_player"))
                        return;

                    // The stored value is the id that getTurretManager().getTurretId returns for
                    // this viewer and turret, bound to the plugin instance.
                    player.setMetadata("add_player", new FixedMetadataValue(TurretsPlugin.getInstance(), TurretsPlugin.getInstance().getTurretManager().getTurretId(player, this.turret)));
                    player.sendMessage(TurretsPlugin.getInstance().getLangConfiguration().getString("AddPlayer"));
                    player.closeInventory();
                });

        this.setItem(46,
                ItemUtil.newBuilder(Material.SPECTRAL_ARROW)
                        .setName(TurretsPlugin.getInstance().getLangConfiguration().getString("Gui.ExitItem.Name"))
                        .build(),
                (clickedPlayer, inventoryClickEvent) -> {
                    new TurretInventory(this.turret).openInventory(player);
                });
    }
}
