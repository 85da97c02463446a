/*
 * Looks up the Vault Economy provider in the Bukkit services manager when constructed and exposes
 * it through a Lombok-generated getter. When no economy plugin has registered, it sends a red
 * message to the console and leaves the field null.
 */
package net.cydeno.api.vault.provider;

import lombok.Getter;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.plugin.RegisteredServiceProvider;

@Getter
public final class VaultEconomyManager {

    /**
     * Vault economy instance
     */
    private Economy vaultEconomy;
    private static final String NO_INIT_MESSAGE = ChatColor.RED + "Failed to initialize VaultEconomy.";

    /**
     * Constructor for properly initializing VaultEconomy
     */
    public VaultEconomyManager() {
        final RegisteredServiceProvider<Economy> serviceProvider =
                Bukkit.getServicesManager().getRegistration(Economy.class);

        // After this early return getVaultEconomy returns null, so every caller must handle a
        // missing economy.
        if (serviceProvider == null || serviceProvider.getProvider() == null) {
            Bukkit.getConsoleSender().sendMessage(VaultEconomyManager.NO_INIT_MESSAGE);
            return;
        }

        this.vaultEconomy = serviceProvider.getProvider();
        if (this.vaultEconomy == null)
            Bukkit.getConsoleSender().sendMessage(VaultEconomyManager.NO_INIT_MESSAGE);
    }

}
