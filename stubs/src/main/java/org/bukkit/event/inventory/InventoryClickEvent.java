// Stand-in for the Paper server API (see README): a click on a slot of an open view.
package org.bukkit.event.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;

public class InventoryClickEvent extends Event implements Cancellable {
    private final InventoryView view;
    private final Inventory clickedInventory;
    private final int slot;
    private final ClickType click;
    private final int hotbarButton;

    /** hotbarButton is the number key pressed, or -1. */
    public InventoryClickEvent(InventoryView view, Inventory clickedInventory, int slot, ClickType click, int hotbarButton) {
        this.view = view;
        this.clickedInventory = clickedInventory;
        this.slot = slot;
        this.click = click;
        this.hotbarButton = hotbarButton;
    }

    public HumanEntity getWhoClicked() {
        return view.getPlayer();
    }

    public InventoryView getView() {
        return view;
    }

    public Inventory getClickedInventory() {
        return clickedInventory;
    }

    public ItemStack getCurrentItem() {
        // This stub needs a clicked inventory, where a server gives null for a click outside the
        // window.
        return clickedInventory.getItem(slot);
    }

    public ItemStack getCursor() {
        return view.getPlayer().getItemOnCursor();
    }

    public ClickType getClick() {
        return click;
    }

    public int getHotbarButton() {
        return hotbarButton;
    }

    public boolean isShiftClick() {
        return click.isShiftClick();
    }
}
