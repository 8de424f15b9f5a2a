/*
 * Holds a pre-game lobby for one host: the joined players with their roles, the game settings, and
 * an accessibility state that gates joining and starting. The constructor adds the host as a
 * hunter and creates a world for this queue, named after the host; the setters write into the
 * shared GameInfo. start checks that both roles are present, copies the players into GameInfo and
 * hands it to the game manager. Once the state is STARTED, start and join both refuse. When the
 * host leaves, delete unregisters the queue and deletes its world asynchronously.
 */
package fr.zalsalio.mmanhunt.host;

import fr.zalsalio.mmanhunt.MManHunt;
import fr.zalsalio.mmanhunt.game.GameInfo;
import fr.zalsalio.mmanhunt.game.Role;
import fr.zalsalio.mmanhunt.language.LanguageManager;
import fr.zalsalio.mmanhunt.utils.WorldUtils;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.entity.Player;

public class HostQueue {
    private final Player host;
    private final Map<Player, Role> players = new HashMap<>();
    private final GameInfo gameInfo = new GameInfo();
    /**
     * Capacity counts the host, so with the default of 100 at most 99 others can join; setMax does
     * not check its argument.
     */
    private int max = 100;
    private Accessibility accessibility;

    public HostQueue(Player host) {
        this.host = host;
        this.accessibility = Accessibility.PUBLIC;
        // The host is a member from the start, so they count toward the player total and receive
        // every broadcast.
        players.put(host, Role.HUNTER);
        gameInfo.host = host.getUniqueId();
        // The world is named "manhunt_" plus the host's name.
        gameInfo.world = WorldUtils.createWorld("manhunt_" + host.getName());
    }

    public void start() {
        // Guards against a second call launching the same game again.
        if (accessibility == Accessibility.STARTED) return;

        long speedrunners = players.values().stream().filter(role -> role == Role.SPEEDRUNNER).count();
        long hunters = players.values().stream().filter(role -> role == Role.HUNTER).count();

        // Example: a host alone, still a hunter, counts 0 runners and 1 hunter, so the start is
        // refused with a message to the host.
        if (speedrunners < 1 || hunters < 1) {
            host.sendMessage(LanguageManager.getInstance().get("manhunt.messages.not_enough_roles", host));
            return;
        }

        host.sendMessage(LanguageManager.getInstance().get("manhunt.commands.game_started", host));
        // Copies the role entries as they stand now; role changes made in the queue after this are
        // not carried into the game.
        gameInfo.players.putAll(players);
        // The state becomes STARTED before the game manager runs, so joins are refused from this
        // point on.
        accessibility = Accessibility.STARTED;
        MManHunt.getInstance().getGameManager().startGame(gameInfo);
    }

    public void join(Player player) {
        if (accessibility == Accessibility.PRIVATE) {
            player.sendMessage(LanguageManager.getInstance().get("manhunt.messages.cannot_join_private", player));
            return;
        }

        if (accessibility == Accessibility.STARTED) {
            player.sendMessage(LanguageManager.getInstance().get("manhunt.messages.cannot_join_started", player));
            return;
        }

        // The count includes the host.
        if (players.size() >= max) {
            player.sendMessage(LanguageManager.getInstance().get("manhunt.messages.game_full", player));
            return;
        }

        players.put(player, Role.HUNTER);
        player.sendMessage(LanguageManager.getInstance().get("manhunt.messages.joined_game", player)
                .replace("{host}", host.getName()));

        String joinMessage = LanguageManager.getInstance().get("manhunt.messages.player_joined_game", player)
                .replace("{player}", player.getName())
                .replace("{current}", String.valueOf(players.size()))
                .replace("{max}", String.valueOf(max));

        // The broadcast is sent after the put, so the new player receives it as well as their own
        // join message.
        players.keySet().forEach(p -> p.sendMessage(joinMessage));
    }

    public void leave(Player player) {
        // Players are compared by reference; a host leaving ends the whole queue rather than just
        // removing the host.
        if (player == host) {
            delete();
            return;
        }

        // Removal comes first, so the count in the message is already one lower and the leaving
        // player does not get the broadcast.
        players.remove(player);
        player.sendMessage(LanguageManager.getInstance().get("manhunt.messages.left_game", player));

        String leaveMessage = LanguageManager.getInstance().get("manhunt.messages.player_left_game", player)
                .replace("{player}", player.getName())
                .replace("{current}", String.valueOf(players.size()))
                .replace("{max}", String.valueOf(max));

        players.keySet().forEach(p -> p.sendMessage(leaveMessage));
    }

    public void delete() {
        host.sendMessage(LanguageManager.getInstance().get("manhunt.messages.delete_host", host));

        MManHunt.getInstance().getHostManager().removeHost(this);
        WorldUtils.deleteWorldAsync(gameInfo.world.getName());
    }

    public Map<Player, Role> getPlayers() {
        return players;
    }

    public void setMax(int max) {
        this.max = max;
    }

    public int getMax() {
        return max;
    }

    public void setAccessibility(Accessibility accessibility) {
        this.accessibility = accessibility;
    }

    public Accessibility getAccessibility() {
        return accessibility;
    }

    public void setBorder(int border) {
        gameInfo.border = border;
    }

    public void setRole(Player player, Role role) {
        // replace changes only players already in the map; a player who is not in the queue is
        // ignored.
        players.replace(player, role);
    }

    public void setReleaseDelay(int delay) {
        gameInfo.releaseDelay = delay;
    }

    public boolean isHost(Player player) {
        return player == host;
    }

    public GameInfo getGameInfo() {
        return gameInfo;
    }

    /**
     * Each constant carries a language-file path rather than display text.
     */
    public enum Accessibility {
        PUBLIC("manhunt.accessibility.public"),
        PRIVATE("manhunt.accessibility.private"),
        STARTED("manhunt.accessibility.started");

        private final String displayName;

        Accessibility(String displayName) {
            this.displayName = displayName;
        }

        public String getDisplayName() {
            return displayName;
        }
    }
}
