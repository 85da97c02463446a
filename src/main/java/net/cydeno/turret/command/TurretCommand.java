/*
 * Handles the turret command for players: with no arguments it lists each of the sender's turrets
 * with location and id, and with a removal alias plus a numeric id it deletes that turret. Turrets
 * are looked up in the manager's map keyed by the lower-cased player name, and replies come from
 * the language configuration, several with a fallback text when the key is missing.
 */
package net.cydeno.turret.command;

import net.cydeno.api.util.LocationUtil;
import net.cydeno.turret.TurretsPlugin;
import net.cydeno.turret.base.Turret;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class TurretCommand implements CommandExecutor {
    @Override
    public boolean onCommand(CommandSender commandSender, Command command, String label, String[] args) {
        // Non-player senders get no reply; returning true keeps Bukkit from printing the usage
        // message.
        if (!(commandSender instanceof Player)) return true;
        if (!commandSender.hasPermission("turret.command")) {
            commandSender.sendMessage(ChatColor.RED + "You do not have permissions!");
            return true;
        }
        final Player player = (Player) commandSender;
        // Players without an entry in the map stop here, and the later map lookups in both listing
        // branches rely on this check having passed.
        if (!TurretsPlugin.getInstance().getTurretManager().getTurretMap().containsKey(player.getName().toLowerCase())) {
            commandSender.sendMessage(TurretsPlugin.getInstance().getLangConfiguration().getString("NoTurrets"));
            return true;
        }

        if (args.length == 0) {
            for (Turret turret : TurretsPlugin.getInstance().getTurretManager().getTurretMap().get(player.getName().toLowerCase())) {
                commandSender.sendMessage(TurretsPlugin.getInstance().getLangConfiguration().getString("TurretsInfo").
                        replace("{location}", LocationUtil.xyzLocationToString(turret.getLocation()))
                        .replace("{id}", String.valueOf(TurretsPlugin.getInstance().getTurretManager().getTurretId(player, turret))));
            }
            return true;
        }

        // A lone argument, e.g. "/turret remove" with no id, reaches this point and gets the help
        // message.
        if (args.length < 2) {
            commandSender.sendMessage(TurretsPlugin.getInstance().getLangConfiguration().getString("TurretCommandHelp", "ERROR, MESSAGE NOT FOUND. CONTACT TO ADMIN"));
            return true;
        }

        // Four aliases share the removal path; any other first word falls to the default listing.
        switch (args[0]) {
            case "delete":
            case "del":
            case "rem":
            case "remove":
                int id;
                try {
                    // Text such as "abc" fails to parse and is echoed back through the {arg}
                    // placeholder.
                    id = Integer.parseInt(args[1]);
                } catch (Exception exception) {
                    commandSender.sendMessage(TurretsPlugin.getInstance().getLangConfiguration().getString("NumberError", "ERROR, MESSAGE NOT FOUND. CONTACT TO ADMIN").replace("{arg}", args[1]));
                    return true;
                }

                // A null result means the id does not match one of this player's turrets, reported
                // with the raw argument.
                final Turret turret = TurretsPlugin.getInstance().getTurretManager().getTurretFromPlayer(player, id);
                if (turret == null) {
                    commandSender.sendMessage(TurretsPlugin.getInstance().getLangConfiguration().getString("TurretNoFound",
                            "ERROR, MESSAGE NOT FOUND. CONTACT TO ADMIN").replace("{id}", args[1]));
                    return true;
                }

                // Removal itself is delegated to the turret; the command sends no confirmation of
                // its own.
                turret.remove(player, false);
                break;
            default:
                // Lists turrets like the no-argument case, but fills only {location}, so any {id}
                // placeholder is left unreplaced.
                for (Turret loopTurret : TurretsPlugin.getInstance().getTurretManager().getTurretMap().get(player.getName().toLowerCase())) {
                    commandSender.sendMessage(TurretsPlugin.getInstance().getLangConfiguration().getString("TurretsInfo").
                            replace("{location}", LocationUtil.xyzLocationToString(loopTurret.getLocation())));
                }
                break;
        }

        return true;
    }
}
