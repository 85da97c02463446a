/*
 * Plugin entry point. On enable it prepares the data-folder files, loads the language and turret
 * configurations, starts an asynchronous update check, registers the command and listeners, and
 * schedules a repeating task that has turrets damage nearby entities. The constructor sets a
 * static instance, and other classes reach the managers and configurations through it and the
 * getters. The damage task walks the turret manager's map from owner names to turrets on the main
 * thread. Whether a turret fires, and at what, depends on its arrow count, its cooldown entry, its
 * attack mode and whether its chunk is loaded.
 */
package net.cydeno.turret;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.LinkedList;
import java.util.List;
import java.util.Scanner;
import java.util.function.Consumer;
import java.util.stream.Collectors;

import lombok.NonNull;
import lombok.SneakyThrows;

import net.cydeno.api.inventory.listener.InventoryListener;
import net.cydeno.api.util.CooldownUtil;
import net.cydeno.api.vault.manager.VaultManager;
import net.cydeno.turret.base.Turret;
import net.cydeno.turret.base.effect.ArrowEffect;
import net.cydeno.turret.base.manager.TurretManager;
import net.cydeno.turret.base.mode.TurretAttackMode;
import net.cydeno.turret.base.upgrade.TurretUpgrade;
import net.cydeno.turret.command.TurretCommand;
import net.cydeno.turret.listener.PlayerListener;
import net.cydeno.turret.listener.TurretListener;

import org.bstats.bukkit.Metrics;
import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.GameMode;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Animals;
import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Monster;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;

public final class TurretsPlugin extends JavaPlugin {

    /**
     * Identifier passed to bStats Metrics at the start of onEnable.
     */
    private static final int PLUGIN_ID = 14589;
    private final TurretManager turretManager = new TurretManager();
    /**
     * Stays null until onEnable runs.
     */
    private VaultManager vaultManager;
    private FileConfiguration turretsConfiguration;
    private final File turretsFile = new File(this.getDataFolder(), "turrets.yml");
    /**
     * Set to true by the update-check callback when the fetched version differs from the
     * plugin.yml version; stays false if the check fails or has not finished.
     */
    protected boolean hasUpdate;
    private FileConfiguration langConfiguration;
    private final File langFolder = new File(this.getDataFolder(), "lang");
    private static TurretsPlugin instance;

    public TurretsPlugin() {
        // The instance is assigned when the server constructs the plugin, so getInstance works
        // even before onEnable; the fields it exposes may still be null then.
        instance = this;
    }

    @Override
    public void onEnable() {
        // BSTATS
        new Metrics(this, TurretsPlugin.PLUGIN_ID);

        this.vaultManager = new VaultManager();
        // Writes config.yml from the jar only when it is missing, and must come before
        // loadLangConfiguration, which reads the Lang key.
        this.saveDefaultConfig();
        this.saveLangFolder();
        // turrets.yml is created empty when missing; the lang files were already copied by
        // saveLangFolder, so these calls leave them alone.
        this.createIfNotExists("turrets.yml");
        this.createIfNotExists("lang" + File.separator + "lang_en.yml");
        this.createIfNotExists("lang" + File.separator + "lang_ru.yml");
        this.createIfNotExists("lang" + File.separator + "lang_ua.yml");
        this.createIfNotExists("lang" + File.separator + "lang_tr.yml");

        this.loadLangConfiguration();

        // Getting actual version from site
        this.getLatestVersion((latestVersion) -> {
            // The check is case-insensitive equality, not ordering, so any difference, even an
            // older remote version, counts as an update; this callback runs on the async thread.
            if (!this.getDescription().getVersion().equalsIgnoreCase(latestVersion)) {
                this.hasUpdate = true;
                Bukkit.getLogger().info("");
                Bukkit.getLogger().info(ChatColor.GOLD + "It seems that a new version of the " +
                        "CydenoTurrets plugin has been released!");
                Bukkit.getLogger().info(ChatColor.GOLD + "Find out more - https://www.spigotmc.org/" +
                        "resources/turrets.101065/");
                Bukkit.getLogger().info("");
            }
        });

        // Loaded after createIfNotExists, so the file exists; an empty file gives an empty
        // configuration. It is loaded before the turret cache is filled and the damage task
        // starts.
        this.turretsConfiguration = YamlConfiguration.loadConfiguration(this.turretsFile);
        ArrowEffect.loadEffects(this.getConfig());
        this.turretManager.loadTurretsToCache();

        //Commands
        this.getCommand("turret").setExecutor(new TurretCommand());

        //Listeners
        this.getServer().getPluginManager().registerEvents(new PlayerListener(), this);
        this.getServer().getPluginManager().registerEvents(new TurretListener(), this);
        // Registering this listener makes the buttons of open custom inventories respond to
        // clicks.
        this.getServer().getPluginManager().registerEvents(new InventoryListener(), this);

        //Tasks
        this.startDamageTask();
    }

