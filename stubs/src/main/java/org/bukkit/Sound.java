// Stand-in for the Paper server API (see README): the sounds the plug-in names.
package org.bukkit;

public enum Sound {
    ENTITY_CAT_HURT,
    ENTITY_PLAYER_LEVELUP,
    ENTITY_WITHER_DEATH,
    UI_TOAST_CHALLENGE_COMPLETE,
    UI_TOAST_IN,
    UI_TOAST_OUT
}
