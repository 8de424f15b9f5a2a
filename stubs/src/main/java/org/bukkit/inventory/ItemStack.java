// Stand-in for the Paper server API (see README): an amount of one material, with its meta.
package org.bukkit.inventory;

import org.bukkit.Material;
import org.bukkit.inventory.meta.CompassMeta;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.SkullMeta;

public class ItemStack {
    private final Material type;
    private final int amount;
    private ItemMeta meta;

    public ItemStack(Material type) {
        this(type, 1);
    }

    public ItemStack(Material type, int amount) {
        this.type = type;
        this.amount = amount;
    }

    public Material getType() {
        return type;
    }

    /** A copy: changes count once handed back to setItemMeta. */
    public ItemMeta getItemMeta() {
        if (meta != null) return meta.clone();
        return switch (type) {
            case PLAYER_HEAD -> new SkullMeta();
            case COMPASS -> new CompassMeta();
            // AIR gets a meta here, where a server gives null.
            default -> new ItemMeta();
        };
    }

    public void setItemMeta(ItemMeta meta) {
        this.meta = meta == null ? null : meta.clone();
    }

    public boolean hasItemMeta() {
        return meta != null;
    }

    @Override
    public String toString() {
        // Shows the name or material, the amount and the lore without colour codes, unlike
        // Bukkit's field dump.
        String name = meta != null && meta.getDisplayName() != null ? meta.getDisplayName().replaceAll("§.", "") : type.name();
        String lore = meta == null || meta.getLore() == null ? "" : " (" + String.join(" / ", meta.getLore()).replaceAll("§.", "") + ")";
        return name + (amount > 1 ? " x" + amount : "") + lore;
    }
}