    /**
     * Method for saving a folder with localization
     */
    protected void saveLangFolder() {
        // Copies only the missing bundled files, with replace set to false, so a server owner's
        // edited lang files are kept; saveResource also creates the lang folder.
        for (String lang : new String[]{"en", "ru", "ua", "tr"})
            if (!new File(this.langFolder, "lang_" + lang + ".yml").exists())
                this.saveResource("lang/lang_" + lang + ".yml", false);
    }

    /**
     * Method for loading the language configuration
     */
    protected void loadLangConfiguration() {
        // The Lang value defaults to "en" and is lowercased, so "RU" selects lang_ru.yml.
        final String lang = this.getConfig().getString("Lang", "en").toLowerCase();
        File langFile = new File(this.langFolder, "lang_" + lang + ".yml");
        // An unknown language falls back to lang_en.yml and logs a warning.
        if (!langFile.exists()) {
            Bukkit.getLogger().info(ChatColor.YELLOW + "Lang file lang_" + lang + ".yml does not exists! Set default English lang");
            langFile = new File(this.langFolder, "lang_en.yml");
        }

        this.langConfiguration = YamlConfiguration.loadConfiguration(langFile);
    }

    /**
     * Method for checking updates using a resource from site page
     *
     * @param consumer - consumer for  getting the latest plugin version
     */
    protected void getLatestVersion(Consumer<String> consumer) {
        // The network read runs off the main thread, so the consumer also runs asynchronously.
        Bukkit.getScheduler().runTaskAsynchronously(this, () -> {
            try (final InputStream inputStream = new URL(
                    "https://api.spigotmc.org/legacy/update" +
                            ".php?resource=101065").openStream()) {
                // Only the first whitespace-separated token of the response is treated as the
                // version; an empty response never calls the consumer, and any exception is
                // swallowed.
                final Scanner scanner = new Scanner(inputStream);
                if (scanner.hasNext())
                    consumer.accept(scanner.next());
            } catch (Exception ignored) { }
        });
    }

    /**
     * Method for creating files
     *
     * @param fileName - File name
     */
    @SneakyThrows
    protected void createIfNotExists(@NonNull String fileName) {
        final File file = new File(this.getDataFolder(), fileName);
        // Parent folders are not created here, so a path under lang only works after
        // saveLangFolder has made that folder; otherwise createNewFile throws, and @SneakyThrows
        // rethrows it unchecked.
        if (file.exists()) return;
        file.createNewFile();
    }

