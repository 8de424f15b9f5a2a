// Stand-in for the Paper server API (see README): a human in a world, such as a player.
package org.bukkit.entity;

public interface HumanEntity extends Entity {
}
