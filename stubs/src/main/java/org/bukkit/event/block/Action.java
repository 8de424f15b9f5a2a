// Stand-in for the Paper server API (see README): what a player does with the hand.
package org.bukkit.event.block;

public enum Action {
    RIGHT_CLICK_AIR
}
