/*
 * Creates a new host queue for the caller unless they already host one, then confirms it to them.
 */
package fr.zalsalio.mmanhunt.commands.subcommands;

import fr.zalsalio.mmanhunt.MManHunt;
import fr.zalsalio.mmanhunt.commands.ManhuntSubCommand;
import fr.zalsalio.mmanhunt.language.LanguageManager;
import fr.zalsalio.mmanhunt.manager.HostManager;

import org.bukkit.entity.Player;

public class HostSubCommand implements ManhuntSubCommand {
    @Override
    public void execute(Player player, String[] args) {
        HostManager hostManager = MManHunt.getInstance().getHostManager();

        // Only an existing hosted queue blocks this; membership in someone else's queue is not
        // checked here.
        if (hostManager.getHostByHost(player) != null) {
            player.sendMessage(LanguageManager.getInstance().get("manhunt.commands.already_hosting", player));
            return;
        }

        hostManager.createHost(player);
        player.sendMessage(LanguageManager.getInstance().get("manhunt.commands.host_created", player));
    }
}
