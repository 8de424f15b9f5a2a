// Stand-in for the Paper server API (see README): what owns an inventory.
package org.bukkit.inventory;

public interface InventoryHolder {
}
