// Stand-in for the Paper server API (see README): how an advancement is shown.
package org.bukkit.advancement;

import net.kyori.adventure.text.Component;

public record AdvancementDisplay(Component title) {
}
