/*
 * Builds a compass item whose display name is the given text; GameListener hands one to each
 * hunter who respawns during a started game.
 */
package fr.zalsalio.mmanhunt.items;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class Compass {

	public ItemStack compass(String name) {
		ItemStack compass = new ItemStack(Material.COMPASS);
		ItemMeta compassMeta = compass.getItemMeta();
		compassMeta.setDisplayName(name);
		compass.setItemMeta(compassMeta);
		return compass;
	}
	
}
