/*
 * Lets a player change the release delay stored in GameInfo, counted in seconds as the button
 * labels show, from a chest menu. open shows three decrease buttons, a paper label with the
 * current delay, three increase buttons and a back arrow. execute chooses the step by the clicked
 * item's material, edits gameInfo.releaseDelay directly and reopens the menu so the label is
 * rebuilt with the new value.
 */
package fr.zalsalio.mmanhunt.gui;

import fr.zalsalio.mmanhunt.game.GameInfo;
import fr.zalsalio.mmanhunt.language.LanguageManager;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class ReleaseDelayEditorGUI implements GUIActionHandler {
    private final GameInfo gameInfo;

    public ReleaseDelayEditorGUI(GameInfo gameInfo) {
        this.gameInfo = gameInfo;
    }

    public void open(Player player) {
        LanguageManager lang = LanguageManager.getInstance();
        Inventory inv = Bukkit.createInventory(null, 27, lang.get("manhunt.gui.release_delay.modify_delay", player));
        inv.setItem(10, createItem(Material.RED_WOOL, "§c-30 sec"));
        inv.setItem(11, createItem(Material.ORANGE_WOOL, "§c-10 sec"));
        inv.setItem(12, createItem(Material.YELLOW_WOOL, "§c-5 sec"));
        // The label is rendered once per open, so execute's reopen is what makes a change visible.
        inv.setItem(13, createItem(Material.PAPER, lang.get("manhunt.gui.release_delay.current_delay", player).replace("{delay}", String.valueOf(gameInfo.releaseDelay))));
        inv.setItem(14, createItem(Material.LIME_WOOL, "§a+5 sec"));
        inv.setItem(15, createItem(Material.GREEN_WOOL, "§a+10 sec"));
        inv.setItem(16, createItem(Material.EMERALD_BLOCK, "§a+30 sec"));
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
            // Decreases clamp at zero: a delay of 20 minus 30 gives max(0, -10) = 0, so the delay
            // never turns negative.
            case RED_WOOL -> gameInfo.releaseDelay = Math.max(0, gameInfo.releaseDelay - 30);
            case ORANGE_WOOL -> gameInfo.releaseDelay = Math.max(0, gameInfo.releaseDelay - 10);
            case YELLOW_WOOL -> gameInfo.releaseDelay = Math.max(0, gameInfo.releaseDelay - 5);
            case LIME_WOOL -> gameInfo.releaseDelay += 5;
            case GREEN_WOOL -> gameInfo.releaseDelay += 10;
            case EMERALD_BLOCK -> gameInfo.releaseDelay += 30;
            case ARROW -> {
                // Back returns to ModifierGUI; the early return keeps this menu from being
                // reopened over it.
                new ModifierGUI(gameInfo).open((Player) e.getWhoClicked());
                return;
            }
        }
        open((Player) e.getWhoClicked());
    }
}
