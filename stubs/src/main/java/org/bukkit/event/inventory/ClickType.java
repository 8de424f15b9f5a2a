// Stand-in for the Paper server API (see README): how a slot is clicked.
package org.bukkit.event.inventory;

public enum ClickType {
    LEFT,
    SHIFT_LEFT,
    NUMBER_KEY,
    DROP;

    public boolean isKeyboardClick() {
        return this == NUMBER_KEY || this == DROP;
    }

    public boolean isShiftClick() {
        return this == SHIFT_LEFT;
    }
}
