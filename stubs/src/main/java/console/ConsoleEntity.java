// Stand-in host for the Spigot server: an entity of the world, with metadata, health and potion effects.
package console;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.entity.Animals;
import org.bukkit.entity.Arrow;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Monster;
import org.bukkit.metadata.MetadataValue;
import org.bukkit.plugin.Plugin;
import org.bukkit.potion.PotionEffect;

public abstract class ConsoleEntity implements Entity {

    int id;
    String type;
    Location location;
    double health = 20.0;
    private final Map<String, MetadataValue> metadata = new HashMap<>();
    public final List<PotionEffect> effects = new LinkedList<>();

    static final class Zombie extends ConsoleEntity implements Monster { }

    static final class Cow extends ConsoleEntity implements Animals { }

    public static final class ConsoleArrow extends ConsoleEntity implements Arrow {
        private double damage = 2.0;
        boolean announced;

        @Override
        public double getDamage() { return this.damage; }

        @Override
        public void setDamage(double damage) { this.damage = damage; }

        /**
         * Knockback strength and the critical flag are dropped here, whereas a Spigot arrow keeps
         * them.
         */
        @Override
        public void setKnockbackStrength(int knockbackStrength) { }

        @Override
        public void setCritical(boolean critical) { }
    }

    public int getId() { return this.id; }

    @Override
    public Location getLocation() { return this.location.clone(); }

    @Override
    public boolean isDead() { return this.health <= 0; }

    void damage(double amount) {
        this.health -= amount;
        if (this.isDead()) {
            ((ConsoleServer) Bukkit.getServer()).out.println(this.type + " #" + this.id + " dies");
            ((ConsoleServer) Bukkit.getServer()).world.entities.remove(this);
        }
    }

    /**
     * What the living ones among them are given
     */
    public boolean addPotionEffect(PotionEffect effect) {
        this.effects.add(effect);
        ((ConsoleServer) Bukkit.getServer()).out.println(this.type + " #" + this.id + " gets " + effect.getType().getName()
                + " " + (effect.getAmplifier() + 1) + " for " + effect.getDuration() + " ticks");
        return true;
    }

    @Override
    public void setMetadata(String key, MetadataValue value) { this.metadata.put(key, value); }

    @Override
    public List<MetadataValue> getMetadata(String key) {
        return this.metadata.containsKey(key) ? List.of(this.metadata.get(key)) : List.of();
    }

    @Override
    public boolean hasMetadata(String key) { return this.metadata.containsKey(key); }

    /**
     * Removes the key whatever the plugin, while Bukkit removes only the value owned by
     * owningPlugin. This map also holds one value per key, not one per plugin.
     */
    @Override
    public void removeMetadata(String key, Plugin owningPlugin) { this.metadata.remove(key); }
}
