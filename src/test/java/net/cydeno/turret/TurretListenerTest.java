/*
 * Exercises the turret through the events a player causes in the console server: placing and
 * breaking blocks, using the turret, clicking its menus, shooting it and being hit by its arrows.
 * Each test builds one turret for alice at 0 64 3 and then checks the world, the turret object,
 * alice's messages and the saved turrets file. Menu clicks name the same 0-based indexes of the
 * top inventory that item reads.
 */
package net.cydeno.turret;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import console.ConsoleBlock;
import console.ConsoleEntity;
import console.ConsolePlayer;

import java.util.List;

import net.cydeno.api.inventory.CustomInventory;
import net.cydeno.turret.base.Turret;
import net.cydeno.turret.base.effect.ArrowEffect;
import net.cydeno.turret.base.mode.TurretAttackMode;
import net.cydeno.turret.base.upgrade.TurretUpgrade.UpgradeType;
import net.cydeno.turret.inventory.TurretInventory;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.PotionEffectType;
import org.junit.jupiter.api.Test;

class TurretListenerTest extends PluginTest {

    private ConsolePlayer alice;
    private Turret turret;

    private void startWithTurret(String... replacements) throws Exception {
        this.start(replacements);
        this.alice = this.server.join("alice", false);
        this.turret = this.build();
    }

    private ItemStack item(int slot) {
        return this.alice.getOpenInventory().getTopInventory().getItem(slot);
    }

    private String saved(String key) {
        // Keys are read under the owner's name and the turret's key name, as in
        // alice.<key>.location.
        return this.saved().getString("alice." + this.turret.getKeyName() + "." + key);
    }

    private double balance() {
        return this.plugin.getVaultManager().getVaultPlayer(this.alice).getBalance();
    }

    @Test
    void placedHeadBuildsTurretUpToTheLimit() throws Exception {
        // The pairs edit the bundled config: the limit drops to one turret, and the commented
        // texture line becomes active with the value abc.
        this.startWithTurret("TurretsLimit: 3", "TurretsLimit: 1", "# TurretTexture: \"\"", "TurretTexture: abc");
        assertEquals(Material.OAK_FENCE, this.server.getWorld().getBlockAt(0, 63, 3).getType());
        // The location is saved as the world name and coordinates joined by semicolons, the form
        // LocationUtil.locationToString writes.
        assertEquals("world;0.0;64.0;3.0", this.saved("location"));
        ConsoleBlock head = (ConsoleBlock) this.server.getWorld().getBlockAt(0, 64, 3).getState();
        // The head's profile arrives later, so the loop ticks and waits for up to 500 rounds of 10
        // ms until it is set.
        for (int i = 0; i < 500 && head.getProfile() == null; i++) {
            Thread.sleep(10L);
            this.ticks(1);
            head = (ConsoleBlock) this.server.getWorld().getBlockAt(0, 64, 3).getState();
        }
        assertEquals("abc", head.getProfile().getProperties().get("textures").iterator().next().getValue());

        this.lines("place alice 5 64 3 PLAYER_HEAD");
        this.ticks(5);
        // The second head goes over the limit of one: it is removed again, and only the refusal
        // message is added.
        assertEquals(List.of(this.lang("TurretCreated"), this.lang("MaxTurretsCreated")), this.alice.messages);
        assertEquals(Material.AIR, this.server.getWorld().getBlockAt(5, 64, 3).getType());
        assertEquals(1, this.plugin.getTurretManager().getTurretMap().get("alice").size());
    }

    @Test
    void ownersRightClickOpensTheMenu() throws Exception {
        this.startWithTurret();
        final ConsolePlayer bob = this.server.join("bob", false);
        // bob, who does not own the turret, gets no menu, while alice's use of the fence below the
        // head opens hers.
        this.lines("use bob 0 64 3", "use alice 0 63 3");
        assertNull(bob.getOpenInventory());
        // The open menu is recorded under alice's lower-case name.
        assertTrue(CustomInventory.getInventoryMap().get("alice") instanceof TurretInventory);
        // The stats item shows the base values: 20 health, 2.0 s attack speed and 2 damage.
        assertEquals(List.of("§7Health: §f20/20", "§7Attack speed: §f2.0 s", "§7Damage: §f2", "§eClick to upgrade"),
                this.item(24).getItemMeta().getLore());

        // A click in her own inventory, at the index of the Break button, is no click on the menu
        this.alice.inventory.setItem(21, new ItemStack(Material.ARROW));
        // Adding the top inventory's size makes the raw index pass the menu and reach her own slot
        // 21.
        this.lines("click alice " + (this.alice.getOpenInventory().getTopInventory().getSize() + 21));
        assertSame(this.turret, this.turretAt(0, 64, 3));
    }

