// Stand-in for an economy plug-in behind Vault: balances in memory, registered by the host before the plug-in starts.
package console;

import java.util.HashMap;
import java.util.Map;

import net.milkbowl.vault.economy.Economy;
import net.milkbowl.vault.economy.EconomyResponse;

import org.bukkit.OfflinePlayer;

public class ConsoleEconomy implements Economy {

    private final Map<String, Double> balances = new HashMap<>();

    public void setBalance(String name, double balance) { this.balances.put(name.toLowerCase(), balance); }

    @Override
    public double getBalance(OfflinePlayer player) { return this.balances.getOrDefault(player.getName().toLowerCase(), 0.0); }

    @Override
    public EconomyResponse withdrawPlayer(OfflinePlayer player, double amount) {
        final double balance = this.getBalance(player);
        if (balance < amount)
            return new EconomyResponse(0, balance, EconomyResponse.ResponseType.FAILURE, "Insufficient funds");
        this.setBalance(player.getName(), balance - amount);
        return new EconomyResponse(amount, balance - amount, EconomyResponse.ResponseType.SUCCESS, null);
    }
}
