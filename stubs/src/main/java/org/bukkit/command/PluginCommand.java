// Stand-in for the Spigot API.
package org.bukkit.command;

public final class PluginCommand extends Command {

    private CommandExecutor executor;

    public void setExecutor(CommandExecutor executor) { this.executor = executor; }

    @Override
    public boolean execute(CommandSender sender, String commandLabel, String[] args) {
        // Unlike Spigot, skips permission, enabled and usage checks.
        return this.executor.onCommand(sender, this, commandLabel, args);
    }
}
