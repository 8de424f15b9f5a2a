/*
 * Contract for one /manhunt action; args still holds the sub-command name at index 0.
 */
package fr.zalsalio.mmanhunt.commands;

import org.bukkit.entity.Player;

public interface ManhuntSubCommand {
    void execute(Player player, String[] args);
}
