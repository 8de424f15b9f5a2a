// Stand-in for the Paper server API (see README): the materials the plug-in names.
package org.bukkit;

public enum Material {
    AIR,
    ARROW,
    CHEST,
    CLOCK,
    COMMAND_BLOCK,
    COMPASS,
    EMERALD_BLOCK,
    GRAY_DYE,
    GREEN_WOOL,
    IRON_BARS,
    LIME_DYE,
    LIME_WOOL,
    ORANGE_WOOL,
    PAPER,
    PLAYER_HEAD,
    RED_WOOL,
    YELLOW_WOOL
}
