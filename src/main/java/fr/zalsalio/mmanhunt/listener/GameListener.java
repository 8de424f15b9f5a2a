/*
 * Enforces manhunt rules through Bukkit events, reading each player's role ("hunter" or "runner")
 * from the shared ManHuntMap and the phase from Game. Hunters are held in place while the game is
 * starting. Players with the same role cannot damage each other. A runner who dies in a started
 * game becomes a spectator, and the game ends once no runner remains. Hunters who respawn get a
 * new compass.
 */
package fr.zalsalio.mmanhunt.listener;

import fr.zalsalio.mmanhunt.MManHunt;
import fr.zalsalio.mmanhunt.fils.Game;
import fr.zalsalio.mmanhunt.fils.ManHuntMap;
import fr.zalsalio.mmanhunt.items.Compass;
import fr.zalsalio.mmanhunt.languages.LanguageManager;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerRespawnEvent;

public class GameListener implements Listener {

    private Game game;
    private ManHuntMap manthuntplayers;
    private MManHunt plugin;
    private LanguageManager languageManager;
    
    public GameListener(MManHunt plugin, ManHuntMap map, Game game, LanguageManager languageManager) {
        this.game = game;
        this.plugin = plugin;
        this.manthuntplayers = map;
        this.languageManager = languageManager;
    }

    @EventHandler
    public void onMove(PlayerMoveEvent event) {
        Player player = event.getPlayer();

        if (game == null) return;
        
        // containsKey runs before get, so players without a role are never checked.
        if (game.isStarting() && manthuntplayers.containsKey(player) && manthuntplayers.get(player).equalsIgnoreCase("hunter")) {
        	// Sending the hunter back to the move's starting point and cancelling the move keeps
        	// them frozen during the start phase.
        	player.teleport(event.getFrom());
            player.setAllowFlight(true);
        	event.setCancelled(true);
        } else if (!game.isStarting() && manthuntplayers.containsKey(player) && manthuntplayers.get(player).equalsIgnoreCase("hunter")) {
        	// After the start phase, each move by a hunter turns flight back off, undoing the
        	// allowance given while frozen.
        	player.setAllowFlight(false);
        }
    }

    @EventHandler
    public void onEntityDamage(EntityDamageByEntityEvent event) {
        Entity attacker = event.getDamager();
        Entity defender = event.getEntity();

        // Only direct player-on-player hits are filtered; for a projectile the damager is the
        // projectile entity, so those hits pass.
        if (attacker instanceof Player && defender instanceof Player) {
            Player playerAttacker = (Player) attacker;
            Player playerDefender = (Player) defender;

            // Check if both players are in the game
            if (manthuntplayers.containsKey(playerAttacker) && manthuntplayers.containsKey(playerDefender)) {
                // Roles compare ignoring case, so "Hunter" and "hunter" are the same team.
                String attackerRole = manthuntplayers.get(playerAttacker);
                String defenderRole = manthuntplayers.get(playerDefender);

                // If both are hunters or both are runners, cancel the event
                if (attackerRole.equalsIgnoreCase("hunter") && defenderRole.equalsIgnoreCase("hunter")) {
                    // Only same-role hits are stopped; hunter against runner, either way, deals
                    // damage normally.
                    event.setCancelled(true);
                    event.setDamage(0);
                } else if (attackerRole.equalsIgnoreCase("runner") && defenderRole.equalsIgnoreCase("runner")) { 
                	event.setCancelled(true);
                	event.setDamage(0);
                }
            }
        }
    }

    @EventHandler
    public void onPlayerDeath(PlayerDeathEvent event) {
        Player player = event.getEntity();
        if (!(event.getEntity() instanceof Player)) {
            return;
        }

        // Check if the player is a runner
        if (manthuntplayers.containsKey(player) && manthuntplayers.get(player).equalsIgnoreCase("runner") && game.isStarted()) {
            // Remove the player from the game and make them a spectator
            manthuntplayers.remove(player);

            // The runner was removed just before, so the scan below cannot count them: with one
            // runner left, only hunters remain and empty stays true.
            player.setGameMode(GameMode.SPECTATOR);
            

            // Check if there are no more runners left
            boolean empty = true;
            // Stops at the first runner found, so empty is true only when no runner remains.
            for (Player players : manthuntplayers.manthuntplayers.keySet()){
            	if(manthuntplayers.manthuntplayers.containsKey(players) && manthuntplayers.manthuntplayers.get(players).equalsIgnoreCase("runner")) {
            		empty = false;
            		break;
            	}
            }
            if (empty) {
                // If all runners are dead, end the game
            	Bukkit.broadcastMessage(plugin.getPrefix() + languageManager.getMessage("runner-death-message"));
            	
            	
            	// Every player still in the map gets full health and food and an empty inventory;
            	// the dead runner has already been removed, so they are not reset.
            	for(Player allPlayers : manthuntplayers.getManthuntplayers().keySet()) {
            		allPlayers.setHealth(20);
            		allPlayers.setFoodLevel(20);
            		allPlayers.getInventory().clear();
            	}
            	// Clearing this flag stops both the runner-death check and the respawn compass,
            	// since both require isStarted.
            	game.setStarted(false);

            
            }
        }
    }


    @EventHandler
    public void onRespawn(PlayerRespawnEvent e){
        Player player = e.getPlayer();
        // The compass is named from the language file's hunter-item-name message.
        if(manthuntplayers.containsKey(player) && manthuntplayers.get(player).equalsIgnoreCase("hunter") && game.isStarted()){
        	player.getInventory().addItem(new Compass().compass(languageManager.getMessage("hunter-item-name")));
        }
    }
    
    
}