    /**
     * Method for starting the turret damage task
     */
    private void startDamageTask() {
        // The first run comes after 20 ticks, then one every 20 ticks, which is about once per
        // second at normal tick rate, on the main thread.
        new BukkitRunnable() {

            @Override
            public void run() {
                for (String ownerName : TurretsPlugin.this.turretManager.getTurretMap().keySet()) {
                    // The search box uses half-extents of DISTANCE horizontally and min(3,
                    // DISTANCE) vertically, so DISTANCE 10 searches 10 blocks each way sideways
                    // but only 3 up and down.
                    for (Turret turret : TurretsPlugin.this.turretManager.getTurretMap().get(ownerName)) {
                        // Skip turrets without arrows, on cooldown, without attack mode or in unloaded chunks
                        if (turret.getArrowCount() <= 0 || CooldownUtil.hasCooldown("turret_" + turret.getKeyName()) ||
                                turret.getAttackMode() == TurretAttackMode.NONE ||
                                !turret.getLocation().getChunk().isLoaded())
                            continue;

                        // Get valid entities around the turret
                        final List<Entity> entityList = new LinkedList<>(turret.getLocation().getWorld()
                                .getNearbyEntities(
                                        turret.getLocation(),
                                        turret.getCurrentUpgrade().getUpgradeValue(TurretUpgrade.UpgradeType.DISTANCE),
                                        Math.min(3, turret.getCurrentUpgrade().getUpgradeValue(TurretUpgrade.UpgradeType.DISTANCE)),
                                        turret.getCurrentUpgrade().getUpgradeValue(TurretUpgrade.UpgradeType.DISTANCE),
                                        (target) -> target instanceof LivingEntity));

                        // Damage
                        switch (turret.getAttackMode()) {
                            // NONE never reaches the switch because the skip check filters it out;
                            // ALL hits every living non-player entity that is not dead, animals
                            // and monsters alike.
                            case ALL:
                                for (final Entity entity : entityList) {
                                    if (entity instanceof Player || entity.isDead() || !(entity instanceof LivingEntity))
                                        continue;

                                    turret.damage(entity);
                                }
                                break;
                            // Players who are dead are not filtered here, only the exemptions
                            // below.
                            case ONLY_PLAYERS:

                                List<Entity> playerList = entityList.stream()
                                        .filter(target -> target instanceof Player)
                                        .collect(Collectors.toList());

                                for (final Entity entity : playerList) {
                                    final Player player = (Player) entity;
                                    // Creative players, the owner and whitelisted players are
                                    // spared; the whitelist is checked against the lowercased
                                    // name, so its entries must be stored in lowercase.
                                    if (player.getGameMode() == GameMode.CREATIVE || turret.isOwner(player.getName())
                                            || turret.getWhiteList().contains(player.getName().toLowerCase()))
                                        continue;

                                    turret.damage(player);
                                }
                                break;
                            // This mode targets Animals only, so a zombie is skipped here but
                            // would be hit under ONLY_MONSTERS.
                            case ONLY_MOBS:

                                List<Entity> animalList = entityList.stream()
                                        .filter(target -> target instanceof Animals)
                                        .collect(Collectors.toList());

                                for (final Entity entity : animalList) {
                                    if (entity.isDead())
                                        continue;

                                    turret.damage(entity);
                                }
                                break;
                            // Only Monster instances are hit; animals and players are ignored.
                            case ONLY_MONSTERS:

                                List<Entity> monsterList = entityList.stream()
                                        .filter(target -> target instanceof Monster)
                                        .collect(Collectors.toList());

                                for (final Entity entity : monsterList) {
                                    if (entity.isDead())
                                        continue;

                                    turret.damage(entity);
                                }
                                break;
                        }
                    }
                }

            }
        }.runTaskTimer(this, 20L, 20L);
    }

    /**
     * Method for getting turretManager
     *
     * @return - turretManager
     */
    public TurretManager getTurretManager() {
        return this.turretManager;
    }

    /**
     * Method for getting vaultManager
     *
     * @return - vaultManager
     */
    public VaultManager getVaultManager() {
        // Null until onEnable has run.
        return this.vaultManager;
    }

    /**
     * Method for getting a turrets configuration
     *
     * @return - configuration
     */
    public FileConfiguration getTurretsConfiguration() {
        // Holds the contents of turrets.yml as read in onEnable; this class does not write changes
        // back to the file.
        return this.turretsConfiguration;
    }

    public File getTurretsFile() {
        return this.turretsFile;
    }

    public boolean isHasUpdate() {
        // Reads the flag set by the asynchronous update check, so it returns false until that
        // check finds a differing version.
        return this.hasUpdate;
    }

    public FileConfiguration getLangConfiguration() {
        // Null until onEnable has called loadLangConfiguration.
        return this.langConfiguration;
    }

    public static TurretsPlugin getInstance() {
        // Set in the constructor; the server creates only one plugin instance.
        return instance;
    }

}
