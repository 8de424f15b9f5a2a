// Stand-in for the Paper server API (see README): numbered slots holding items.
package org.bukkit.inventory;

import java.util.HashMap;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

public class Inventory {
    private final ItemStack[] slots;
    private final String title;

    public Inventory(InventoryHolder holder, int size, String title) {
        // This stub does not keep the holder.
        this.slots = new ItemStack[size];
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public int getSize() {
        return slots.length;
    }

    public ItemStack getItem(int slot) {
        return slots[slot];
    }

    public void setItem(int slot, ItemStack item) {
        slots[slot] = item;
    }

    /** Each item goes to the first empty slot; what finds no room is handed back by its index. */
    public HashMap<Integer, ItemStack> addItem(ItemStack... items) {
        HashMap<Integer, ItemStack> leftover = new HashMap<>();
        for (int i = 0; i < items.length; i++) {
            // A server first tops up matching stacks and splits by stack size, but here each item
            // takes one whole empty slot.
            int free = IntStream.range(0, slots.length).filter(slot -> slots[slot] == null).findFirst().orElse(-1);
            if (free < 0) {
                leftover.put(i, items[i]);
            } else {
                slots[free] = items[i];
            }
        }
        return leftover;
    }

    public ItemStack[] getContents() {
        return slots.clone();
    }

    public void clear() {
        java.util.Arrays.fill(slots, null);
    }

    @Override
    public String toString() {
        return "[" + IntStream.range(0, slots.length).filter(slot -> slots[slot] != null)
                .mapToObj(slot -> slot + " " + slots[slot]).collect(Collectors.joining(", ")) + "]";
    }
}
