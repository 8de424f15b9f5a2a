/*
 * Deletes the queue the caller belongs to, but only when the caller is that queue's host.
 */
package fr.zalsalio.mmanhunt.commands.subcommands;

import fr.zalsalio.mmanhunt.MManHunt;
import fr.zalsalio.mmanhunt.commands.ManhuntSubCommand;
import fr.zalsalio.mmanhunt.host.HostQueue;
import fr.zalsalio.mmanhunt.language.LanguageManager;
import fr.zalsalio.mmanhunt.manager.HostManager;

import org.bukkit.entity.Player;

public class DeleteSubCommand implements ManhuntSubCommand {

    @Override
    public void execute(Player player, String[] args) {
        HostManager hostManager = MManHunt.getInstance().getHostManager();
        HostQueue queue = hostManager.getHostByPlayer(player);

        // A caller in no queue is told so and nothing changes.
        if (queue == null) {
            player.sendMessage(LanguageManager.getInstance().get(
                    "manhunt.messages.not_in_game", player
            ));
            return;
        }

        // A member who is not the host gets no message, and the queue is left as it is.
        if (!queue.isHost(player)) {
            return;
        }

        queue.delete();
    }
}
