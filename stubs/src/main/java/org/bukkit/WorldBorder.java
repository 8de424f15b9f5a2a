// Stand-in for the Paper server API (see README): a square border, size being its full side length.
package org.bukkit;

public class WorldBorder {
    private Location center;
    private double size = 59999968;

    public void setCenter(Location center) {
        this.center = center;
    }

    public void setSize(double size) {
        this.size = size;
    }

    public double getSize() {
        return size;
    }
}
