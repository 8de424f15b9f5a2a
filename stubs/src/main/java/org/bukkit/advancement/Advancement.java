// Stand-in for the Paper server API (see README): an advancement, its criteria and its display.
package org.bukkit.advancement;

import java.util.List;

import net.kyori.adventure.text.Component;

import org.bukkit.NamespacedKey;

public class Advancement {
    private final NamespacedKey key;
    private final AdvancementDisplay display;
    private final List<String> criteria;

    public Advancement(String key, String title, String... criteria) {
        this.key = new NamespacedKey("minecraft", key);
        this.display = title == null ? null : new AdvancementDisplay(Component.text(title));
        this.criteria = List.of(criteria);
    }

    public NamespacedKey getKey() {
        return key;
    }

    /** Null for an advancement that is never shown. */
    public AdvancementDisplay getDisplay() {
        return display;
    }

    public List<String> getCriteria() {
        return criteria;
    }
}
