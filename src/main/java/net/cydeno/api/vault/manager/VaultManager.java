/*
 * Holds the economy, chat and permission providers and caches one VaultPlayer per player name.
 * Each VaultPlayer it builds is given the economy provider's Economy.
 */
package net.cydeno.api.vault.manager;

import lombok.Getter;

import net.cydeno.api.util.AbstractCacheManager;
import net.cydeno.api.vault.player.VaultPlayer;
import net.cydeno.api.vault.provider.VaultChatManager;
import net.cydeno.api.vault.provider.VaultEconomyManager;
import net.cydeno.api.vault.provider.VaultPermissionManager;

import org.bukkit.entity.Player;

@Getter
public final class VaultManager extends AbstractCacheManager<VaultPlayer> {

    private final VaultEconomyManager vaultEconomyManager = new VaultEconomyManager();
    private final VaultChatManager vaultChatManager = new VaultChatManager();
    private final VaultPermissionManager vaultPermissionManager = new VaultPermissionManager();

    /**
     * Method for getting a player's cached VaultPlayer
     *
     * @param player - player
     * @return - VaultPlayer
     */
    public VaultPlayer getVaultPlayer(final Player player) {
        // The cache key is the player's name exactly as given, not lower-cased. A new VaultPlayer
        // wraps this Player and the economy provider's current Economy.
        return this.get(player.getName(), name -> new VaultPlayer(player, this.vaultEconomyManager.getVaultEconomy()));
    }
}
