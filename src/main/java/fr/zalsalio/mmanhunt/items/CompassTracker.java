package fr.zalsalio.mmanhunt.items;

import fr.zalsalio.mmanhunt.MManHunt;
import fr.zalsalio.mmanhunt.fils.ManHuntMap;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.CompassMeta;
import org.bukkit.inventory.meta.SkullMeta;
import org.bukkit.scheduler.BukkitRunnable;

/**
 * Acts as both a repeating task and an event listener. compassMap holds one chosen runner per
 * hunter.
 */
public class CompassTracker extends BukkitRunnable implements Listener {

    private MManHunt plugin;
    private ManHuntMap manhuntplayers;
    private Map<Player, Player> compassMap;

    /**
     * Construction schedules run() at once with no delay, then every 500 ticks. That is about 25
     * seconds at the standard 20 ticks per second.
     */
    public CompassTracker(MManHunt plugin, ManHuntMap map) {
        this.plugin = plugin;
        this.manhuntplayers = map;
        this.compassMap = new HashMap<>();

        // Start the task to update compass target periodically, on the main thread, where the
        // inventories are edited and clicks change compassMap
        this.runTaskTimer(plugin, 0, 500);
    }

    // Detects right-click with Shift on a compass to select a runner
    @EventHandler
    public void onPlayerInteract(PlayerInteractEvent event) {
        Player player = event.getPlayer();
        ItemStack item = player.getInventory().getItemInMainHand();

        // The substring test accepts both RIGHT_CLICK_AIR and RIGHT_CLICK_BLOCK. Any compass
        // qualifies, not only ones built by Compass.
        if (item.getType() == Material.COMPASS && event.getAction().toString().contains("RIGHT_CLICK") && player.isSneaking()) {
            // Open the selection GUI for runners
            if (manhuntplayers.getManthuntplayers().containsValue("runner")) {
                openRunnerSelector(player);
            } else {
                player.sendMessage(ChatColor.RED + "No runners found.");
            }
        }
    }

    // Handles selection from the GUI
    @EventHandler
    public void onInventoryClick(InventoryClickEvent event) {
        Player player = (Player) event.getWhoClicked();

        // Check if the event is inside the select GUI
        if (event.getView().getTitle().equals(ChatColor.GREEN + "Select a Runner")) {
            // The menu is recognised by its title alone, so the title must match the one built in
            // openRunnerSelector exactly. Cancelling stops heads being moved out of the menu.
            event.setCancelled(true);

            ItemStack clickedItem = event.getCurrentItem();
            if (clickedItem != null && clickedItem.getType() == Material.PLAYER_HEAD) {
                SkullMeta skullMeta = (SkullMeta) clickedItem.getItemMeta();
                // The head's owner identifies the runner, and getPlayer returns null when that
                // player is offline.
                Player target = Bukkit.getPlayer(skullMeta.getOwningPlayer().getUniqueId());
                if (target != null) {
                    player.sendMessage(ChatColor.GREEN + "Compass target updated to: " + target.getName());
                    // A later selection replaces this hunter's earlier target.
                    compassMap.put(player, target);
                    updateCompassTarget(player, target); // Set initial compass target
                } else {
                    player.sendMessage(ChatColor.RED + "Selected runner is offline.");
                }

                player.closeInventory(); // Close the inventory after selection
            }
        }
    }

    // Opens a GUI to select a runner
    private void openRunnerSelector(Player player) {
        // With nine slots, only the first nine runners get a head. addItem leaves any further
        // heads out.
        Inventory inventory = Bukkit.createInventory(null, 9, ChatColor.GREEN + "Select a Runner");

        for (Player runner : manhuntplayers.getManthuntplayers().keySet()) {
            if (manhuntplayers.get(runner).equalsIgnoreCase("runner")) {
                ItemStack skullItem = new ItemStack(Material.PLAYER_HEAD);
                SkullMeta skullMeta = (SkullMeta) skullItem.getItemMeta();
                skullMeta.setOwningPlayer(runner);
                skullMeta.setDisplayName(runner.getName());
                skullItem.setItemMeta(skullMeta);

                inventory.addItem(skullItem);
            }
        }

        player.openInventory(inventory);
    }

    // Updates the target of the compass in real-time
    private void updateCompassTarget(Player player, Player target) {
        // Check the player's inventory for compasses and update their target
        for (ItemStack compass : player.getInventory().getContents()) {
            // Every compass in the hunter's inventory is repointed, including ones picked up or
            // handed out later.
            if (compass != null && compass.getType() == Material.COMPASS) {
                CompassMeta compassMeta = (CompassMeta) compass.getItemMeta();
                // The location is a snapshot taken now. The needle follows the runner only as
                // often as run() refreshes it.
                compassMeta.setLodestone(target.getLocation());
                compassMeta.setLodestoneTracked(false); // Allows tracking without a real lodestone
                compass.setItemMeta(compassMeta);
            }
        }
    }

    @Override
    public void run() {
        // Periodically update all players' compasses
        for (Map.Entry<Player, Player> entry : compassMap.entrySet()) {
            Player hunter = entry.getKey();
            Player target = entry.getValue();

            // A hunter whose target no longer counts as a runner is skipped, and that compass
            // keeps the last stored position. Entries are never removed here.
            if (manhuntplayers.isRunner(target)) {
                updateCompassTarget(hunter, target);
            }
        }
    }
}
