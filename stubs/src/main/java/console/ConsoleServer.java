// Stand-in host for the Spigot server (not a server rebuilt): enables the plug-in, runs its tasks by ticks,
// dispatches events and commands, and prints what players see and hear. Lines as in the README.
package console;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.command.Command;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.ProjectileHitEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemFactory;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scheduler.BukkitTask;

public class ConsoleServer implements Server, PluginManager, ServicesManager, BukkitScheduler, ItemFactory {

    final PrintStream out;
    private final File folder;
    private final Logger logger = Logger.getAnonymousLogger();
    private final List<Listener> listeners = new ArrayList<>();
    private final List<Task> tasks = new ArrayList<>();
    private final Map<String, ConsolePlayer> players = new LinkedHashMap<>();
    private final YamlConfiguration pluginYml = new YamlConfiguration();
    final ConsoleWorld world = new ConsoleWorld(this);
    /**
     * A ConsolePlayer, so it passes instanceof Player checks, which Spigot's console sender never
     * does.
     */
    private final ConsoleCommandSender consoleSender = new ConsolePlayer(this, "CONSOLE", true);
    final ConsoleEconomy economy = new ConsoleEconomy();
    private JavaPlugin plugin;
    private long currentTick;

    private record Task(Runnable runnable, long next, long period) implements BukkitTask { }

    /**
     * @param folder - the server's folder, holding plugins/
     * @param out - where players' messages, menus, arrows, effects and log lines are printed
     */
    public ConsoleServer(File folder, PrintStream out) {
        this.folder = folder;
        this.out = out;
        this.logger.setUseParentHandlers(false);
        this.logger.addHandler(new Handler() {
            @Override
            public void publish(LogRecord record) {
                final String name = record.getLoggerName() == null ? "" : "[" + record.getLoggerName() + "] ";
                out.println("[" + record.getLevel() + "] " + name + record.getMessage()
                        + (record.getThrown() == null ? "" : " " + record.getThrown()));
            }

            @Override
            public void flush() { }

            @Override
            public void close() { }
        });
        Bukkit.setServer(this);
    }

    /**
     * Registers the economy, then loads plugin.yml from the class path, creates the main class and enables it
     */
    public JavaPlugin start() throws ReflectiveOperationException, IOException {
        try (InputStream stream = this.getClass().getClassLoader().getResourceAsStream("plugin.yml")) {
            this.pluginYml.loadFromString(new String(stream.readAllBytes(), StandardCharsets.UTF_8));
        }
        this.plugin = (JavaPlugin) Class.forName(this.pluginYml.getString("main")).getConstructor().newInstance();
        this.plugin.setEnabled(true);
        this.logger.info("Enabled " + this.plugin.getDescription().getName() + " v" + this.plugin.getDescription().getVersion());
        return this.plugin;
    }

    public void stop() { this.plugin.setEnabled(false); }

    /**
     * The permission's default in plugin.yml: true, false, op or not op; op when it has none
     */
    String permissionDefault(String permission) {
        return this.pluginYml.getString("permissions." + permission + ".default", "op").toLowerCase();
    }

