/*
 * Contract for a menu that handles clicks in the inventory it opened.
 */
package fr.zalsalio.mmanhunt.gui;

import org.bukkit.event.inventory.InventoryClickEvent;

public interface GUIActionHandler {
    void execute(InventoryClickEvent e);
}
