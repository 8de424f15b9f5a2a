package fr.zalsalio.mmanhunt.commands;

import java.util.List;
import java.util.stream.Collectors;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;

/**
 * Completes the sub-command names of /manhunt from the executor's own map.
 */
public class ManhuntTabCompleter implements TabCompleter {

    private final ManhuntCMD manhuntCMD;

    public ManhuntTabCompleter(ManhuntCMD manhuntCMD) {
        this.manhuntCMD = manhuntCMD;
    }

    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args) {
        // Later arguments get null, so the server offers the online player names (the host after
        // join).
        if (args.length != 1) return null;
        String typed = args[0].toLowerCase();
        return manhuntCMD.getSubCommands().keySet().stream()
                .filter(name -> name.startsWith(typed))
                .sorted()
                .collect(Collectors.toList());
    }
}
