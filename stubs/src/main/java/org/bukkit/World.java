// Stand-in for the Paper server API (see README): a flat world in its folder, with a spawn, a border and game rules.
package org.bukkit;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class World {
    /** The top block of the flat ground everywhere. */
    private static final int GROUND_HEIGHT = 64;

    private final String name;
    private final File folder;
    private final WorldBorder worldBorder = new WorldBorder();
    private final Map<GameRule<?>, Object> gameRules = new HashMap<>();

    public World(String name, File folder) {
        this.name = name;
        this.folder = folder;
    }

    public String getName() {
        return name;
    }

    public File getWorldFolder() {
        return folder;
    }

    public Location getSpawnLocation() {
        return new Location(this, 0.5, GROUND_HEIGHT + 1, 0.5);
    }

    public int getHighestBlockYAt(int x, int z) {
        return GROUND_HEIGHT;
    }

    public WorldBorder getWorldBorder() {
        return worldBorder;
    }

    public <T> boolean setGameRule(GameRule<T> rule, T value) {
        gameRules.put(rule, value);
        return true;
    }

    public <T> T getGameRuleValue(GameRule<T> rule) {
        return rule.getType().cast(gameRules.getOrDefault(rule, rule.getDefaultValue()));
    }

    public enum Environment {
        NORMAL
    }
}