    /**
     * One line of the console, as the README lists them
     */
    public synchronized void run(String line) {
        final String[] args = line.trim().split("\\s+");
        try {
            final ConsolePlayer player = this.players.get(args.length > 1 ? args[1].toLowerCase() : "");
            if (player == null && Set.of("cmd", "place", "break", "use", "click", "close", "chat", "tp", "shoot").contains(args[0])) {
                this.out.println("No player named " + args[1] + " is online");
                return;
            }
            switch (args[0]) {
                case "join":
                    this.join(args[1], args.length > 2 && args[2].equals("op"));
                    break;
                case "money":
                    this.economy.setBalance(args[1], Double.parseDouble(args[2]));
                    this.out.println(args[1] + " has " + args[2]);
                    break;
                case "cmd":
                    final Command command = this.plugin.getCommand(args[2]);
                    if (command == null)
                        player.sendMessage("Unknown command. Type \"/help\" for help.");
                    else
                        command.execute(player, args[2], Arrays.copyOfRange(args, 3, args.length));
                    break;
                case "place":
                    final Block placed = this.block(args);
                    final Material previous = placed.getType();
                    placed.setType(Material.valueOf(args[5].toUpperCase()));
                    if (this.call(new BlockPlaceEvent(placed, player)).isCancelled())
                        placed.setType(previous);
                    break;
                case "break":
                    final Block broken = this.block(args);
                    if (!this.call(new BlockBreakEvent(broken, player)).isCancelled())
                        broken.setType(Material.AIR);
                    break;
                case "use":
                    this.callEvent(new PlayerInteractEvent(player, Action.RIGHT_CLICK_BLOCK, this.block(args)));
                    break;
                case "click":
                    final InventoryView view = player.getOpenInventory();
                    if (view == null) {
                        this.out.println(player.getName() + " has no inventory open");
                        break;
                    }
                    // Past the end of the open inventory: the player's own below it, as a server numbers them
                    final int rawSlot = Integer.parseInt(args[2]), size = view.getTopInventory().getSize();
                    // Nothing is moved by the click; Spigot moves or swaps stacks afterwards
                    // unless the event is cancelled.
                    this.callEvent(new InventoryClickEvent(player, rawSlot, rawSlot < size
                            ? view.getTopInventory().getItem(rawSlot) : player.inventory.getItem(rawSlot - size),
                            args.length > 3 && args[3].equals("right")));
                    if (player.getOpenInventory() == view)
                        player.printInventory();
                    break;
                case "close":
                    player.closeInventory();
                    break;
                case "chat":
                    final String message = line.trim().split("\\s+", 3)[2];
                    // Fired on this thread, and listeners' changes to message, format or
                    // recipients are ignored; Spigot fires it asynchronously and formats
                    // getFormat() for getRecipients().
                    if (!this.call(new AsyncPlayerChatEvent(player, message)).isCancelled())
                        this.players.values().forEach(target -> target.sendMessage("<" + player.getName() + "> " + message));
                    break;
                case "tp":
                    player.location = this.location(args, 2);
                    break;
                case "spawn":
                    final ConsoleEntity entity = this.world.spawn(args[1], this.location(args, 2));
                    this.out.println(args[1] + " #" + entity.id + " spawned at " + entity.location);
                    break;
                case "shoot":
                    final ConsoleEntity.ConsoleArrow arrow = this.world.spawnArrow(player.getLocation(), null, 1f, 1f);
                    arrow.announced = true;
                    this.out.println(player.getName() + "'s arrow hits " + this.block(args).getLocation());
                    this.callEvent(new ProjectileHitEvent(arrow, null, this.block(args)));
                    // Removed after hitting a block; in Spigot such an arrow stays stuck in the
                    // block.
                    this.world.entities.remove(arrow);
                    break;
                case "hit":
                    this.hit(this.world.entity(Integer.parseInt(args[1])));
                    break;
                case "wait":
                    // releases the lock, so that the ticks go on meanwhile
                    this.wait(Long.parseLong(args[1]) * 50L);
                    break;
                default:
                    this.out.println("Unknown line: " + line);
            }
        } catch (RuntimeException | InterruptedException exception) {
            this.out.println("Cannot run '" + line + "': " + exception);
        }
        this.flush();
    }

    public ConsolePlayer join(String name, boolean op) {
        final ConsolePlayer player = new ConsolePlayer(this, name, op);
        this.players.put(name.toLowerCase(), player);
        this.world.entities.add(player);
        // Printed before the event whatever listeners set; Spigot broadcasts the event's join
        // message after it.
        this.out.println(name + " joined" + (op ? " (op)" : ""));
        this.callEvent(new PlayerJoinEvent(player));
        return player;
    }

    private void hit(ConsoleEntity target) {
        final ConsoleEntity.ConsoleArrow arrow = this.world.newestArrow();
        if (arrow == null) {
            this.out.println("No arrow is flying");
            return;
        }
        this.out.println("arrow #" + arrow.id + " hits " + target.type + " #" + target.id);
        this.callEvent(new ProjectileHitEvent(arrow, target, null));
        this.world.entities.remove(arrow);
        // Deals the arrow's damage, not the event's, so setDamage has no effect; Spigot deals the
        // damage left in the event.
        if (!this.call(new EntityDamageByEntityEvent(arrow, target, arrow.getDamage())).isCancelled())
            target.damage(arrow.getDamage());
    }

    private Location location(String[] args, int from) {
        return new Location(this.world, Double.parseDouble(args[from]), Double.parseDouble(args[from + 1]),
                Double.parseDouble(args[from + 2]));
    }

    private Block block(String[] args) {
        return this.world.getBlockAt(this.location(args, 2));
    }

