/*
 * Drives the plugin through console lines to check two player-facing paths: typing a name in chat
 * after choosing to add a player in the whitelist menu, and the update notice given when an op
 * joins.
 */
package net.cydeno.turret;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import console.ConsolePlayer;

import java.util.List;

import net.cydeno.turret.base.Turret;

import org.junit.jupiter.api.Test;

class PlayerListenerTest extends PluginTest {

    @Test
    void chatAfterAddPlayerWhitelistsTheName() throws Exception {
        this.start();
        final ConsolePlayer alice = this.server.join("alice", false);
        final ConsolePlayer bob = this.server.join("bob", false);
        final Turret turret = this.build();
        // Clicking 20 in the turret menu and then 49 leaves alice with no menu open, so her next
        // chat line is read as the name to add.
        this.lines("use alice 0 64 3", "click alice 20", "click alice 49");
        assertNull(alice.getOpenInventory());
        this.lines("chat alice Bob");
        // The tick lets any work the chat handling hands to the server run before the checks.
        this.ticks(1);

        // Typed as Bob, the name is expected to be stored, saved and announced in lower case.
        assertEquals(List.of("bob"), turret.getWhiteList());
        assertEquals(List.of("bob"), this.saved().getStringList("alice." + turret.getKeyName() + ".whitelist"));
        assertEquals(List.of(this.lang("TurretCreated"), this.lang("AddPlayer"), this.lang("PlayerAdded").replace("{player}", "bob")),
                alice.messages);
        assertTrue(bob.messages.isEmpty());
    }

    @Test
    void opsHearOfAnUpdateOnJoin() throws Exception {
        this.start();
        // Only the op, joining after the flag is set, is expected to get the notice, as the first
        // of two messages.
        this.plugin.hasUpdate = true;
        final ConsolePlayer admin = this.server.join("admin", true);
        final ConsolePlayer alice = this.server.join("alice", false);
        assertEquals(2, admin.messages.size());
        assertTrue(admin.messages.get(0).contains("a new version of the CydenoTurrets plugin has been released!"));
        assertTrue(alice.messages.isEmpty());
    }
}
