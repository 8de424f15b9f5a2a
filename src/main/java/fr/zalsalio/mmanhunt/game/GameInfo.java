/*
 * Holds the mutable settings of one game; the editor menus share one instance by reference and
 * read and write its public fields directly.
 */
package fr.zalsalio.mmanhunt.game;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.World;
import org.bukkit.entity.Player;

public class GameInfo {
    public UUID host;
    public Map<Player, Role> players = new HashMap<>();
    public World world;
    public int border = 1000;
    public boolean compass = true;
    public int releaseDelay = 30;
}
