/*
 * Lists the players of a HostQueue as heads and lets the clicker swap a player's role between
 * hunter and speedrunner. Both the list and the change go through hostQueue (getPlayers and
 * setRole), not gameInfo.players. gameInfo is only handed to ModifierGUI for the back button.
 * After each swap the menu is rebuilt so the lore shows the new role.
 */
package fr.zalsalio.mmanhunt.gui;

import fr.zalsalio.mmanhunt.game.GameInfo;
import fr.zalsalio.mmanhunt.game.Role;
import fr.zalsalio.mmanhunt.host.HostQueue;
import fr.zalsalio.mmanhunt.language.LanguageManager;

import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.SkullMeta;

public class RoleEditorGUI implements GUIActionHandler {
    private final GameInfo gameInfo;
    private final HostQueue hostQueue;

    public RoleEditorGUI(GameInfo gameInfo, HostQueue hostQueue) {
        this.gameInfo = gameInfo;
        this.hostQueue = hostQueue;
    }

    public void open(Player opener) {
        LanguageManager lang = LanguageManager.getInstance();
        Inventory inv = Bukkit.createInventory(null, 54, lang.get("manhunt.gui.roles.modify_roles", opener));
        int slot = 0;
        // Slots fill from 0 in map iteration order, so a player's slot can change between
        // openings. Slot 53 is kept for the back button, so players past the 53rd get no head.
        for (Player p : hostQueue.getPlayers().keySet()) {
            if (slot == 53) break;
            ItemStack head = new ItemStack(Material.PLAYER_HEAD);
            SkullMeta meta = (SkullMeta) head.getItemMeta();
            meta.setOwningPlayer(p);
            meta.setDisplayName("§e" + p.getName());
            Role role = hostQueue.getPlayers().get(p);
            // Any role other than HUNTER, including a missing one, is shown with the speedrunner
            // label.
            String roleStr = lang.get(role == Role.HUNTER ? "manhunt.roles.hunter" : "manhunt.roles.speedrunner", opener);
            meta.setLore(List.of(
                    lang.get("manhunt.gui.roles.current_role", opener).replace("{role}", roleStr),
                    lang.get("manhunt.gui.click_to_change", opener)
            ));
            head.setItemMeta(meta);
            inv.setItem(slot++, head);
        }
        inv.setItem(53, GUIUtils.createBackButton(opener));
        opener.openInventory(inv);
    }

    @Override
    public void execute(InventoryClickEvent e) {
        Player clicker = (Player) e.getWhoClicked();
        ItemStack item = e.getCurrentItem();
        if (item == null || !item.hasItemMeta()) return;

        String backLabel = LanguageManager.getInstance().get("manhunt.gui.back", clicker);
        // A click counts as back either by the arrow material or by a display name equal to the
        // localized back label.
        if (item.getType() == Material.ARROW || backLabel.equals(item.getItemMeta().getDisplayName())) {
            new ModifierGUI(gameInfo).open(clicker);
            return;
        }

        if (!(item.getItemMeta() instanceof SkullMeta)) return;
        SkullMeta skullMeta = (SkullMeta) item.getItemMeta();
        // The target comes from the head's owner, not its slot, so the shifting slot order between
        // openings does not matter. getPlayer() gives null for a player who is not online, which
        // ends the click.
        Player target = skullMeta.getOwningPlayer().getPlayer();
        if (target == null || !hostQueue.getPlayers().containsKey(target)) return;

        Role oldRole = hostQueue.getPlayers().get(target);
        // Roles alternate: HUNTER becomes SPEEDRUNNER and anything else becomes HUNTER.
        Role newRole = (oldRole == Role.HUNTER) ? Role.SPEEDRUNNER : Role.HUNTER;
        hostQueue.setRole(target, newRole);
        open(clicker);
    }
}
