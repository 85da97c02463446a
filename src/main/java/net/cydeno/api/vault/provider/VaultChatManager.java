/*
 * Looks up the Vault Chat provider in the Bukkit services manager when constructed and exposes it
 * through a Lombok-generated getter. If no provider is registered, it sends a red message to the
 * console and leaves the field null.
 */
package net.cydeno.api.vault.provider;

import lombok.Getter;

import net.milkbowl.vault.chat.Chat;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.plugin.RegisteredServiceProvider;

@Getter
public final class VaultChatManager {

    /**
     * Vault chat instance
     */
    private Chat vaultChat;
    private static final String NO_INIT_MESSAGE = ChatColor.RED + "Failed to initialize VaultChat.";

    /**
     * Constructor for properly initializing VaultChat
     */
    public VaultChatManager() {
        final RegisteredServiceProvider<Chat> serviceProvider =
                Bukkit.getServicesManager().getRegistration(Chat.class);

        // After this early return getVaultChat returns null, so callers must check for null before
        // using it.
        if (serviceProvider == null || serviceProvider.getProvider() == null) {
            Bukkit.getConsoleSender().sendMessage(VaultChatManager.NO_INIT_MESSAGE);
            return;
        }

        this.vaultChat = serviceProvider.getProvider();
        if (this.vaultChat == null)
            Bukkit.getConsoleSender().sendMessage(VaultChatManager.NO_INIT_MESSAGE);
    }

}
