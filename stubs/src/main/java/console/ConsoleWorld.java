// Stand-in host for the Spigot server: one world of blocks and entities, with box queries.
package console;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import com.mojang.authlib.GameProfile;

import org.bukkit.Chunk;
import org.bukkit.Effect;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Particle;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.util.Vector;

public class ConsoleWorld implements World {

    private final ConsoleServer server;
    final Map<String, Material> blocks = new HashMap<>();
    final Map<String, GameProfile> profiles = new HashMap<>();
    final List<ConsoleEntity> entities = new CopyOnWriteArrayList<>();
    private int lastId;

    ConsoleWorld(ConsoleServer server) { this.server = server; }

    @Override
    public String getName() { return "world"; }

    @Override
    public Block getBlockAt(int x, int y, int z) { return new ConsoleBlock(this, x, y, z); }

    @Override
    public Block getBlockAt(Location location) {
        return this.getBlockAt(location.getBlockX(), location.getBlockY(), location.getBlockZ());
    }

    @Override
    public Chunk getChunkAt(Location location) { return () -> true; }

    @Override
    public Collection<Entity> getNearbyEntities(Location location, double x, double y, double z, Predicate<Entity> filter) {
        return this.entities.stream().filter(entity -> Math.abs(entity.location.getX() - location.getX()) <= x
                && Math.abs(entity.location.getY() - location.getY()) <= y
                && Math.abs(entity.location.getZ() - location.getZ()) <= z && filter.test(entity)).collect(Collectors.toList());
    }

    public ConsoleEntity spawn(String type, Location location) {
        final ConsoleEntity entity = type.equals("zombie") ? new ConsoleEntity.Zombie() : new ConsoleEntity.Cow();
        entity.location = location;
        return this.add(entity, type);
    }

    private <T extends ConsoleEntity> T add(T entity, String type) {
        entity.id = ++this.lastId;
        entity.type = type;
        this.entities.add(entity);
        return entity;
    }

    ConsoleEntity entity(int id) {
        return this.entities.stream().filter(entity -> entity.id == id).findFirst().orElseThrow();
    }

    ConsoleEntity.ConsoleArrow newestArrow() {
        ConsoleEntity.ConsoleArrow newest = null;
        for (ConsoleEntity entity : this.entities)
            if (entity instanceof ConsoleEntity.ConsoleArrow)
                newest = (ConsoleEntity.ConsoleArrow) entity;
        return newest;
    }

    /**
     * Prints the arrows spawned since the last call, once their damage and effect are set
     */
    void announceArrows() {
        for (ConsoleEntity entity : this.entities) {
            if (!(entity instanceof ConsoleEntity.ConsoleArrow) || ((ConsoleEntity.ConsoleArrow) entity).announced)
                continue;
            final ConsoleEntity.ConsoleArrow arrow = (ConsoleEntity.ConsoleArrow) entity;
            arrow.announced = true;
            this.server.out.println("arrow #" + arrow.id + " spawned at " + arrow.location + ", damage " + arrow.getDamage()
                    + (arrow.hasMetadata("turretArrow") ? ", effect " + arrow.getMetadata("turretArrow").get(0).asString() : ""));
        }
    }

    /**
     * Direction, speed and spread are ignored: the arrow only sits at a copy of the location with
     * no velocity, while Spigot launches it along the direction.
     */
    @Override
    public ConsoleEntity.ConsoleArrow spawnArrow(Location location, Vector direction, float speed, float spread) {
        final ConsoleEntity.ConsoleArrow arrow = new ConsoleEntity.ConsoleArrow();
        arrow.location = location.clone();
        return this.add(arrow, "arrow");
    }

    /**
     * Like the sound, effect and explosion calls below, this only prints a line; nothing is shown
     * or played to players as it would be on Spigot.
     */
    @Override
    public void spawnParticle(Particle particle, Location location, int count) {
        this.server.out.println(count + " " + particle + " particles at " + location);
    }

    @Override
    public void playSound(Location location, Sound sound, float volume, float pitch) {
        this.server.out.println("sound " + sound + " at " + location);
    }

    @Override
    public void playEffect(Location location, Effect effect, int data) {
        this.server.out.println("effect " + effect + " at " + location);
    }

    /**
     * Always returns true and breaks no blocks or entities, whereas a Spigot explosion damages
     * both and can return false when cancelled.
     */
    @Override
    public boolean createExplosion(Location location, float power) {
        this.server.out.println("explosion of power " + power + " at " + location);
        return true;
    }
}
