/*
 * For players who are in a game, replaces the vanilla advancement handling: the chat announcement
 * and toast sounds are suppressed, and a custom line goes only to that game's alive players when
 * the world's announce-advancements rule is on. Completing the dragon kill as a speedrunner also
 * ends the game through game.end(true).
 */
package fr.zalsalio.mmanhunt.listener;

import fr.zalsalio.mmanhunt.MManHunt;
import fr.zalsalio.mmanhunt.game.Game;
import fr.zalsalio.mmanhunt.game.Role;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer;

import org.bukkit.GameRule;
import org.bukkit.Sound;
import org.bukkit.advancement.Advancement;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerAdvancementDoneEvent;

public class AdvancementListener implements Listener {

    @EventHandler
    public void onAdvancement(PlayerAdvancementDoneEvent e) {
        Player player = e.getPlayer();
        Advancement advancement = e.getAdvancement();

        // Players outside every game return here, so vanilla messages and sounds stay unchanged
        // for them.
        Game game = MManHunt.getInstance().getGameManager().getGameByPlayer(player);
        if (game == null) return;

        // Clearing the message stops the server-wide broadcast; the loop below re-sends it only
        // within the game.
        e.message(null);

        player.stopSound(Sound.UI_TOAST_CHALLENGE_COMPLETE);
        player.stopSound(Sound.UI_TOAST_IN);
        player.stopSound(Sound.UI_TOAST_OUT);

        // Boolean.TRUE.equals treats a null rule value as off.
        if (Boolean.TRUE.equals(player.getWorld().getGameRuleValue(GameRule.ANNOUNCE_ADVANCEMENTS))) {

            String advancementKey = advancement.getKey().getKey();

            // This return exits the whole method, so advancements without a display, or with
            // "root" in the key, also skip the dragon check below.
            if(advancement.getDisplay() == null || (advancement.getKey().getKey().contains("root")) ) return;

            // Recipe unlocks (keys under "recipes/") are never relayed.
            if(!advancementKey.startsWith("recipes/")) {
                for (Player p : game.getAlivePlayers().keySet()) {
                    p.sendMessage("§7[§aAdvancement§7] §e"+player.getName()+" §7a obtenu : §b"+adventureComponentToPlainText(advancement.getDisplay().title()));
                }
            }

        }

        // Speedrunner win condition
        if(advancement.getKey().toString().equals("minecraft:end/kill_dragon")) {
            // Players missing from the alive map give null here, so they cannot end the game.
            if(game.getAlivePlayers().get(player) == Role.SPEEDRUNNER) {
                game.end(true);
            }
        }
    }

    /**
     * Strips formatting from the title so it can be joined into the legacy §-coded string.
     */
    private String adventureComponentToPlainText(Component component) {
        return PlainTextComponentSerializer.plainText().serialize(component);
    }

}
