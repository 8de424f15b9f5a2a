/*
 * Counts down the seconds before hunters are released, as a repeating scheduled task. Each run
 * while isStarting is true announces the last three seconds. The run that sees zero announces the
 * release, turns isStarting off and isStarted on, strips all potion effects from hunters and
 * cancels the task.
 */
package fr.zalsalio.mmanhunt.fils;

import fr.zalsalio.mmanhunt.MManHunt;

import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.potion.PotionEffect;
import org.bukkit.scheduler.BukkitRunnable;

public class Game extends BukkitRunnable {
    private boolean isStarted = false;
    private boolean isStarting = false;
    private int seconds;
    private ManHuntMap playerStringMap;

    public Game(MManHunt plugin, ManHuntMap playerStringMap, int seconds){
        this.playerStringMap = playerStringMap;
        this.seconds = seconds;
    }

    public boolean isStarting() {
        return isStarting;
    }

    public boolean isStarted() {
        return isStarted;
    }

    public void setStarted(boolean started) {
        isStarted = started;
    }

    public void setStarting(boolean starting) {
        isStarting = starting;
    }

    @Override
    public void run() {
        // Does nothing until setStarting(true) is called, which start does before scheduling.
        if (isStarting){

            // With 10 seconds, the runs at 10 down to 4 stay silent, the runs at 3, 2 and 1
            // broadcast, and the run at 0 releases.
            if (seconds == 3 || seconds == 2 || seconds == 1){
                Bukkit.broadcastMessage("§6§lHunters will be released in " + seconds + " !");
            }

            if (seconds == 0){

                for (Player players : Bukkit.getOnlinePlayers()){

                    players.sendMessage("§6§lHunters are released !");
                    players.playSound(players.getLocation(), Sound.ENTITY_WITHER_DEATH, 45, 1);

                }

                setStarting(false);
                setStarted(true);
                removeHunterEffects();

                cancel();
            }

            seconds--;

        }
    }

    /**
     * Removes every active effect, not only blindness, from each player whose role is "hunter",
     * ignoring case.
     */
    private void removeHunterEffects() {
        for (Map.Entry<Player, String> entry : playerStringMap.getManthuntplayers().entrySet()) {
            Player player = entry.getKey();
            String role = entry.getValue();

            if (role.equalsIgnoreCase("hunter")) {
                for (PotionEffect effect : player.getActivePotionEffects()) {
                    player.removePotionEffect(effect.getType());
                }
            }
        }
    }

}
