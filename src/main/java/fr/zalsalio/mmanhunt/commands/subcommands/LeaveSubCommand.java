/*
 * Finds the queue the caller is in through getHostByPlayer and asks it to remove them.
 */
package fr.zalsalio.mmanhunt.commands.subcommands;

import fr.zalsalio.mmanhunt.MManHunt;
import fr.zalsalio.mmanhunt.commands.ManhuntSubCommand;
import fr.zalsalio.mmanhunt.host.HostQueue;
import fr.zalsalio.mmanhunt.language.LanguageManager;
import fr.zalsalio.mmanhunt.manager.HostManager;

import org.bukkit.entity.Player;

public class LeaveSubCommand implements ManhuntSubCommand {
    @Override
    public void execute(Player player, String[] args) {
        HostManager hostManager = MManHunt.getInstance().getHostManager();
        HostQueue queue = hostManager.getHostByPlayer(player);

        // A caller in no queue gets not_in_game and nothing else happens.
        if (queue == null) {
            player.sendMessage(LanguageManager.getInstance().get(
                    "manhunt.messages.not_in_game", player
            ));
            return;
        }

        queue.leave(player);
    }
}
