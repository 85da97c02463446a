// Stand-in for the Spigot API.
package org.bukkit.metadata;

public interface MetadataValue {

    int asInt();

    String asString();
}
