/*
 * Shared harness for the plugin tests: each test starts a console server over a fresh temporary
 * folder, feeds it command lines and ticks, and reads results back from the plugin, the players
 * and the saved turrets file. start must run before the other helpers, since server and plugin
 * stay null until then.
 */
package net.cydeno.turret;

import static java.nio.charset.StandardCharsets.UTF_8;

import console.ConsoleServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;

import net.cydeno.turret.base.Turret;

import org.bukkit.Location;
import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.io.TempDir;

/**
 * Runs TurretsPlugin in the console host, as its start does
 */
abstract class PluginTest {

    @TempDir
    File folder;
    /**
     * Collects everything the server prints, so tests can search it for log text.
     */
    final ByteArrayOutputStream output = new ByteArrayOutputStream();
    ConsoleServer server;
    TurretsPlugin plugin;

    File dataFile(String name) {
        final File file = new File(this.folder, "plugins/CydenoTurrets/" + name);
        // Creates only the parent folders, not the file, so callers can write to it or just check
        // whether it exists.
        file.getParentFile().mkdirs();
        return file;
    }

    /**
     * Starts the host; with replacements, the bundled config.yml is written first, each pair replaced in it
     */
    void start(String... replacements) throws Exception {
        if (replacements.length > 0) {
            String config = new String(this.getClass().getClassLoader().getResourceAsStream("config.yml").readAllBytes(), UTF_8);
            // Arguments come as target and replacement pairs, so their count must be even.
            for (int i = 0; i < replacements.length; i += 2)
                config = config.replace(replacements[i], replacements[i + 1]);
            // Written before the server is created, so the edited config is in place when the
            // plugin starts.
            Files.writeString(this.dataFile("config.yml").toPath(), config);
        }
        this.server = new ConsoleServer(this.folder, new PrintStream(this.output, true, UTF_8));
        this.plugin = (TurretsPlugin) this.server.start();
    }

    void lines(String... lines) {
        for (String line : lines)
            this.server.run(line);
    }

    void ticks(int ticks) {
        for (int i = 0; i < ticks; i++)
            this.server.tick();
    }

    String lang(String key) {
        return this.plugin.getLangConfiguration().getString(key);
    }

    Turret turretAt(int x, int y, int z) {
        return this.plugin.getTurretManager().getTurretFromLocation(new Location(this.server.getWorld(), x, y, z));
    }

    /**
     * alice places a head at 0 64 3, and the turret is built 5 ticks later
     */
    Turret build() {
        this.lines("place alice 0 64 3 PLAYER_HEAD");
        this.ticks(5);
        return this.turretAt(0, 64, 3);
    }

    YamlConfiguration saved() {
        // Reloads the file from disk on each call, so it shows only what the plugin has saved.
        return YamlConfiguration.loadConfiguration(this.plugin.getTurretsFile());
    }
}
