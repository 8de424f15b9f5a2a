// Stand-in for the Paper server API (see README).
package org.bukkit.command;

import java.util.List;

public interface TabCompleter {
    /** A null answer makes the server offer the online players' names. */
    List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args);
}
