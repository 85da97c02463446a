// Stand-in host for the Spigot server: a player (or the console itself), who prints what they see and hear.
package console;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Particle;
import org.bukkit.Sound;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class ConsolePlayer extends ConsoleEntity implements Player, ConsoleCommandSender {

    private final ConsoleServer server;
    private final String name;
    private final boolean op;
    public GameMode gameMode = GameMode.SURVIVAL;
    public final List<String> messages = new LinkedList<>();
    public final List<Location> particles = new LinkedList<>();
    public final Map<String, Boolean> permissions = new HashMap<>();
    public final Inventory inventory = new ConsoleInventory(36, "Inventory");
    private int printedParticles;
    private Particle particle;
    private InventoryView view;

    ConsolePlayer(ConsoleServer server, String name, boolean op) {
        this.server = server;
        this.name = name;
        this.op = op;
        this.type = name;
        this.location = new Location(server.world, 0.5, 64.0, 0.5);
    }

    @Override
    public String getName() { return this.name; }

    @Override
    public boolean isOp() { return this.op; }

    @Override
    public boolean hasPermission(String permission) {
        if (this.permissions.containsKey(permission))
            return this.permissions.get(permission);
        final String byDefault = this.server.permissionDefault(permission);
        // Only true, op and not op grant; Bukkit's parser also reads spellings like notop, !op and
        // admin.
        return byDefault.equals("true") || byDefault.equals("op") && this.op || byDefault.equals("not op") && !this.op;
    }

    @Override
    public void sendMessage(String message) {
        this.messages.add(message);
        this.server.out.println("[" + this.name + "] " + message);
    }

    @Override
    public GameMode getGameMode() { return this.gameMode; }

    /**
     * Closes the open inventory first, as a server does
     */
    @Override
    public InventoryView openInventory(Inventory inventory) {
        this.closeInventory();
        this.view = new InventoryView() {
            @Override
            public Inventory getTopInventory() { return inventory; }

            @Override
            public String getTitle() { return ((ConsoleInventory) inventory).title; }
        };
        this.printInventory();
        return this.view;
    }

    @Override
    public void closeInventory() {
        if (this.view == null)
            return;
        this.server.callEvent(new InventoryCloseEvent(this));
        this.view = null;
    }

    /**
     * Null when nothing is open; Spigot then returns the player's own crafting view.
     */
    public InventoryView getOpenInventory() { return this.view; }

    void printInventory() {
        this.server.out.println(this.name + " sees the inventory \"" + this.view.getTitle() + "\"");
        final Inventory inventory = this.view.getTopInventory();
        for (int slot = 0; slot < inventory.getSize(); slot++) {
            final ItemStack item = inventory.getItem(slot);
            if (item == null)
                continue;
            final ItemMeta meta = item.getItemMeta();
            this.server.out.println("  " + slot + ": " + (meta.getDisplayName() == null ? item.getType() : meta.getDisplayName())
                    + (meta.getLore() == null ? "" : " | " + String.join(" | ", meta.getLore())));
        }
    }

    @Override
    public void playSound(Location location, Sound sound, float volume, float pitch) {
        // Ignores location, volume and pitch; Spigot plays the sound at that location for this
        // player.
        this.server.out.println(this.name + " hears " + sound);
    }

    @Override
    public void spawnParticle(Particle particle, Location location, int count) {
        // Count is ignored: one point per call, and only the latest type, which printParticles
        // names for all new points.
        this.particle = particle;
        this.particles.add(location);
    }

    void printParticles() {
        if (this.printedParticles < this.particles.size())
            this.server.out.println(this.name + " sees " + this.particle + " particles at "
                    + (this.particles.size() - this.printedParticles) + " points");
        this.printedParticles = this.particles.size();
    }
}
