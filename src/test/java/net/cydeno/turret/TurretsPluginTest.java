/*
 * Checks the plugin's start-up and its turret command: the files written to the data folder, the
 * choice of language file, turrets read back from turrets.yml with their saved state, and the
 * list, help, permission and delete answers of the command.
 */
package net.cydeno.turret;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import console.ConsolePlayer;

import java.nio.file.Files;
import java.util.List;

import net.cydeno.turret.base.Turret;
import net.cydeno.turret.base.effect.ArrowEffect;
import net.cydeno.turret.base.mode.TurretAttackMode;
import net.cydeno.turret.base.upgrade.TurretUpgrade.UpgradeType;

import org.bukkit.Location;
import org.junit.jupiter.api.Test;

class TurretsPluginTest extends PluginTest {

    @Test
    void startSavesFilesAndAnswersTurret() throws Exception {
        this.start();
        for (String name : List.of("config.yml", "turrets.yml", "lang/lang_en.yml", "lang/lang_ru.yml", "lang/lang_ua.yml", "lang/lang_tr.yml"))
            assertTrue(this.dataFile(name).exists(), name);
        assertTrue(this.dataFile("lang/lang_tr.yml").length() > 0);
        // A capitalised name is found too, while the other tests pass lower case.
        assertNotNull(ArrowEffect.byName("Poison"));

        final ConsolePlayer alice = this.server.join("alice", false);
        this.lines("cmd alice turret");
        // With no turrets, the bare command answers with the single no-turrets line.
        assertEquals(List.of("§cYou have no turrets."), alice.messages);
    }

    @Test
    void langChoosesTheTexts() throws Exception {
        // dataFile only makes the folders, so lang_en.yml itself is not written here.
        this.dataFile("lang/lang_en.yml"); // the lang folder of an older start is there, without lang_ru.yml
        this.start("Lang: en", "Lang: ru");
        // lang_ru.yml is expected to be written into the existing folder, and its text used.
        assertEquals("§cУ вас нет турелей.", this.lang("NoTurrets"));
    }

    @Test
    void unknownLangFallsBackToEnglish() throws Exception {
        this.start("Lang: en", "Lang: xx");
        assertEquals("§cYou have no turrets.", this.lang("NoTurrets"));
        // An unknown code prints a notice and falls back to the English texts.
        assertTrue(this.output.toString().contains("lang_xx.yml does not exists"));
    }

    /**
     * Two turrets of alice's, in turrets.yml before the start
     */
    private void startWithTurrets() throws Exception {
        // mode 2 is read as ONLY_MONSTERS; the improvements hold levels, which the checks below
        // turn into values.
        Files.writeString(this.dataFile("turrets.yml").toPath(), String.join("\n",
                "alice:",
                "  first: {health: 15, mode: 2, whitelist: [bob], location: 'world;0.0;64.0;3.0', ammos: 40,",
                "    improvements: {health: 2, distance: 3, arrowdamage: 4, attackspeed: 2}}",
                "  second: {health: 20, mode: 0, whitelist: [], location: 'world;30.0;64.0;3.0', ammos: 16,",
                "    improvements: {health: 1, distance: 1, arrowdamage: 1, attackspeed: 1}}"));
        this.start();
    }

    @Test
    void turretsComeBackWithTheirState() throws Exception {
        this.startWithTurrets();
        // Point 5 64 5 is about 5.4 blocks from first at 0 64 3, inside its level-3 distance of
        // 10, and about 25 blocks from second.
        final Turret turret = this.plugin.getTurretManager().locationToTurretInDistance(new Location(this.server.getWorld(), 5, 64, 5));
        assertEquals("first", turret.getKeyName());
        assertEquals(15, turret.getHealth());
        assertEquals(TurretAttackMode.ONLY_MONSTERS, turret.getAttackMode());
        assertEquals(List.of("bob"), turret.getWhiteList());
        assertEquals(40, turret.getArrowCount());
        assertEquals(3.0, turret.getLocation().getZ());
        assertEquals(2, turret.getCurrentUpgrade().getUpgradeLevel(UpgradeType.HEALTH));
        // Distance level 3 yields 10, and attack speed level 2 yields 30.
        assertEquals(10, turret.getCurrentUpgrade().getUpgradeValue(UpgradeType.DISTANCE));
        assertEquals(4, turret.getCurrentUpgrade().getUpgradeLevel(UpgradeType.ARROWDAMAGE));
        assertEquals(30, turret.getCurrentUpgrade().getUpgradeValue(UpgradeType.ATTACKSPEED));
        // Point 15 64 3 is 15 blocks from each turret, beyond first's 10 and beyond second's
        // level-1 range, so no turret covers it.
        assertNull(this.plugin.getTurretManager().locationToTurretInDistance(new Location(this.server.getWorld(), 15, 64, 3)));
    }

    @Test
    void turretCommandListsAndExplains() throws Exception {
        this.startWithTurrets();
        final ConsolePlayer alice = this.server.join("alice", false);
        final ConsolePlayer carol = this.server.join("carol", false);
        // carol is denied turret.command and gets only the permission message.
        carol.permissions.put("turret.command", false);
        this.lines("cmd alice turret", "cmd alice turret what", "cmd carol turret");

        final Turret first = this.plugin.getTurretManager().getTurretFromPlayer(alice, 1);
        // Which stored turret becomes #1 is not fixed, so the expected line accepts either x
        // coordinate.
        assertTrue(alice.messages.contains("§eTurret §6#1 §eat §6" + (first.getKeyName().equals("first") ? "0" : "30") + ", 64, 3"));
        assertEquals(3, alice.messages.size());
        // The help for the unknown sub-command what is the third and last message.
        assertEquals(this.lang("TurretCommandHelp"), alice.messages.get(2));
        assertEquals(List.of("§cYou do not have permissions!"), carol.messages);
    }

    @Test
    void turretDeleteRemovesById() throws Exception {
        this.startWithTurrets();
        final ConsolePlayer alice = this.server.join("alice", false);
        final Turret first = this.plugin.getTurretManager().getTurretFromPlayer(alice, 1);
        // delete, del and remove are all accepted: a non-number id and a missing #3 are refused,
        // and then #1 is broken.
        this.lines("cmd alice turret delete one", "cmd alice turret del 3", "cmd alice turret remove 1");

        assertEquals(List.of("§cone is not a number!", "§cYou have no turret #3.", "§eYou have broken your turret."), alice.messages);
        assertFalse(this.plugin.getTurretManager().getTurretMap().get("alice").contains(first));
        // The deleted turret leaves the saved file, and alice keeps one entry there.
        assertFalse(this.saved().isSet("alice." + first.getKeyName()));
        assertEquals(1, this.saved().getConfigurationSection("alice").getKeys(false).size());
    }
}
