/*
 * Shows every boolean game rule of the game's world as a toggle and flips the clicked one. open
 * reads each rule's current value from gameInfo.world, so that world must be set first. The state
 * is encoded in the item: lime dye and a check prefix for true, gray dye and a cross for false.
 * execute keeps no slot map; it recovers the rule by stripping those prefixes from the display
 * name and matching the rest against rule names. It then writes the inverse value to the world and
 * reopens the menu.
 */
package fr.zalsalio.mmanhunt.gui;

import fr.zalsalio.mmanhunt.game.GameInfo;
import fr.zalsalio.mmanhunt.language.LanguageManager;

import org.bukkit.Bukkit;
import org.bukkit.GameRule;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class GameRuleEditorGUI implements GUIActionHandler {
    private final GameInfo gameInfo;

    public GameRuleEditorGUI(GameInfo gameInfo) {
        this.gameInfo = gameInfo;
    }

    public void open(Player player) {
        Inventory inv = Bukkit.createInventory(null, 54, LanguageManager.getInstance().get("manhunt.gui.modify_gamerule.modify_gamerule_title", player));
        int index = 0;

        for (GameRule rule : GameRule.values()) {
            // Only Boolean-typed rules fit an on/off toggle, and DO_IMMEDIATE_RESPAWN is left out
            // of the menu.
            if (rule.getType() != Boolean.class || rule == GameRule.DO_IMMEDIATE_RESPAWN) continue;

            @SuppressWarnings("unchecked")
            GameRule<Boolean> booleanRule = (GameRule<Boolean>) rule;

            boolean currentValue = gameInfo.world.getGameRuleValue(booleanRule);
            Material mat = currentValue ? Material.LIME_DYE : Material.GRAY_DYE;
            String name = (currentValue ? "§a✔ " : "§c✘ ") + rule.getName();

            ItemStack item = new ItemStack(mat);
            ItemMeta meta = item.getItemMeta();
            meta.setDisplayName(name);
            item.setItemMeta(meta);
            // Items fill slots from 0 in GameRule.values() order, with filtered rules leaving no
            // gaps.
            inv.setItem(index++, item);
        }

        player.openInventory(inv);
    }

    @Override
    public void execute(InventoryClickEvent e) {
        Player player = (Player) e.getWhoClicked();
        ItemStack clicked = e.getCurrentItem();
        if (clicked == null || !clicked.hasItemMeta()) return;

        // These prefix strings must match the ones written in open exactly, or the stripped name
        // equals no rule name and the click does nothing.
        String displayName = clicked.getItemMeta().getDisplayName().replace("§a✔ ", "").replace("§c✘ ", "");

        for (GameRule rule : GameRule.values()) {
            if (rule.getName().equals(displayName) && rule.getType() == Boolean.class) {
                GameRule<Boolean> booleanRule = (GameRule<Boolean>) rule;
                boolean current = gameInfo.world.getGameRuleValue(booleanRule);
                boolean newValue = !current;

                gameInfo.world.setGameRule(booleanRule, newValue);
                player.sendMessage("§bGamerule §e" + rule.getName() + " §b=> §" + (newValue ? "a✔ " + LanguageManager.getInstance().get("manhunt.state.enabled", player) : "c✘ " + LanguageManager.getInstance().get("manhunt.state.disabled", player)));
                open(player);
                break;
            }
        }
    }
}
