/*
 * Handles /manhunt join <host>: the caller is added to the queue hosted by the named player.
 */
package fr.zalsalio.mmanhunt.commands.subcommands;

import fr.zalsalio.mmanhunt.MManHunt;
import fr.zalsalio.mmanhunt.commands.ManhuntSubCommand;
import fr.zalsalio.mmanhunt.host.HostQueue;
import fr.zalsalio.mmanhunt.language.LanguageManager;
import fr.zalsalio.mmanhunt.manager.HostManager;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public class JoinSubCommand implements ManhuntSubCommand {
    @Override
    public void execute(Player player, String[] args) {
        // Without a host name the caller gets the join usage message.
        if (args.length < 2) {
            player.sendMessage(LanguageManager.getInstance().get("manhunt.commands.usage_join", player));
            return;
        }

        // args[1] is the host's name; Bukkit.getPlayer looks up online players only, so an offline
        // host gives player_not_found.
        Player hostPlayer = Bukkit.getPlayer(args[1]);
        if (hostPlayer == null) {
            player.sendMessage(LanguageManager.getInstance().get("manhunt.commands.player_not_found", player));
            return;
        }

        HostManager hostManager = MManHunt.getInstance().getHostManager();
        // The named player must host a queue; being a member of one is not enough.
        HostQueue queue = hostManager.getHostByHost(hostPlayer);

        if (queue == null) {
            player.sendMessage(LanguageManager.getInstance().get("manhunt.commands.player_not_hosting", player));
            return;
        }

        queue.join(player);
    }
}
