/*
 * Lets a player change the player limit of a HostQueue from a chest menu. open shows decrease
 * buttons, a paper label with hostQueue.getMax(), increase buttons and a back arrow. execute picks
 * the step from the clicked item's material, stores the result through setMax and reopens the menu
 * to refresh the label. Unlike the GameInfo editors it works on the queue, and it reaches the game
 * settings through hostQueue.getGameInfo() for the back arrow.
 */
package fr.zalsalio.mmanhunt.gui;

import fr.zalsalio.mmanhunt.host.HostQueue;
import fr.zalsalio.mmanhunt.language.LanguageManager;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class MaxPlayerEditorGUI implements GUIActionHandler {
    private final HostQueue hostQueue;

    public MaxPlayerEditorGUI(HostQueue hostQueue) {
        this.hostQueue = hostQueue;
    }

    public void open(Player player) {
        LanguageManager lang = LanguageManager.getInstance();
        Inventory inv = Bukkit.createInventory(null, 27, lang.get("manhunt.gui.max_player.modify_max_player", player));
        inv.setItem(10, createItem(Material.RED_WOOL, "§c-10"));
        inv.setItem(11, createItem(Material.ORANGE_WOOL, "§c-5"));
        inv.setItem(12, createItem(Material.YELLOW_WOOL, "§c-1"));
        inv.setItem(13, createItem(Material.PAPER, lang.get("manhunt.gui.max_player.current_max_player", player).replace("{max_player}", String.valueOf(hostQueue.getMax()))));
        inv.setItem(14, createItem(Material.LIME_WOOL, "§a+1"));
        inv.setItem(15, createItem(Material.GREEN_WOOL, "§a+5"));
        inv.setItem(16, createItem(Material.EMERALD_BLOCK, "§a+10"));
        inv.setItem(22, createItem(Material.ARROW, lang.get("manhunt.gui.back", player)));
        player.openInventory(inv);
    }

    private ItemStack createItem(Material mat, String name) {
        ItemStack it = new ItemStack(mat);
        ItemMeta meta = it.getItemMeta();
        meta.setDisplayName(name);
        it.setItemMeta(meta);
        return it;
    }

    @Override
    public void execute(InventoryClickEvent e) {
        ItemStack item = e.getCurrentItem();
        if (item == null || item.getType() == Material.AIR) return;
        switch (item.getType()) {
            // Decreases never go below 1: a limit of 3 minus 5 gives max(1, -2) = 1. Increases
            // have no cap here.
            case RED_WOOL -> hostQueue.setMax(Math.max(1, hostQueue.getMax() - 10));
            case ORANGE_WOOL -> hostQueue.setMax(Math.max(1, hostQueue.getMax() - 5));
            case YELLOW_WOOL -> hostQueue.setMax(Math.max(1, hostQueue.getMax() - 1));
            case LIME_WOOL -> hostQueue.setMax(hostQueue.getMax() + 1);
            case GREEN_WOOL -> hostQueue.setMax(hostQueue.getMax() + 5);
            case EMERALD_BLOCK -> hostQueue.setMax(hostQueue.getMax() + 10);
            case ARROW -> {
                // Back goes to ModifierGUI for the queue's own game settings, and the return keeps
                // this menu from being reopened on top of it.
                new ModifierGUI(hostQueue.getGameInfo()).open((Player) e.getWhoClicked());
                return;
            }
        }
        // Reached for every other material, including the paper label, which changes nothing but
        // still refreshes the menu.
        open((Player) e.getWhoClicked());
    }
}
