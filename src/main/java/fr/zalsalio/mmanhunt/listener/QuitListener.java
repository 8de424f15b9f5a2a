/*
 * When a game participant quits, restores their player state and advancements through the game. It
 * then takes them out of any host queue they belong to, and a quitting host deletes the whole
 * queue.
 */
package fr.zalsalio.mmanhunt.listener;

import fr.zalsalio.mmanhunt.MManHunt;
import fr.zalsalio.mmanhunt.game.Game;
import fr.zalsalio.mmanhunt.host.HostQueue;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerQuitEvent;

public class QuitListener implements Listener {

    @EventHandler
    public void onQuit(PlayerQuitEvent e) {
        Player player = e.getPlayer();

        Game game = MManHunt.getInstance().getGameManager().getGameByPlayer(player);
        if(game != null) {
            game.resetPlayer(player);
            game.restoreAdvancements(player);
        }

        // getHostByPlayer searches queue members (getPlayers()), so a host is only found if they
        // are in their own queue's player map.
        HostQueue queue = MManHunt.getInstance().getHostManager().getHostByPlayer(player);
        if(queue != null) {
            // A quitting host deletes the queue for everyone, while a member only leaves it.
            if(queue.isHost(player)) {
                queue.delete();
            }else {
                queue.leave(player);
            }
        }
    }
}
