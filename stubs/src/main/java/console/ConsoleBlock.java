// Stand-in host for the Spigot server: a block of the world, and its state (a skull's state holds its profile).
package console;

import com.mojang.authlib.GameProfile;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.block.Skull;

public class ConsoleBlock implements Block, Skull {

    private final ConsoleWorld world;
    private final int x;
    private final int y;
    private final int z;
    private GameProfile profile;

    ConsoleBlock(ConsoleWorld world, int x, int y, int z) {
        this.world = world;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    private String key() { return this.x + "," + this.y + "," + this.z; }

    @Override
    public Material getType() { return this.world.blocks.getOrDefault(this.key(), Material.AIR); }

    @Override
    public void setType(Material type) {
        this.world.profiles.remove(this.key());
        if (type == Material.AIR)
            this.world.blocks.remove(this.key());
        else
            this.world.blocks.put(this.key(), type);
    }

    @Override
    public ConsoleBlock getState() {
        final ConsoleBlock state = new ConsoleBlock(this.world, this.x, this.y, this.z);
        state.profile = this.world.profiles.get(this.key());
        return state;
    }

    /**
     * Writes the state's profile to its block
     */
    @Override
    public boolean update() {
        if (this.profile != null)
            this.world.profiles.put(this.key(), this.profile);
        // True even if the type changed since getState; Spigot's update() then returns false
        // without writing.
        return true;
    }

    public GameProfile getProfile() { return this.profile; }

    /**
     * Offsets y only; Spigot also applies the face's x and z.
     */
    @Override
    public Block getRelative(BlockFace face) { return this.world.getBlockAt(this.x, this.y + face.getModY(), this.z); }

    @Override
    public Location getLocation() { return new Location(this.world, this.x, this.y, this.z); }
}
