/*
 * Handles two player events. Chat from a player marked with add_player metadata is taken as a name
 * to add to one of that player's turrets' whitelists. An op who joins is told of a new plugin
 * version when the plugin's update flag is set. In the chat path, the turret id is read and the
 * mark is removed on the chat thread, and the turret lookup and whitelisting then run in a task on
 * the main thread.
 */
package net.cydeno.turret.listener;

import net.cydeno.turret.TurretsPlugin;
import net.cydeno.turret.base.Turret;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerJoinEvent;

public class PlayerListener implements Listener {

    /**
     * A player who clicked AddPlayer types the name to whitelist
     */
    @EventHandler
    public void onChat(AsyncPlayerChatEvent event) {
        final Player player = event.getPlayer();
        if (!player.hasMetadata("add_player"))
            return;

        // Cancelled so that the typed name is not sent to chat.
        event.setCancelled(true);
        final int turretId = player.getMetadata("add_player").get(0).asInt();
        // The mark is removed before the task is queued, so each click takes only one message.
        player.removeMetadata("add_player", TurretsPlugin.getInstance());
        // Lower-cased, so typing "Steve" adds "steve".
        final String target = event.getMessage().toLowerCase();

        // The chat event comes off the main thread
        Bukkit.getScheduler().runTask(TurretsPlugin.getInstance(), () -> {
            final Turret turret = TurretsPlugin.getInstance().getTurretManager().getTurretFromPlayer(player, turretId);
            // When no turret is found for this player and id, the name is dropped and no message
            // is sent.
            if (turret == null)
                return;

            turret.addPlayerToWhitelist(target);
            player.sendMessage(TurretsPlugin.getInstance().getLangConfiguration().getString("PlayerAdded").replace("{player}", target));
        });
    }

    /**
     * An op who joins hears of a new version
     */
    @EventHandler
    public void onJoin(PlayerJoinEvent event) {
        if (!event.getPlayer().isOp() || !TurretsPlugin.getInstance().isHasUpdate())
            return;

        event.getPlayer().sendMessage(ChatColor.GOLD + "It seems that a new version of the CydenoTurrets plugin has been released!");
        event.getPlayer().sendMessage(ChatColor.GOLD + "Find out more - https://www.spigotmc.org/resources/turrets.101065/");
    }
}
