// Stand-in for the Paper server API (see README): anything in a world.
package org.bukkit.entity;

public interface Entity {
}
