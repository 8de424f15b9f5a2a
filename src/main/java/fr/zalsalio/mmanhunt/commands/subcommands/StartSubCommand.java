/*
 * Starts the queue the caller hosts, refusing when the caller hosts none or the queue holds no
 * players.
 */
package fr.zalsalio.mmanhunt.commands.subcommands;

import fr.zalsalio.mmanhunt.MManHunt;
import fr.zalsalio.mmanhunt.commands.ManhuntSubCommand;
import fr.zalsalio.mmanhunt.host.HostQueue;
import fr.zalsalio.mmanhunt.language.LanguageManager;
import fr.zalsalio.mmanhunt.manager.HostManager;

import org.bukkit.entity.Player;

public class StartSubCommand implements ManhuntSubCommand {
    @Override
    public void execute(Player player, String[] args) {
        HostManager hostManager = MManHunt.getInstance().getHostManager();
        HostQueue queue = hostManager.getHostByHost(player);

        if (queue == null) {
            player.sendMessage(LanguageManager.getInstance().get("manhunt.commands.not_hosting", player));
            return;
        }

        // Checked before start, so this path never starts a queue whose player list is empty.
        if (queue.getPlayers().isEmpty()) {
            player.sendMessage(LanguageManager.getInstance().get("manhunt.commands.no_players", player));
            return;
        }

        queue.start();
    }
}
