/*
 * Dispatches /manhunt to one registered sub-command chosen by its first argument, matched
 * case-insensitively. Only players are served; any other sender gets false, which makes the server
 * print the command's usage text. An empty argument list or an unknown name gets a fixed French
 * error message; otherwise the whole args array, name included, is passed to the sub-command.
 */
package fr.zalsalio.mmanhunt.commands;

import fr.zalsalio.mmanhunt.commands.subcommands.DeleteSubCommand;
import fr.zalsalio.mmanhunt.commands.subcommands.GuiSubCommand;
import fr.zalsalio.mmanhunt.commands.subcommands.HostSubCommand;
import fr.zalsalio.mmanhunt.commands.subcommands.JoinSubCommand;
import fr.zalsalio.mmanhunt.commands.subcommands.LeaveSubCommand;
import fr.zalsalio.mmanhunt.commands.subcommands.StartSubCommand;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class ManhuntCMD implements CommandExecutor {

    /**
     * Keys are lower-case names, and getSubCommands hands out this same map rather than a copy.
     */
    private final Map<String, ManhuntSubCommand> subCommands = new HashMap<>();

    public ManhuntCMD() {
        subCommands.put("host", new HostSubCommand());
        subCommands.put("join", new JoinSubCommand());
        subCommands.put("start", new StartSubCommand());
        subCommands.put("leave", new LeaveSubCommand());
        subCommands.put("gui", new GuiSubCommand());
        subCommands.put("delete", new DeleteSubCommand());
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (!(sender instanceof Player player)) return false;
        if (args.length == 0) {
            player.sendMessage("§cUtilisation: /manhunt <host|join|leave|delete|start|gui>");
            return true;
        }
        // Lower-casing lets "JOIN" or "Join" reach the join entry.
        ManhuntSubCommand subCommand = subCommands.get(args[0].toLowerCase());
        if (subCommand == null) {
            player.sendMessage("§cSous-commande inconnue.");
            return true;
        }
        subCommand.execute(player, args);
        return true;
    }

    public Map<String, ManhuntSubCommand> getSubCommands() {
        return subCommands;
    }
}
