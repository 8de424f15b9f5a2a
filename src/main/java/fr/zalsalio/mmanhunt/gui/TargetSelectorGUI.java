/*
 * Builds a chest menu with one player head per living speedrunner and, on a click, makes the
 * clicking player track the runner whose head was clicked. open collects the runners from the
 * game's alive-player map, sizes the menu, and tags the clicker's current target with a lore line;
 * execute reads the clicked head's owner back and passes it to the game's tracking setter. execute
 * relies on each head carrying its owner, which open sets.
 */
package fr.zalsalio.mmanhunt.gui;

import fr.zalsalio.mmanhunt.game.Game;
import fr.zalsalio.mmanhunt.game.Role;
import fr.zalsalio.mmanhunt.language.LanguageManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.SkullMeta;

public class TargetSelectorGUI implements GUIActionHandler {
    private final Game game;

    public TargetSelectorGUI(Game game) {
        this.game = game;
    }

    public void open(Player player) {
        List<Player> speedrunners = new ArrayList<>();
        // Only entries whose role is SPEEDRUNNER are kept, in the map's iteration order, which
        // also sets the slot order.
        for (Map.Entry<Player, Role> entry : game.getAlivePlayers().entrySet()) {
            if (entry.getValue() == Role.SPEEDRUNNER) {
                speedrunners.add(entry.getKey());
            }
        }
        // One row more than the full rows needed, so 0 runners gives 9 slots, 8 gives 9, and 9
        // gives 18; a menu has at most 54 slots, so runners past the 54th get no head.
        int size = Math.min(((speedrunners.size() / 9) + 1) * 9, 54);
        if (size < 9) size = 9;

        String title = LanguageManager.getInstance().get("manhunt.gui.speedrunner.choose_speedrunner", player);
        Inventory inv = Bukkit.createInventory(null, size, title);

        for (int i = 0; i < speedrunners.size() && i < size; i++) {
            Player sr = speedrunners.get(i);
            ItemStack head = new ItemStack(Material.PLAYER_HEAD);
            SkullMeta meta = (SkullMeta) head.getItemMeta();
            // The owner stored here is what execute later reads to know which runner was picked.
            meta.setOwningPlayer(sr);

            String displayName = LanguageManager.getInstance()
                    .get("manhunt.gui.speedrunner.head_displayname", player)
                    .replace("{player}", sr.getName());
            meta.setDisplayName(displayName);

            // The clicker's tracked player is looked up for each head, so only the head equal to
            // that player gets the current-target lore; no target means no head has lore.
            Player currentTarget = game.getTrackedPlayers().get(player);
            if (currentTarget != null && currentTarget.equals(sr)) {
                meta.setLore(List.of(
                        LanguageManager.getInstance()
                                .get("manhunt.gui.speedrunner.current_target", player)
                ));
            }
            head.setItemMeta(meta);
            inv.setItem(i, head);
        }

        player.openInventory(inv);
    }

    @Override
    public void execute(InventoryClickEvent e) {
        // The cast assumes the clicker is a player.
        Player clicker = (Player) e.getWhoClicked();
        ItemStack current = e.getCurrentItem();
        // Empty slots and items without meta are ignored.
        if (current == null || !current.hasItemMeta()) return;

        // Only skull items act; a click on any other item does nothing.
        if (current.getItemMeta() instanceof SkullMeta skullMeta) {
            Player target = skullMeta.getOwningPlayer().getPlayer();
            // The speedrunner may have logged off since the menu was opened
            if (target == null) return;
            // Tracking is set before the confirmation is sent and the menu is closed.
            game.setTrackedPlayer(clicker, target);

            String msg = LanguageManager.getInstance()
                    .get("manhunt.messages.now_tracking", clicker)
                    .replace("{player}", target.getName());
            clicker.sendMessage(msg);
            clicker.closeInventory();
        }
    }
}
