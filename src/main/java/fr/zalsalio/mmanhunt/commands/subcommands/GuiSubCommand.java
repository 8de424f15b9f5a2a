/*
 * Opens the modifier menu on the queue the caller hosts, so the menu edits that queue's GameInfo.
 */
package fr.zalsalio.mmanhunt.commands.subcommands;

import fr.zalsalio.mmanhunt.MManHunt;
import fr.zalsalio.mmanhunt.commands.ManhuntSubCommand;
import fr.zalsalio.mmanhunt.gui.ModifierGUI;
import fr.zalsalio.mmanhunt.host.HostQueue;
import fr.zalsalio.mmanhunt.language.LanguageManager;
import fr.zalsalio.mmanhunt.manager.HostManager;

import org.bukkit.entity.Player;

public class GuiSubCommand implements ManhuntSubCommand {
    @Override
    public void execute(Player player, String[] args) {
        HostManager hostManager = MManHunt.getInstance().getHostManager();
        // The lookup is by host, not by membership, so a plain member of a queue gets the
        // not_hosting message.
        HostQueue queue = hostManager.getHostByHost(player);

        if (queue == null) {
            player.sendMessage(LanguageManager.getInstance().get("manhunt.commands.not_hosting", player));
            return;
        }

        new ModifierGUI(queue.getGameInfo()).open(player);
    }
}
