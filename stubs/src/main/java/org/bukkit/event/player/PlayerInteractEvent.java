// Stand-in for the Spigot API.
package org.bukkit.event.player;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.block.Action;

public class PlayerInteractEvent extends Event implements Cancellable {

    private final Player player;
    private final Action action;
    private final Block clickedBlock;
    private boolean cancelled;

    public PlayerInteractEvent(Player player, Action action, Block clickedBlock) {
        this.player = player;
        this.action = action;
        this.clickedBlock = clickedBlock;
    }

    public Player getPlayer() { return this.player; }

    public Action getAction() { return this.action; }

    public Block getClickedBlock() { return this.clickedBlock; }

    @Override
    public boolean isCancelled() { return this.cancelled; }

    /**
     * Only a flag here; Spigot also denies block and item use.
     */
    @Override
    public void setCancelled(boolean cancel) { this.cancelled = cancel; }
}
