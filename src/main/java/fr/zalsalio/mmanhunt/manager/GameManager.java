/*
 * Keeps the running games in memory. startGame wraps a GameInfo in a new Game and registers it,
 * and each lookup scans the list from the start.
 */
package fr.zalsalio.mmanhunt.manager;

import fr.zalsalio.mmanhunt.game.Game;
import fr.zalsalio.mmanhunt.game.GameInfo;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.entity.Player;

public class GameManager {

    private final List<Game> games = new ArrayList<>();

    public void startGame(GameInfo gameInfo) {
        Game game = new Game(gameInfo);
        games.add(game);
    }

    public void removeGame(Game game) {
        games.remove(game);
    }

    /**
     * If a player matched several games, list order would decide; null means "not in a game" to
     * every caller.
     */
    public Game getGameByPlayer(Player player) {
        return games.stream()
                .filter(game -> game.isInGame(player))
                .findFirst()
                .orElse(null);
    }

    /**
     * Returns the live list, so changes made by callers alter this registry.
     */
    public List<Game> getGames() {
        return games;
    }
}
