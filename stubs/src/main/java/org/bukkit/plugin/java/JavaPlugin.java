// Stand-in for the Spigot API.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;

/**
 * Reads plugin.yml through its class loader, and keeps its files in plugins/&lt;name&gt; of the server's folder.
 */
public abstract class JavaPlugin implements Plugin {

    private final PluginDescriptionFile description = new PluginDescriptionFile(this.getResource("plugin.yml"));
    private final File dataFolder = new File(new File(Bukkit.getWorldContainer(), "plugins"), this.description.getName());
    private final Logger logger = Logger.getLogger(this.description.getName());
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private FileConfiguration config;
    private boolean enabled;

    public JavaPlugin() {
        this.logger.setParent(Bukkit.getLogger());
        this.description.getCommands().keySet().forEach(name -> this.commands.put(name, new PluginCommand()));
    }

    public void onEnable() { }

    public void onDisable() { }

    /**
     * Called by the host: enables or disables the plug-in
     */
    public final void setEnabled(boolean enabled) {
        if (this.enabled == enabled)
            return;
        this.enabled = enabled;
        if (enabled)
            this.onEnable();
        else
            this.onDisable();
    }

    @Override
    public final boolean isEnabled() { return this.enabled; }

    @Override
    public final PluginDescriptionFile getDescription() { return this.description; }

    @Override
    public Logger getLogger() { return this.logger; }

    public final File getDataFolder() { return this.dataFolder; }

    public final Server getServer() { return Bukkit.getServer(); }

    /**
     * Only plugin.yml keys match, looked up lower-cased, so a key with capitals is never found;
     * Spigot also resolves aliases.
     */
    public PluginCommand getCommand(String name) { return this.commands.get(name.toLowerCase()); }

    public InputStream getResource(String filename) { return this.getClass().getClassLoader().getResourceAsStream(filename); }

    public FileConfiguration getConfig() {
        // Unlike Spigot, the embedded config.yml is not set as defaults.
        if (this.config == null)
            this.config = YamlConfiguration.loadConfiguration(new File(this.dataFolder, "config.yml"));
        return this.config;
    }

    public void saveDefaultConfig() { this.saveResource("config.yml", false); }

    public void saveResource(String resourcePath, boolean replace) {
        final File file = new File(this.dataFolder, resourcePath);
        // Spigot logs a warning here, and logs rather than throws on IOException.
        if (file.exists() && !replace)
            return;
        try (InputStream stream = this.getResource(resourcePath.replace('\\', '/'))) {
            if (stream == null)
                throw new IllegalArgumentException("The embedded resource '" + resourcePath + "' cannot be found");
            file.getParentFile().mkdirs();
            Files.copy(stream, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException exception) {
            throw new UncheckedIOException(exception);
        }
    }
}
