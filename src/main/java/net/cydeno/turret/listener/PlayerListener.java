package net.cydeno.turret.listener;

import org.bukkit.event.Listener;

public class PlayerListener implements Listener {
}
