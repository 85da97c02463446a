/*
 * Enumerates the targeting modes a turret can be set to, each pairing a numeric id with a display
 * name and a music disc used as its menu icon. Display names are read from the plugin's language
 * configuration when the enum class initialises, so the plugin instance and its language file must
 * be loaded before any constant is first touched.
 */
package net.cydeno.turret.base.mode;

import java.util.Arrays;

import lombok.Getter;

import net.cydeno.turret.TurretsPlugin;

import org.bukkit.Material;

@Getter
public enum TurretAttackMode {

    ALL(0, TurretsPlugin.getInstance().getLangConfiguration().getString("Modes.ALL"),
            Material.MUSIC_DISC_13),
    ONLY_MOBS(1, TurretsPlugin.getInstance().getLangConfiguration().getString("Modes.ONLY_MOBS"),
            Material.MUSIC_DISC_CAT),

    ONLY_MONSTERS(2, TurretsPlugin.getInstance().getLangConfiguration().getString("Modes.ONLY_MONSTERS"),
            Material.MUSIC_DISC_BLOCKS),

    ONLY_PLAYERS(3, TurretsPlugin.getInstance().getLangConfiguration().getString("Modes.ONLY_PLAYERS"),
            Material.MUSIC_DISC_CHIRP),

    NONE(4, TurretsPlugin.getInstance().getLangConfiguration().getString("Modes.NONE"),
            Material.MUSIC_DISC_11)
    ;

    private final int modeId;
    private final String displayName;
    private final Material material;

    TurretAttackMode(int modeId, String displayName, Material material) {
        this.modeId = modeId;
        this.displayName = displayName;
        this.material = material;
    }

    /**
     * Finds a mode by id with a linear scan over all constants; an unknown id such as 7 or -1
     * falls back to ALL instead of returning null.
     */
    public static TurretAttackMode getAttackMode(int modeId) {
        return Arrays.stream(TurretAttackMode.values()).filter(turretAttackMode -> turretAttackMode.getModeId() == modeId)
                .findFirst().orElse(TurretAttackMode.ALL);
    }

}
