/*
 * Sends a game player's death message only to that game's alive players, and only when the world's
 * show-death-messages rule is on. It then blanks the normal message and records the death with
 * game.markDead.
 */
package fr.zalsalio.mmanhunt.listener;

import fr.zalsalio.mmanhunt.MManHunt;
import fr.zalsalio.mmanhunt.game.Game;
import fr.zalsalio.mmanhunt.manager.GameManager;

import net.kyori.adventure.text.Component;

import org.bukkit.GameRule;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.PlayerDeathEvent;

public class DeathListener implements Listener {

    @EventHandler
    public void onDeath(PlayerDeathEvent e) {
        Player deceased = e.getEntity();
        GameManager gameManager = MManHunt.getInstance().getGameManager();

        Game game = gameManager.getGameByPlayer(deceased);
        if(game == null) return;

        if(Boolean.TRUE.equals(deceased.getWorld().getGameRuleValue(GameRule.SHOW_DEATH_MESSAGES))) {
            for (Player p : game.getAlivePlayers().keySet()) {
                p.sendMessage(e.deathMessage());
            }
        }

        // This runs after the relay loop, because the loop reads the original text from
        // e.deathMessage().
        e.deathMessage(Component.empty());

        // This runs last, so the recipients for the relay are read before the game updates its
        // state.
        game.markDead(deceased);
    }
}
