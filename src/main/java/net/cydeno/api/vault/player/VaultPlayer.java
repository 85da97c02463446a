package net.cydeno.api.vault.player;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.OfflinePlayer;

public final class VaultPlayer {

    private final OfflinePlayer player;
    private final Economy economy;

    public VaultPlayer(final OfflinePlayer player, final Economy economy) {
        this.player = player;
        this.economy = economy;
    }

    /**
     * Method for getting the player's balance
     *
     * @return - balance
     */
    public double getBalance() {
        return this.economy.getBalance(this.player);
    }

    /**
     * Method for taking money from the player
     *
     * @param amount - amount to take
     */
    public void takeMoney(final double amount) {
        this.economy.withdrawPlayer(this.player, amount);
    }
}