    @Test
    void breakingTheStandOrTheBreakButtonRemovesTheTurret() throws Exception {
        this.startWithTurret();
        // Breaking the fence removes the turret, both of its blocks and its saved entry.
        this.lines("break alice 0 63 3");
        assertNull(this.turretAt(0, 64, 3));
        assertEquals(Material.AIR, this.server.getWorld().getBlockAt(0, 63, 3).getType());
        assertEquals(Material.AIR, this.server.getWorld().getBlockAt(0, 64, 3).getType());
        assertNull(this.saved("location"));

        this.turret = this.build();
        // 21 is the Break button; pressing it also closes the menu and ends with the TurretBroken
        // message.
        this.lines("use alice 0 64 3", "click alice 21");
        assertNull(this.turretAt(0, 64, 3));
        assertNull(this.alice.getOpenInventory());
        assertEquals(this.lang("TurretBroken"), this.alice.messages.get(this.alice.messages.size() - 1));
    }

    @Test
    void turretArrowGivesItsEffect() throws Exception {
        this.startWithTurret();
        this.turret.setArrowEffect(ArrowEffect.byName("poison"));
        final ConsoleEntity zombie = this.server.getWorld().spawn("zombie", new Location(this.server.getWorld(), 3, 64, 3));
        // Twenty ticks let the turret fire at the zombie, and the hit line then lands that arrow.
        this.ticks(20);
        this.lines("hit " + zombie.getId());
        assertSame(PotionEffectType.POISON, zombie.effects.get(0).getType());
        assertEquals(100, zombie.effects.get(0).getDuration());
    }

    @Test
    void arrowsBringTheTurretDownAndItExplodes() throws Exception {
        this.startWithTurret();
        for (int i = 0; i < 9; i++)
            this.lines("shoot alice 0 64 3");
        // Nine arrows leave 2 of the 20 health, so each one takes 2: 20 - 9 × 2 = 2.
        assertEquals("2", this.saved("health"));
        this.lines("shoot alice 0 64 3");
        // The tenth arrow brings health to 0, removes the turret and sets off an explosion, whose
        // power the console server prints.
        assertNull(this.turretAt(0, 64, 3));
        assertEquals(this.lang("TurretExploded"), this.alice.messages.get(1));
        assertTrue(this.output.toString().contains("explosion of power 21.0"));
    }

    @Test
    void modeButtonCyclesAndSaves() throws Exception {
        this.startWithTurret();
        this.lines("use alice 0 64 3");
        // Each click moves on to the next mode, starting from ALL and wrapping back to it after
        // NONE.
        for (TurretAttackMode mode : List.of(TurretAttackMode.ONLY_MOBS, TurretAttackMode.ONLY_MONSTERS,
                TurretAttackMode.ONLY_PLAYERS, TurretAttackMode.NONE, TurretAttackMode.ALL)) {
            this.lines("click alice 15");
            assertSame(mode, this.turret.getAttackMode());
            // The saved mode is the numeric mode id, and the button's material follows the mode.
            assertEquals(String.valueOf(mode.getModeId()), this.saved("mode"));
            assertEquals(mode.getMaterial(), this.item(15).getType());
        }
    }

    @Test
    void ammoIsBoughtUpToTheMaximum() throws Exception {
        this.startWithTurret();
        // 11 is the ammo button; with 150 to spend, three clicks end at 32 arrows with 50 left and
        // a single NoEnoughMoney message.
        this.lines("money alice 150", "use alice 0 64 3", "click alice 11", "click alice 11", "click alice 11");
        assertEquals(32, this.turret.getArrowCount());
        assertEquals(50.0, this.balance());
        this.turret.setArrowCount(256);
        // At 256 arrows the purchase is refused with MaxAmmo, and the count stays.
        this.lines("click alice 11");
        assertEquals(List.of(this.lang("TurretCreated"), this.lang("NoEnoughMoney"), this.lang("MaxAmmo")), this.alice.messages);
        assertEquals(256, this.turret.getArrowCount());
    }

