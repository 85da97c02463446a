// Stand-in for the Spigot API.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Map;

import org.bukkit.Bukkit;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration extends FileConfiguration {

    private final YamlConfigurationOptions options = new YamlConfigurationOptions();

    public static YamlConfiguration loadConfiguration(File file) {
        final YamlConfiguration configuration = new YamlConfiguration();
        if (!file.exists())
            return configuration;
        try {
            configuration.loadFromString(Files.readString(file.toPath()));
        } catch (IOException exception) {
            Bukkit.getLogger().severe("Cannot load " + file + ": " + exception);
        }
        return configuration;
    }

    public void loadFromString(String contents) {
        final Object root = new Yaml().load(contents);
        // A root that is not a map is silently ignored here, where Spigot throws
        // InvalidConfigurationException; header comments are not read into options either.
        if (root instanceof Map)
            this.fill((Map<?, ?>) root);
    }

    @Override
    public String saveToString() {
        final DumperOptions dumperOptions = new DumperOptions();
        dumperOptions.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        final String header = this.options.header == null ? "" : "# " + this.options.header.replace("\n", "\n# ") + "\n";
        return header + new Yaml(dumperOptions).dump(this.toMap());
    }

    public YamlConfigurationOptions options() { return this.options; }
}
