// Stand-in for the Paper server API (see README).
package org.bukkit.command;

public interface CommandExecutor {
    /** A false answer makes the server send the command's usage. */
    boolean onCommand(CommandSender sender, Command command, String label, String[] args);
}
