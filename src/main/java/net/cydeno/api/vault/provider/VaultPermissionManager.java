/*
 * Looks up the Vault Permission provider in the Bukkit services manager when constructed and
 * exposes it through a Lombok-generated getter. When no permission plugin has registered a
 * provider, it sends a red message to the console and leaves the field null.
 */
package net.cydeno.api.vault.provider;

import lombok.Getter;

import net.milkbowl.vault.permission.Permission;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.plugin.RegisteredServiceProvider;

@Getter
public final class VaultPermissionManager {

    /**
     * Vault permission instance
     */
    private Permission vaultPermission;
    private static final String NO_INIT_MESSAGE = ChatColor.RED + "Failed to initialize VaultPermission.";

    /**
     * Constructor for properly initializing VaultPermission
     */
    public VaultPermissionManager() {
        final RegisteredServiceProvider<Permission> serviceProvider =
                Bukkit.getServicesManager().getRegistration(Permission.class);

        // After this early return getVaultPermission returns null, so callers must check it before
        // checking or changing permissions.
        if (serviceProvider == null || serviceProvider.getProvider() == null) {
            Bukkit.getConsoleSender().sendMessage(VaultPermissionManager.NO_INIT_MESSAGE);
            return;
        }

        this.vaultPermission = serviceProvider.getProvider();
        if (this.vaultPermission == null)
            Bukkit.getConsoleSender().sendMessage(VaultPermissionManager.NO_INIT_MESSAGE);
    }

}
