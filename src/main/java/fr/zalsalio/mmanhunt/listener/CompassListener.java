package fr.zalsalio.mmanhunt.listener;

import fr.zalsalio.mmanhunt.MManHunt;
import fr.zalsalio.mmanhunt.game.Game;
import fr.zalsalio.mmanhunt.gui.TargetSelectorGUI;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;

/**
 * Keeps the compass with a player in a game: it cannot be dropped or moved into other inventories,
 * and non-speedrunners keep it on death.
 */
public class CompassListener implements Listener {

    @EventHandler
    public void onPlayerUseCompass(PlayerInteractEvent event) {
        // Interact fires once per hand; ignoring the off-hand call opens the menu only once.
        if(event.getHand() != EquipmentSlot.HAND) return;
        // Matches both RIGHT_CLICK_AIR and RIGHT_CLICK_BLOCK.
        if (!event.getAction().toString().contains("RIGHT_CLICK")) return;

        Player player = event.getPlayer();
        ItemStack item = player.getInventory().getItemInMainHand();
        if (item == null || item.getType() != Material.COMPASS) return;

        Game game = MManHunt.getInstance().getGameManager().getGameByPlayer(player);
        if (game == null) return;

        // Cancel so the right-click has no vanilla effect besides opening the menu.
        event.setCancelled(true);

        new TargetSelectorGUI(game).open(player);
    }

    @EventHandler
    public void onDrop(PlayerDropItemEvent e) {

        Player player = e.getPlayer();
        Game game = MManHunt.getInstance().getGameManager().getGameByPlayer(player);
        if (game == null) return;

        if(e.getItemDrop().getItemStack().getType() == Material.COMPASS) {
            e.setCancelled(true);
        }
    }

    @EventHandler
    public void onClick(InventoryClickEvent e) {
        if (!(e.getWhoClicked() instanceof Player p)) return;
        Game game = MManHunt.getInstance().getGameManager().getGameByPlayer(p);
        if (game == null) return;

        // 1. Determine if the item involved is a Compass
        // We check what is currently clicked and what is on the cursor (if any)
        ItemStack current = e.getCurrentItem();
        ItemStack cursor = e.getCursor();

        // Either side may hold the compass: picking it up leaves it in current, placing it leaves
        // it on the cursor.
        boolean isCompass = (current != null && current.getType() == Material.COMPASS) ||
                (cursor != null && cursor.getType() == Material.COMPASS);

        // Also check if they are doing a "Hotbar Swap" (Pressing number keys)
        if (e.getClick().isKeyboardClick() && e.getHotbarButton() >= 0) {
            // For number-key clicks the item in that hotbar slot is about to be swapped, so it
            // counts too. The drop key is a keyboard click with no hotbar button (-1).
            ItemStack hotbarItem = p.getInventory().getItem(e.getHotbarButton());
            if (hotbarItem != null && hotbarItem.getType() == Material.COMPASS) {
                isCompass = true;
            }
        }

        if (!isCompass) return;

        // 2. Prevent moving it to other inventories (Chests, Hoppers, etc.)
        // We cancel if:
        // A) They are Shift-clicking (moving it to the other window)
        // B) They are clicking directly on a different inventory than their player inventory
        //    (This covers clicking an Ender Chest while the compass is on the cursor)
        if (e.isShiftClick() || e.getClickedInventory() != p.getInventory()) {
            e.setCancelled(true);
        }
    }

    @EventHandler
    public void onDeath(PlayerDeathEvent e) {
        Player victim = e.getEntity();
        Game game = MManHunt.getInstance().getGameManager().getGameByPlayer(victim);
        if (game == null) return;

        // Speedrunners drop their compass like any other item.
        if (game.isSpeedrunner(victim)) {
            return;
        }

        // A new plain compass is kept, then every compass is removed from the drops so none is
        // left on the ground.
        e.getItemsToKeep().add(new ItemStack(Material.COMPASS, 1));

        e.getDrops().removeIf((i) -> i.getType() == Material.COMPASS);
    }

}
