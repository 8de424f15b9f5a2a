/*
 * Main settings menu a host opens to edit a game, and the hub the editor menus return to. open
 * places one item per setting in a 36-slot inventory. execute dispatches on the clicked item's
 * material. It either opens the matching editor menu or, for the compass and accessibility items,
 * toggles the value in place, messages the player and reopens this menu so the labels refresh. The
 * player-limit and accessibility items need the HostQueue the clicker hosts, which is looked up
 * through the host manager each time.
 */
package fr.zalsalio.mmanhunt.gui;

import fr.zalsalio.mmanhunt.MManHunt;
import fr.zalsalio.mmanhunt.game.GameInfo;
import fr.zalsalio.mmanhunt.host.HostQueue;
import fr.zalsalio.mmanhunt.language.LanguageManager;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class ModifierGUI implements GUIActionHandler {
    private final GameInfo gameInfo;

    public ModifierGUI(GameInfo gameInfo) {
        this.gameInfo = gameInfo;
    }

    public void open(Player player) {
        Inventory inv = Bukkit.createInventory(null, 36, LanguageManager.getInstance().get("manhunt.gui.game.modify_game", player));

        inv.setItem(10, createItem(Material.PLAYER_HEAD, LanguageManager.getInstance().get("manhunt.gui.roles.modify_roles", player)));

        String borderText = LanguageManager.getInstance().get("manhunt.gui.game.current_border", player).replace("{border}", String.valueOf(gameInfo.border));
        inv.setItem(12, createItem(Material.IRON_BARS, borderText));

        // The state key is assembled from the flag, giving manhunt.state.enabled or
        // manhunt.state.disabled, the same keys the compass toggle in execute uses for its
        // message.
        String compassStatus = LanguageManager.getInstance().get("manhunt.state." + (gameInfo.compass ? "enabled" : "disabled"), player);
        String compassText = LanguageManager.getInstance().get("manhunt.gui.game.status_prefix", player) + compassStatus;
        inv.setItem(14, createItem(Material.COMPASS, compassText));

        inv.setItem(16, createItem(Material.PAPER, LanguageManager.getInstance().get("manhunt.gui.max_player.modify_max_player", player)));

        inv.setItem(20, createItem(Material.COMMAND_BLOCK, LanguageManager.getInstance().get("manhunt.gui.modify_gamerule.modify_gamerule_title", player)));

        // A player who hosts no queue gets null here, so slot 22 stays empty and there is no chest
        // to click.
        HostQueue hostQueue = MManHunt.getInstance().getHostManager().getHostByHost(player);
        if (hostQueue != null) {
            // The key suffix is the enum constant's lower-cased name, so PUBLIC resolves
            // manhunt.accessibility.public; each constant needs a matching language entry.
            String accessibilityKey = hostQueue.getAccessibility().name().toLowerCase();
            String accessibilityName = LanguageManager.getInstance().get("manhunt.accessibility." + accessibilityKey, player);
            inv.setItem(22, createItem(Material.CHEST, LanguageManager.getInstance().get("manhunt.gui.accessibility.toggle", player).replace("{accessibility}", accessibilityName)));
        }

        inv.setItem(24, createItem(Material.CLOCK, LanguageManager.getInstance().get("manhunt.gui.release_delay.modify_delay", player)));

        player.openInventory(inv);
    }

    @Override
    public void execute(InventoryClickEvent e) {
        Player player = (Player) e.getWhoClicked();
        ItemStack current = e.getCurrentItem();
        // Items without meta, including empty slots, are ignored; each item this menu places gets
        // a display name through createItem and so has meta.
        if (current == null || !current.hasItemMeta()) return;

        switch (current.getType()) {
            case PLAYER_HEAD -> new RoleEditorGUI(
                    gameInfo,
                    MManHunt.getInstance().getHostManager().getHostByHost(player)
            ).open(player);
            case IRON_BARS -> new BorderEditorGUI(gameInfo).open(player);
            case COMPASS -> {
                // Flipping the field changes the shared GameInfo directly, so the other menus
                // holding it see the new value.
                gameInfo.compass = !gameInfo.compass;
                String status = LanguageManager.getInstance().get("manhunt.state." + (gameInfo.compass ? "enabled" : "disabled"), player);
                String message = LanguageManager.getInstance().get("manhunt.gui.game.toggle_message", player).replace("{status}", status);
                player.sendMessage(message);
                open(player);
            }
            case PAPER -> {
                // Without a hosted queue the click does nothing and the menu stays open.
                HostQueue hostQueue = MManHunt.getInstance().getHostManager().getHostByHost(player);
                if (hostQueue != null) {
                    new MaxPlayerEditorGUI(hostQueue).open(player);
                }
            }
            case CHEST -> {
                HostQueue hostQueue = MManHunt.getInstance().getHostManager().getHostByHost(player);
                if (hostQueue != null) {
                    // Only PUBLIC and PRIVATE swap with each other; any other accessibility value
                    // is left unchanged, though the message and the reopen still happen.
                    if (hostQueue.getAccessibility() == HostQueue.Accessibility.PUBLIC) {
                        hostQueue.setAccessibility(HostQueue.Accessibility.PRIVATE);
                    } else if (hostQueue.getAccessibility() == HostQueue.Accessibility.PRIVATE) {
                        hostQueue.setAccessibility(HostQueue.Accessibility.PUBLIC);
                    }
                    String newAccess = LanguageManager.getInstance().get("manhunt.accessibility." + hostQueue.getAccessibility().name().toLowerCase(), player);
                    player.sendMessage(LanguageManager.getInstance().get("manhunt.gui.accessibility.changed", player).replace("{accessibility}", newAccess));
                    open(player);
                }
            }
            case COMMAND_BLOCK -> new GameRuleEditorGUI(gameInfo).open(player);
            case CLOCK -> new ReleaseDelayEditorGUI(gameInfo).open(player);
        }
    }

    private ItemStack createItem(Material mat, String name) {
        ItemStack it = new ItemStack(mat);
        ItemMeta meta = it.getItemMeta();
        meta.setDisplayName(name);
        it.setItemMeta(meta);
        return it;
    }
}
