/*
 * Wraps a HashMap from Player to a role string, "hunter" or "runner", that the command and game
 * classes share. isRunner tests containsKey before reading, so a player with no role gives false
 * instead of failing on null.
 */
package fr.zalsalio.mmanhunt.fils;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.entity.Player;

public class ManHuntMap {
    public Map<Player, String> manthuntplayers = new HashMap<>();

    public Map<Player, String> getManthuntplayers() {
        return manthuntplayers;
    }

    public void put(Player player, String type){
        manthuntplayers.put(player, type);
    }
    public void remove(Player player){
        manthuntplayers.remove(player);
    }
    public String get(Player player){
        return manthuntplayers.get(player);
    }

    /**
     * The swap happens only when the stored role equals type1.
     */
    public void replace(Player player, String type1, String type2){
        manthuntplayers.replace(player, type1, type2);
    }
    public boolean containsKey(Player player){
        return getManthuntplayers().containsKey(player);
    }
    public boolean isRunner(Player player){
        return containsKey(player) && get(player).equals("runner");
    }
}
