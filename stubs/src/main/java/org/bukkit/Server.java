// Stand-in for the Paper server API (see README): a plain server with players, worlds, commands and ticks.
package org.bukkit;

import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;

import org.bukkit.advancement.Advancement;
import org.bukkit.boss.BarColor;
import org.bukkit.boss.BarStyle;
import org.bukkit.boss.BossBar;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

/**
 * A concrete class here, where Bukkit's Server is an interface that the running server
 * implementation provides.
 */
public class Server {
    private final File worldContainer;
    private final PrintStream out;
    private final Map<String, Player> players = new LinkedHashMap<>();
    /** What is stored of each player who left, by lower-case name. */
    private final Map<String, Player> stored = new HashMap<>();
    private final Map<String, World> worlds = new LinkedHashMap<>();
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private final List<BossBar> bossBars = new ArrayList<>();
    private final List<Advancement> advancements = List.of(
            new Advancement("story/root", "Minecraft", "crafting_table"),
            new Advancement("story/mine_stone", "Stone Age", "get_stone"),
            new Advancement("recipes/tools/compass", "Compass", "has_the_recipe"),
            new Advancement("end/kill_dragon", "Free the End", "killed_dragon"));
    private final PluginManager pluginManager = new PluginManager();
    private final BukkitScheduler scheduler = new BukkitScheduler();

    /** Worlds live in folders under worldContainer, plug-ins under worldContainer/plugins. */
    public Server(File worldContainer, PrintStream out) {
        this.worldContainer = worldContainer;
        this.out = out;
        Bukkit.setServer(this);
        new WorldCreator("world").createWorld();
    }

    /** One who comes back is what was stored of him when he left, at the spawn of world. */
    public Player connect(String name) {
        Player player = Objects.requireNonNullElseGet(stored.remove(name.toLowerCase()),
                () -> new Player(name, out, getWorld("world").getSpawnLocation()));
        players.put(name.toLowerCase(), player);
        return player;
    }

    public void disconnect(Player player) {
        pluginManager.callEvent(new PlayerQuitEvent(player));
        players.remove(player.getName().toLowerCase());
        player.setOnline(false);
        // Stored once the quit is handled: what is done to him after that is lost, as on a server.
        stored.put(player.getName().toLowerCase(), player.stored(getWorld("world").getSpawnLocation()));
    }

    public void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            scheduler.tick();
        }
    }

    public Player getPlayerExact(String name) {
        return players.get(name.toLowerCase());
    }

    /** An exact name first, else the one online player whose name starts with it. */
    public Player getPlayer(String name) {
        Player exact = getPlayerExact(name);
        if (exact != null) return exact;
        List<Player> matches = players.values().stream()
                .filter(p -> p.getName().toLowerCase().startsWith(name.toLowerCase())).toList();
        // Two or more prefix matches give null here, where Paper returns the match whose name is
        // closest in length to the one asked for.
        return matches.size() == 1 ? matches.get(0) : null;
    }

    public Player getPlayer(UUID id) {
        return players.values().stream().filter(p -> p.getUniqueId().equals(id)).findFirst().orElse(null);
    }

    public Collection<Player> getOnlinePlayers() {
        return new ArrayList<>(players.values());
    }

    public int broadcastMessage(String message) {
        players.values().forEach(p -> p.sendMessage(message));
        return players.size();
    }

    public World getWorld(String name) {
        return worlds.get(name);
    }

    public File getWorldContainer() {
        return worldContainer;
    }

    /** Loads the world from its folder, or makes the folder with a level.dat and a uid.dat. */
    public World createWorld(WorldCreator creator) {
        World world = worlds.get(creator.name());
        if (world != null) return world;
        File folder = new File(worldContainer, creator.name());
        try {
            // uid.dat is written only together with a new level.dat, so a folder that already has
            // level.dat but no uid.dat gets none here; a real server writes a fresh uid.dat
            // whenever it is missing.
            if (!new File(folder, "level.dat").exists()) {
                Files.createDirectories(folder.toPath());
                Files.writeString(new File(folder, "level.dat").toPath(), creator.name() + " " + creator.environment());
                Files.writeString(new File(folder, "uid.dat").toPath(), UUID.randomUUID().toString());
            }
        } catch (IOException e) {
            Logger.getLogger("Server").log(Level.SEVERE, "Could not create world " + creator.name(), e);
            return null;
        }
        world = new World(creator.name(), folder);
        worlds.put(world.getName(), world);
        return world;
    }

    /** Refuses the default world and any world a player stands in. */
    public boolean unloadWorld(World world, boolean save) {
        if (world == worlds.get("world") || players.values().stream().anyMatch(p -> p.getWorld() == world)) {
            return false;
        }
        // The save flag is ignored and nothing is written to the folder, unlike Bukkit, which
        // saves the world first when save is true.
        return worlds.remove(world.getName(), world);
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public BukkitScheduler getScheduler() {
        return scheduler;
    }

    public Inventory createInventory(InventoryHolder holder, int size, String title) {
        return new Inventory(holder, size, title);
    }

    public BossBar createBossBar(String title, BarColor color, BarStyle style) {
        BossBar bar = new BossBar(title, color, style);
        bossBars.add(bar);
        return bar;
    }

    public List<BossBar> getBossBars() {
        return bossBars;
    }

    public Iterator<Advancement> advancementIterator() {
        return advancements.iterator();
    }

    /**
     * Takes only the key's path, such as end/kill_dragon, where Bukkit's getAdvancement takes a
     * NamespacedKey.
     */
    public Advancement getAdvancement(String key) {
        return advancements.stream().filter(a -> a.getKey().getKey().equals(key)).findFirst().orElse(null);
    }

    public void registerCommand(PluginCommand command) {
        commands.put(command.getName(), command);
    }

    public PluginCommand getPluginCommand(String name) {
        return commands.get(name.toLowerCase());
    }

    /** Runs "label args..." for the sender; a false answer sends the command's usage. */
    public boolean dispatchCommand(CommandSender sender, String commandLine) {
        String[] parts = commandLine.split(" ");
        PluginCommand command = getPluginCommand(parts[0]);
        if (command == null || command.getExecutor() == null) {
            sender.sendMessage("Unknown command. Type \"/help\" for help.");
            return false;
        }
        try {
            if (!command.getExecutor().onCommand(sender, command, parts[0], Arrays.copyOfRange(parts, 1, parts.length))) {
                sender.sendMessage(command.getUsage().replace("<command>", parts[0]));
            }
        } catch (RuntimeException e) {
            Logger.getLogger("Server").log(Level.SEVERE, "Unhandled exception executing '" + commandLine + "'", e);
            sender.sendMessage("An internal error occurred while attempting to perform this command");
        }
        return true;
    }

    /** The completer's answer, or the online names starting with the last word when it answers null. */
    public List<String> tabComplete(CommandSender sender, String commandLine) {
        String[] parts = commandLine.split(" ", -1);
        PluginCommand command = getPluginCommand(parts[0]);
        if (command == null || parts.length == 1) return List.of();
        String[] args = Arrays.copyOfRange(parts, 1, parts.length);
        List<String> result = command.getTabCompleter() == null ? null
                : command.getTabCompleter().onTabComplete(sender, command, parts[0], args);
        if (result != null) return result;
        String last = args[args.length - 1].toLowerCase();
        return players.values().stream().map(Player::getName)
                .filter(name -> name.toLowerCase().startsWith(last)).collect(Collectors.toList());
    }
}
