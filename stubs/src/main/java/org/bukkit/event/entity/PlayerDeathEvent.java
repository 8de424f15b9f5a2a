// Stand-in for the Paper server API (see README): a player dies, with drops, kept items and a death message.
package org.bukkit.event.entity;

import java.util.ArrayList;
import java.util.List;

import net.kyori.adventure.text.Component;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.inventory.ItemStack;

/**
 * Unlike Paper's event, this one has no keep-inventory flag and holds only the drops, the kept
 * items and the message.
 */
public class PlayerDeathEvent extends Event {
    private final Player player;
    private final List<ItemStack> drops;
    private final List<ItemStack> itemsToKeep = new ArrayList<>();
    private Component deathMessage;

    public PlayerDeathEvent(Player player, List<ItemStack> drops, Component deathMessage) {
        this.player = player;
        this.drops = drops;
        this.deathMessage = deathMessage;
    }

    public Player getEntity() {
        return player;
    }

    public List<ItemStack> getDrops() {
        return drops;
    }

    public List<ItemStack> getItemsToKeep() {
        return itemsToKeep;
    }

    public Component deathMessage() {
        return deathMessage;
    }

    public void deathMessage(Component deathMessage) {
        this.deathMessage = deathMessage;
    }
}
