package fr.zalsalio.mmanhunt.listener;

import fr.zalsalio.mmanhunt.MManHunt;
import fr.zalsalio.mmanhunt.game.Game;

import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerMoveEvent;

/**
 * Holds hunters in place until their release: a change of x, y or z is cancelled, while looking
 * around stays free.
 */
public class FrozenHunterListener implements Listener {

    @EventHandler
    public void onMove(PlayerMoveEvent e) {
        Player player = e.getPlayer();
        Game game = MManHunt.getInstance().getGameManager().getGameByPlayer(player);
        if (game == null || !game.isFrozenHunter(player)) return;

        Location from = e.getFrom();
        Location to = e.getTo();
        if (from.getX() != to.getX() || from.getY() != to.getY() || from.getZ() != to.getZ()) {
            e.setCancelled(true);
        }
    }
}
