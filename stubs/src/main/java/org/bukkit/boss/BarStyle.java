// Stand-in for the Paper server API (see README).
package org.bukkit.boss;

public enum BarStyle {
    SOLID
}
