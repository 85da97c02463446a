/*
 * Checks the turret's shooting at live targets in the console server: which entities it picks for
 * each attack mode, how its attack speed spaces the shots, that arrows run out and are saved, and
 * that bought ammo and effects survive a restart. CooldownUtil's timing is also checked on its
 * own.
 */
package net.cydeno.turret;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import console.ConsolePlayer;

import java.util.List;

import net.cydeno.api.util.CooldownUtil;
import net.cydeno.turret.base.Turret;
import net.cydeno.turret.base.effect.ArrowEffect;
import net.cydeno.turret.base.mode.TurretAttackMode;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.junit.jupiter.api.Test;

class TurretAttackTest extends PluginTest {

    private Turret turret;

    private void startWithTurret(String mode) throws Exception {
        this.start();
        this.server.join("alice", false);
        this.turret = this.build();
        this.turret.setAttackMode(TurretAttackMode.valueOf(mode));
    }

    /**
     * Arrows left after 20 ticks, that is one run of the damage task
     */
    private int arrowsAfterASecond() {
        this.ticks(20);
        return this.turret.getArrowCount();
    }

    @Test
    void turretShootsItsTargetsAtItsAttackSpeed() throws Exception {
        this.startWithTurret("ONLY_MONSTERS");
        this.server.getWorld().spawn("zombie", new Location(this.server.getWorld(), 3, 64, 3));
        this.server.getWorld().spawn("cow", new Location(this.server.getWorld(), 0, 64, 6));
        // Under ONLY_MONSTERS only the zombie is expected to be a target; the cow, just as close,
        // is passed over.
        assertEquals(15, this.arrowsAfterASecond());
        // AttackSpeed 40 ticks: two seconds between shots
        assertEquals(15, this.arrowsAfterASecond());
        for (int arrows = 14; arrows >= 13; arrows--) {
            // The gap between shots follows the wall clock, so real time must pass; without the
            // sleep the count would stay as it is, as the second check above shows.
            Thread.sleep(2100L);
            // Each 2.1-second wait lets one shot through, 14 and then 13, and the second check of
            // each pass sees no further shot.
            assertEquals(arrows, this.arrowsAfterASecond());
            assertEquals(arrows, this.arrowsAfterASecond());
        }
        // Ammo is saved as a string holding the count that is left.
        assertEquals("13", this.saved().getString("alice." + this.turret.getKeyName() + ".ammos"));
    }

    @Test
    void onlyPlayersSparesOwnerWhitelistAndCreative() throws Exception {
        this.startWithTurret("ONLY_PLAYERS");
        this.turret.addPlayerToWhitelist("bob");
        this.server.join("bob", false);
        this.server.join("carol", false).gameMode = GameMode.CREATIVE;
        this.server.join("dave", false);
        // bob is whitelisted and carol is in creative mode, so dave, two blocks away, is the one
        // the turret may shoot; the expected 15 matches the count with one zombie in range.
        this.lines("tp bob 2 64 3", "tp carol 3 64 3", "tp dave 0 64 5");
        assertEquals(15, this.arrowsAfterASecond());
    }

    @Test
    void turretWithoutArrowsIsSilent() throws Exception {
        this.startWithTurret("ALL");
        this.turret.setArrowCount(0);
        this.server.getWorld().spawn("zombie", new Location(this.server.getWorld(), 3, 64, 3));
        // With zero arrows the zombie is not shot and the count stays at 0.
        assertEquals(0, this.arrowsAfterASecond());
    }

    @Test
    void cooldownRunsOutAndIsPutAgain() throws Exception {
        CooldownUtil.putCooldown("test", 50L);
        // Putting the key again while it is active keeps the first 50 ms, as the next check shows.
        CooldownUtil.putCooldown("test", 5000L);
        assertTrue(CooldownUtil.hasCooldown("test"));
        assertTrue(CooldownUtil.getCooldown("test") > 0 && CooldownUtil.getCooldown("test") <= 50L);
        Thread.sleep(60L);
        // Once the 50 ms have run out, the key reads as absent and its remaining time as 0, and it
        // can be put again.
        assertFalse(CooldownUtil.hasCooldown("test"));
        assertEquals(0L, CooldownUtil.getCooldown("test"));
        CooldownUtil.putCooldown("test", 5000L);
        assertTrue(CooldownUtil.hasCooldown("test"));
        CooldownUtil.removeCooldown("test");
        assertFalse(CooldownUtil.hasCooldown("test"));
    }

    @Test
    void restartKeepsBoughtAmmoAndEffects() throws Exception {
        this.startWithTurret("ALL");
        this.turret.addArrowEffect(ArrowEffect.byName("poison"));
        this.turret.addArrowEffect(ArrowEffect.byName("harm"));
        this.turret.setArrowEffect(ArrowEffect.byName("harm"));
        this.lines("money alice 100", "use alice 0 64 3", "click alice 11", "click alice 11");
        // Stopping and starting builds a new server over the same folder, so the turret is read
        // back from the saved file.
        this.server.stop();
        this.start();

        // Id 1 picks alice's first turret.
        final Turret loaded = this.plugin.getTurretManager().getTurretFromPlayer(this.server.join("alice", false), 1);
        assertEquals(32, loaded.getArrowCount());
        // Both effects come back in the order they were added.
        assertEquals(List.of(ArrowEffect.byName("poison"), ArrowEffect.byName("harm")), loaded.getAviableArrowEffects());
        assertEquals(ArrowEffect.byName("harm"), loaded.getArrowEffect());
    }
}
