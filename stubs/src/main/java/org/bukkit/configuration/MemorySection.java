// Stand-in for the Spigot API.
package org.bukkit.configuration;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Values by '.'-separated paths; each nested map is a section of its own.
 */
public class MemorySection implements ConfigurationSection {

    private final Map<String, Object> map = new LinkedHashMap<>();

    protected MemorySection() { }

    @Override
    public Set<String> getKeys(boolean deep) {
        final Set<String> keys = new LinkedHashSet<>();
        this.map.forEach((key, value) -> {
            keys.add(key);
            if (deep && value instanceof MemorySection)
                ((MemorySection) value).getKeys(true).forEach(child -> keys.add(key + "." + child));
        });
        return keys;
    }

    @Override
    public Object get(String path) {
        // An empty path looks up an entry keyed "" here, where Spigot returns the section itself,
        // and no defaults are consulted.
        final int dot = path.indexOf('.');
        if (dot < 0)
            return this.map.get(path);
        final Object child = this.map.get(path.substring(0, dot));
        return child instanceof MemorySection ? ((MemorySection) child).get(path.substring(dot + 1)) : null;
    }

    @Override
    public void set(String path, Object value) {
        final int dot = path.indexOf('.');
        if (dot >= 0) {
            Object child = this.map.get(path.substring(0, dot));
            if (!(child instanceof MemorySection)) {
                if (value == null)
                    return;
                this.map.put(path.substring(0, dot), child = new MemorySection());
            }
            ((MemorySection) child).set(path.substring(dot + 1), value);
        } else if (value == null) {
            this.map.remove(path);
        } else if (value instanceof Map) {
            final MemorySection section = new MemorySection();
            section.fill((Map<?, ?>) value);
            this.map.put(path, section);
        } else {
            this.map.put(path, value);
        }
    }

    /**
     * The stand-in copies a default in at once, where nothing is set yet
     */
    @Override
    public void addDefault(String path, Object value) {
        if (!this.isSet(path))
            this.set(path, value);
    }

    @Override
    public boolean isSet(String path) { return this.get(path) != null; }

    @Override
    public ConfigurationSection getConfigurationSection(String path) {
        final Object value = this.get(path);
        return value instanceof ConfigurationSection ? (ConfigurationSection) value : null;
    }

    @Override
    public String getString(String path) { return this.getString(path, null); }

    @Override
    public String getString(String path, String def) {
        final Object value = this.get(path);
        return value == null ? def : value.toString();
    }

    @Override
    public int getInt(String path) { return this.getInt(path, 0); }

    @Override
    public int getInt(String path, int def) {
        final Object value = this.get(path);
        return value instanceof Number ? ((Number) value).intValue() : def;
    }

    @Override
    public boolean getBoolean(String path, boolean def) {
        final Object value = this.get(path);
        return value instanceof Boolean ? (Boolean) value : def;
    }

    @Override
    public List<String> getStringList(String path) {
        final List<String> list = new LinkedList<>();
        // Spigot keeps only strings and primitive wrappers; this keeps any non-null element except
        // maps, via toString, so nested lists are kept.
        if (this.get(path) instanceof List)
            for (Object value : (List<?>) this.get(path))
                if (value != null && !(value instanceof Map))
                    list.add(value.toString());
        return list;
    }

    protected void fill(Map<?, ?> values) {
        values.forEach((key, value) -> this.set(String.valueOf(key), value));
    }

    protected Map<String, Object> toMap() {
        final Map<String, Object> values = new LinkedHashMap<>();
        this.map.forEach((key, value) -> values.put(key, value instanceof MemorySection ? ((MemorySection) value).toMap() : value));
        return values;
    }
}
