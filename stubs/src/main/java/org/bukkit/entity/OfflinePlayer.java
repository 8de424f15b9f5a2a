// Stand-in for the Paper server API (see README): a player known by id, online or not.
package org.bukkit.entity;

import java.util.UUID;

public interface OfflinePlayer {
    UUID getUniqueId();

    /** The online player, or null once they have left. */
    Player getPlayer();
}
