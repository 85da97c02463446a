// Stand-in for the Spigot API.
package org.bukkit.plugin;

import java.io.InputStream;
import java.util.LinkedHashMap;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public final class PluginDescriptionFile {

    private final Map<String, Object> values;

    public PluginDescriptionFile(InputStream stream) { this.values = new Yaml().load(stream); }

    /**
     * A missing name gives "null" here, while Spigot rejects such a plugin.yml.
     */
    public String getName() { return String.valueOf(this.values.get("name")); }

    public String getVersion() { return String.valueOf(this.values.get("version")); }

    @SuppressWarnings("unchecked")
    public Map<String, Map<String, Object>> getCommands() {
        return (Map<String, Map<String, Object>>) this.values.getOrDefault("commands", new LinkedHashMap<>());
    }
}