    /**
     * One tick: runs the synchronous tasks that are due, then prints what it brought
     */
    public synchronized void tick() {
        this.currentTick++;
        for (Task task : new ArrayList<>(this.tasks)) {
            if (task.next() > this.currentTick)
                continue;
            this.tasks.remove(task);
            if (task.period() > 0)
                this.tasks.add(new Task(task.runnable(), task.next() + task.period(), task.period()));
            try {
                task.runnable().run();
            } catch (RuntimeException exception) {
                this.logger.log(Level.SEVERE, "A task threw an exception", exception);
            }
        }
        this.flush();
    }

    private void flush() {
        this.world.announceArrows();
        this.players.values().forEach(ConsolePlayer::printParticles);
    }

    private synchronized BukkitTask schedule(Runnable runnable, long delay, long period) {
        final Task task = new Task(runnable, this.currentTick + Math.max(1L, delay), period);
        this.tasks.add(task);
        return task;
    }

    @Override
    public BukkitTask runTask(Plugin plugin, Runnable task) { return this.schedule(task, 0L, 0L); }

    @Override
    public BukkitTask runTaskLater(Plugin plugin, Runnable task, long delay) { return this.schedule(task, delay, 0L); }

    @Override
    public BukkitTask runTaskTimer(Plugin plugin, Runnable task, long delay, long period) {
        // A period of 0 or less runs once here; Spigot turns a timer's period of 0 into 1,
        // repeating every tick.
        return this.schedule(task, delay, period);
    }

    @Override
    public BukkitTask runTaskAsynchronously(Plugin plugin, Runnable task) {
        final Thread thread = new Thread(task, "async task");
        thread.setDaemon(true);
        thread.start();
        return new Task(task, 0L, 0L);
    }

    @Override
    public void registerEvents(Listener listener, Plugin plugin) { this.listeners.add(listener); }

    @Override
    public void callEvent(Event event) {
        // Ignores EventPriority and ignoreCancelled, calling handlers in getDeclaredMethods order,
        // which Java leaves unspecified; Bukkit goes from LOWEST to MONITOR and skips
        // ignoreCancelled handlers once cancelled.
        for (Listener listener : this.listeners) {
            for (Method method : listener.getClass().getDeclaredMethods()) {
                if (!method.isAnnotationPresent(EventHandler.class) || !method.getParameterTypes()[0].isInstance(event))
                    continue;
                try {
                    method.setAccessible(true);
                    method.invoke(listener, event);
                } catch (InvocationTargetException | IllegalAccessException exception) {
                    this.logger.log(Level.SEVERE, "Could not pass " + event.getClass().getSimpleName() + " to "
                            + listener.getClass().getSimpleName(), exception.getCause());
                }
            }
        }
    }

    private <T extends Cancellable> T call(T event) {
        this.callEvent((Event) event);
        return event;
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> RegisteredServiceProvider<T> getRegistration(Class<T> service) {
        // Only Economy has a provider; Spigot returns the registered provider of any service, or
        // null when none.
        return service == Economy.class ? new RegisteredServiceProvider<>((T) this.economy) : null;
    }

    /**
     * One meta class for every material, air included; Spigot returns null for air and a
     * material-specific meta otherwise.
     */
    @Override
    public ItemMeta getItemMeta(Material material) { return new ConsoleItemMeta(); }

    @Override
    public ItemFactory getItemFactory() { return this; }

    /**
     * Neither checks the size nor keeps the holder; Spigot rejects a size that is not a multiple
     * of 9.
     */
    @Override
    public Inventory createInventory(InventoryHolder owner, int size, String title) { return new ConsoleInventory(size, title); }

    /**
     * Exact name, ignoring case; Spigot's getPlayer also matches a name prefix, as getPlayerExact
     * does not.
     */
    @Override
    public ConsolePlayer getPlayer(String name) { return this.players.get(name.toLowerCase()); }

    @Override
    public World getWorld(String name) { return this.world.getName().equals(name) ? this.world : null; }

    public ConsoleWorld getWorld() { return this.world; }

    @Override
    public Collection<? extends Player> getOnlinePlayers() { return this.players.values(); }

    @Override
    public BukkitScheduler getScheduler() { return this; }

    @Override
    public ServicesManager getServicesManager() { return this; }

    @Override
    public PluginManager getPluginManager() { return this; }

    @Override
    public ConsoleCommandSender getConsoleSender() { return this.consoleSender; }

    @Override
    public Logger getLogger() { return this.logger; }

    @Override
    public File getWorldContainer() { return this.folder; }

    /**
     * Fixed false; Spigot reports its online-mode setting.
     */
    @Override
    public boolean getOnlineMode() { return false; }

    @Override
    public String getVersion() { return "console stand-in (1.18 API)"; }

    @Override
    public String getName() { return "ConsoleHost"; }
}
