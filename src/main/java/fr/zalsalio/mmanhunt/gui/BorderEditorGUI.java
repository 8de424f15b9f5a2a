/*
 * Lets a player change the game's border value from a chest menu. open lays out a 27-slot
 * inventory with three decrease buttons, a paper label showing the current value, three increase
 * buttons and a back arrow. execute picks its action from the clicked item's material rather than
 * its slot and edits the shared GameInfo directly. It then reopens the menu so the label shows the
 * new value; the arrow instead hands over to ModifierGUI.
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

public class BorderEditorGUI implements GUIActionHandler {
    private final GameInfo gameInfo;

    public BorderEditorGUI(GameInfo gameInfo) {
        this.gameInfo = gameInfo;
    }

    public void open(Player player) {
        LanguageManager lang = LanguageManager.getInstance();
        Inventory inv = Bukkit.createInventory(null, 27, lang.get("manhunt.gui.border.modify_border", player));
        inv.setItem(10, createItem(Material.RED_WOOL, "§c-100"));
        inv.setItem(11, createItem(Material.ORANGE_WOOL, "§c-10"));
        inv.setItem(12, createItem(Material.YELLOW_WOOL, "§c-5"));
        // The label is built only when the menu opens, so it reflects a change only because
        // execute reopens the menu after each edit.
        inv.setItem(13, createItem(Material.PAPER, lang.get("manhunt.gui.game.current_border", player).replace("{border}", String.valueOf(gameInfo.border))));
        inv.setItem(14, createItem(Material.LIME_WOOL, "§a+5"));
        inv.setItem(15, createItem(Material.GREEN_WOOL, "§a+10"));
        inv.setItem(16, createItem(Material.EMERALD_BLOCK, "§a+100"));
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

    /**
     * Decreases clamp at zero: a border of 30 minus 100 gives max(0, -70) = 0. Materials with no
     * case, such as the paper label, fall through to the reopen.
     */
    @Override
    public void execute(InventoryClickEvent e) {
        ItemStack item = e.getCurrentItem();
        if (item == null || item.getType() == Material.AIR) return;
        switch (item.getType()) {
            case RED_WOOL -> gameInfo.border = Math.max(0, gameInfo.border - 100);
            case ORANGE_WOOL -> gameInfo.border = Math.max(0, gameInfo.border - 10);
            case YELLOW_WOOL -> gameInfo.border = Math.max(0, gameInfo.border - 5);
            case LIME_WOOL -> gameInfo.border += 5;
            case GREEN_WOOL -> gameInfo.border += 10;
            case EMERALD_BLOCK -> gameInfo.border += 100;
            case ARROW -> {
                new ModifierGUI(gameInfo).open((Player) e.getWhoClicked());
                // Returning early keeps the border menu from being reopened over the ModifierGUI
                // just shown.
                return;
            }
        }
        open((Player) e.getWhoClicked());
    }
}
