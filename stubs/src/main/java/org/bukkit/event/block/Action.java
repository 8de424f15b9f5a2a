// Stand-in for the Paper server API (see README): what a player does with the hand.
package org.bukkit.event.block;

public enum Action {
    LEFT_CLICK_AIR,
    RIGHT_CLICK_AIR
}
