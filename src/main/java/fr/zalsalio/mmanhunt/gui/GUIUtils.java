package fr.zalsalio.mmanhunt.gui;

import fr.zalsalio.mmanhunt.language.LanguageManager;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class GUIUtils {

    /**
     * An arrow named with the player's back label, as the editor menus build theirs.
     */
    public static ItemStack createBackButton(Player player) {
        ItemStack it = new ItemStack(Material.ARROW);
        ItemMeta meta = it.getItemMeta();
        meta.setDisplayName(LanguageManager.getInstance().get("manhunt.gui.back", player));
        it.setItemMeta(meta);
        return it;
    }
}