    @Test
    void upgradeIsPaidAtTheCurrentLevelUpToTheTop() throws Exception {
        this.startWithTurret();
        // 24 opens the upgrade menu and 14 buys a health step: 500 is taken, and health goes from
        // 20 to 30.
        this.lines("money alice 3500", "use alice 0 64 3", "click alice 24", "click alice 14");
        assertEquals(3000.0, this.balance());
        assertEquals(30, this.turret.getHealth());
        // The next three clicks spend the remaining 3000 and take health to 50 at level 4;
        // MaxImprovement being message 1 shows that no click was refused for money.
        this.lines("click alice 14", "click alice 14", "click alice 14");
        assertEquals(0.0, this.balance());
        assertEquals(50, this.turret.getHealth());
        assertEquals(4, this.turret.getCurrentUpgrade().getUpgradeLevel(UpgradeType.HEALTH));
        assertEquals("4", this.saved("improvements.health"));
        assertEquals(this.lang("MaxImprovement"), this.alice.messages.get(1));
        // At the top level the button turns into an enchanted golden apple.
        assertEquals(Material.ENCHANTED_GOLDEN_APPLE, this.item(14).getType());
    }

    @Test
    void arrowEffectIsBoughtThenSelected() throws Exception {
        this.startWithTurret();
        final ArrowEffect effect = ArrowEffect.ARROW_EFFECT_MAP.values().iterator().next();
        // 24 then 22 open the effects menu; the first click on 10 buys the first listed effect for
        // exactly its cost without making it active.
        this.lines("money alice " + effect.getCost(), "use alice 0 64 3", "click alice 24", "click alice 22", "click alice 10");
        assertEquals(List.of(effect), this.turret.getAviableArrowEffects());
        assertNull(this.turret.getArrowEffect());
        assertEquals(0.0, this.balance());

        // A second click on an owned effect selects it, and its lower-case name is saved.
        this.lines("click alice 10");
        assertSame(effect, this.turret.getArrowEffect());
        assertEquals(effect.getName().toLowerCase(), this.saved("activeEffect"));
        assertEquals(this.plugin.getLangConfiguration().getStringList("Gui.ArrowEffects.EnabledLore"),
                this.item(10).getItemMeta().getLore());
    }

    @Test
    void whitelistMenuPagesAndRemoves() throws Exception {
        this.startWithTurret();
        this.lines("use alice 0 64 3", "click alice 20");
        // With an empty whitelist, index 22 holds the placeholder item.
        assertEquals(this.lang("Gui.Whitelist.Empty.Name"), this.item(22).getItemMeta().getDisplayName());

        for (int i = 0; i < 29; i++)
            this.turret.addPlayerToWhitelist("p" + i);
        // 45 and then 20 open the whitelist again, so it is drawn with the 29 names, and 51 moves
        // to the next page.
        this.lines("click alice 45", "click alice 20", "click alice 51");
        // A page holds 28 names, so p28, the 29th, is alone on page two at index 10, and index 11
        // stays empty.
        assertEquals("§fp28", this.item(10).getItemMeta().getDisplayName());
        assertNull(this.item(11));
        // A left click on a name keeps it; only a right click removes it, leaving 28 saved names.
        this.lines("click alice 10");
        assertTrue(this.turret.getWhiteList().contains("p28"));
        this.lines("click alice 10 right");
        assertFalse(this.turret.getWhiteList().contains("p28"));
        assertEquals(28, this.saved().getStringList("alice." + this.turret.getKeyName() + ".whitelist").size());
    }

    @Test
    void showDistanceDrawsTheRadius() throws Exception {
        this.startWithTurret();
        this.lines("use alice 0 64 3", "click alice 12");
        assertNull(this.alice.getOpenInventory());
        assertEquals(90, this.alice.particles.size());
        // 12 closes the menu and draws 90 particles, each 6 blocks across the ground from the
        // head's block centre at x 0.5, z 3.5.
        for (Location location : this.alice.particles)
            assertEquals(6.0, Math.hypot(location.getX() - 0.5, location.getZ() - 3.5), 1e-9);
    }
}
