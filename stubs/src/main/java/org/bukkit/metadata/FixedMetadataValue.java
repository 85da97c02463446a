// Stand-in for the Spigot API.
package org.bukkit.metadata;

import org.bukkit.plugin.Plugin;

public class FixedMetadataValue implements MetadataValue {

    private final Object value;

    /**
     * The owning plugin is ignored here; Spigot keeps it.
     */
    public FixedMetadataValue(Plugin owningPlugin, Object value) { this.value = value; }

    @Override
    public int asInt() { return this.value instanceof Number ? ((Number) this.value).intValue() : Integer.parseInt(this.asString()); }

    @Override
    public String asString() { return String.valueOf(this.value); }
}
