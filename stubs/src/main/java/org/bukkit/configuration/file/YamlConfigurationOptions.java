// Stand-in for the Spigot API.
package org.bukkit.configuration.file;

public class YamlConfigurationOptions {

    String header;

    public YamlConfigurationOptions header(String header) {
        this.header = header;
        return this;
    }

    /**
     * The stand-in's defaults are copied in when they are added
     */
    public YamlConfigurationOptions copyDefaults(boolean value) { return this; }
}
