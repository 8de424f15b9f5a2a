// Stand-in for the Paper server API (see README): a boss bar, shown to its players when its title changes, with
// its colour codes written with & so that a highlighted part can be seen.
package org.bukkit.boss;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.entity.Player;

public class BossBar {
    private final List<Player> players = new ArrayList<>();
    private String title;
    private boolean visible = true;

    public BossBar(String title, BarColor color, BarStyle style) {
        this.title = title;
    }

    public void setTitle(String title) {
        if (title.equals(this.title)) return;
        this.title = title;
        players.forEach(this::show);
    }

    public String getTitle() {
        return title;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void addPlayer(Player player) {
        players.add(player);
        show(player);
    }

    public void removeAll() {
        players.clear();
    }

    private void show(Player player) {
        if (visible) player.show("boss bar: " + title.replace('§', '&'));
    }
}
