// Stand-in for the Paper server API (see README): a player completes an advancement; the server broadcasts the message.
package org.bukkit.event.player;

import net.kyori.adventure.text.Component;

import org.bukkit.advancement.Advancement;
import org.bukkit.entity.Player;

public class PlayerAdvancementDoneEvent extends PlayerEvent {
    private final Advancement advancement;
    private Component message;

    public PlayerAdvancementDoneEvent(Player player, Advancement advancement, Component message) {
        super(player);
        this.advancement = advancement;
        this.message = message;
    }

    public Advancement getAdvancement() {
        return advancement;
    }

    public Component message() {
        return message;
    }

    /** Null stops the broadcast. */
    public void message(Component message) {
        this.message = message;
    }
}
