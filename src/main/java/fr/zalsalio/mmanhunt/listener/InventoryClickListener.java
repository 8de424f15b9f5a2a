/*
 * Sends clicks inside plugin menus to the matching GUI handler. Menus are recognised only by their
 * view title, compared with the localized string for the clicking player. Hosts of a queue are
 * checked against the setup menus, and players in a game against the target selector. Every
 * matched menu cancels the click before it delegates.
 */
package fr.zalsalio.mmanhunt.listener;

import fr.zalsalio.mmanhunt.MManHunt;
import fr.zalsalio.mmanhunt.game.Game;
import fr.zalsalio.mmanhunt.game.GameInfo;
import fr.zalsalio.mmanhunt.gui.BorderEditorGUI;
import fr.zalsalio.mmanhunt.gui.GameRuleEditorGUI;
import fr.zalsalio.mmanhunt.gui.MaxPlayerEditorGUI;
import fr.zalsalio.mmanhunt.gui.ModifierGUI;
import fr.zalsalio.mmanhunt.gui.ReleaseDelayEditorGUI;
import fr.zalsalio.mmanhunt.gui.RoleEditorGUI;
import fr.zalsalio.mmanhunt.gui.TargetSelectorGUI;
import fr.zalsalio.mmanhunt.host.HostQueue;
import fr.zalsalio.mmanhunt.language.LanguageManager;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;

public class InventoryClickListener implements Listener {

    @EventHandler
    public void onClick(InventoryClickEvent e) {
        if (!(e.getWhoClicked() instanceof Player player)) return;
        // getHostByHost only matches queues this player hosts, so ordinary queue members get no
        // host menus.
        HostQueue hostQueue = MManHunt.getInstance().getHostManager().getHostByHost(player);
        Game game = MManHunt.getInstance().getGameManager().getGameByPlayer(player);
        // These are two separate ifs, not else-if, so a player who is both a host and in a game
        // has both dispatchers run.
        if(hostQueue != null) {
            executeHost(e, player, hostQueue);
        }
        if(game != null) {
            executeGame(e, game);
        }
    }

    private void executeHost(InventoryClickEvent e, Player player, HostQueue hostQueue) {

        GameInfo gameInfo = hostQueue.getGameInfo();
        // A queue with no GameInfo returns early, which also skips the max-player menu even though
        // that menu only takes the queue.
        if (gameInfo == null) return;

        // Titles are localized per player, so each branch fetches its string in the clicker's
        // language; equalsIgnoreCase ignores case differences.
        String title = e.getView().getTitle();

        if (title.equalsIgnoreCase(LanguageManager.getInstance().get("manhunt.gui.game.modify_game", player))) {
            // The click is cancelled first so the clicked icon stays put. A new GUI object is
            // built for each click, so nothing stored in it carries over to the next click.
            e.setCancelled(true);
            new ModifierGUI(gameInfo).execute(e);
        }
        else if (title.equalsIgnoreCase(LanguageManager.getInstance().get("manhunt.gui.roles.modify_roles", player))) {
            e.setCancelled(true);
            new RoleEditorGUI(gameInfo, hostQueue).execute(e);
        }
        else if (title.equalsIgnoreCase(LanguageManager.getInstance().get("manhunt.gui.border.modify_border", player))) {
            e.setCancelled(true);
            new BorderEditorGUI(gameInfo).execute(e);
        }
        else if (title.equalsIgnoreCase(LanguageManager.getInstance().get("manhunt.gui.max_player.modify_max_player", player))) {
            e.setCancelled(true);
            // The player cap is edited on the queue itself rather than on GameInfo.
            new MaxPlayerEditorGUI(hostQueue).execute(e);
        }
        else if (title.equalsIgnoreCase(LanguageManager.getInstance().get("manhunt.gui.modify_gamerule.modify_gamerule_title", player))) {
            e.setCancelled(true);
            new GameRuleEditorGUI(gameInfo).execute(e);
        }
        else if (title.equalsIgnoreCase(LanguageManager.getInstance().get("manhunt.gui.release_delay.modify_delay", player))) {
            e.setCancelled(true);
            new ReleaseDelayEditorGUI(gameInfo).execute(e);
        }
    }

    private void executeGame(InventoryClickEvent e, Game game) {
        String title = e.getView().getTitle();

        // The cast holds because executeGame is only reached after onClick's Player check.
        if(title.equalsIgnoreCase(LanguageManager.getInstance().get("manhunt.gui.speedrunner.choose_speedrunner", (Player) e.getWhoClicked()) )) {
            e.setCancelled(true);
            new TargetSelectorGUI(game).execute(e);
        }
    }
}
