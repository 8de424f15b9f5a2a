// Stand-in for a Paper server's console (see README): loads the plug-in as a server does and turns each input
// line into what a player or the console does. What players are shown is printed as "[Name] ...".
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.advancement.Advancement;
import org.bukkit.advancement.AdvancementProgress;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerAdvancementDoneEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class Console {
    private final PrintStream out;
    private final Server server;
    private final PluginManager events;
    private final JavaPlugin plugin;
    private final CommandSender sender = new CommandSender() {
        @Override
        public void sendMessage(String message) {
            out.println("[Console] " + message.replaceAll("§.", ""));
        }

        @Override
        public String getName() {
            return "CONSOLE";
        }
    };

    /** A server in folder root, with the plug-in whose plugin.yml the class loader holds, enabled. */
    public Console(File root, ClassLoader pluginLoader, PrintStream out) throws Exception {
        this.out = out;
        server = new Server(root, out);
        events = server.getPluginManager();
        plugin = JavaPlugin.load(server, pluginLoader);
        events.enablePlugin(plugin);
    }

    public static void main(String[] args) throws Exception {
        System.setProperty("java.util.logging.SimpleFormatter.format", "%4$s: %5$s%6$s%n");
        if (args.length != 1) {
            System.err.println("usage: java -jar stubs/target/server.jar <plug-in jar>");
            System.exit(2);
        }
        URL jar = new File(args[0]).toURI().toURL();
        Console console = new Console(new File("."), new URLClassLoader(new URL[] {jar}, Console.class.getClassLoader()), System.out);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line = in.readLine(); line != null && !line.trim().equals("stop"); line = in.readLine()) {
            console.run(line);
        }
        console.stop();
    }

    public Server getServer() {
        return server;
    }

    /** Disables the plug-in, as a server does when it stops. */
    public void stop() {
        events.disablePlugin(plugin);
    }

    /** One input line; a line that cannot be read gets a one-line answer. */
    public void run(String line) {
        String[] words = line.trim().split("\\s+");
        try {
            switch (words[0]) {
                case "" -> {
                }
                case "connect" -> server.connect(words[1]);
                case "tick" -> server.tick(Integer.parseInt(words[1]));
                case "console" -> server.dispatchCommand(sender, command(line, words));
                default -> player(Objects.requireNonNull(server.getPlayerExact(words[0]), "no player " + words[0]), line, words);
            }
        } catch (RuntimeException e) {
            out.println("cannot read \"" + line.trim() + "\": " + e.getMessage());
        }
    }

    private static String command(String line, String[] words) {
        String command = line.trim().substring(words[0].length()).trim();
        if (!command.startsWith("/")) throw new IllegalArgumentException("a command starts with /");
        return command.substring(1);
    }

    private void player(Player player, String line, String[] words) {
        if (words[1].startsWith("/")) {
            server.dispatchCommand(player, command(line, words));
            return;
        }
        switch (words[1]) {
            case "tab" -> player.show("tab: " + String.join(" ", server.tabComplete(player, line.substring(line.indexOf(" tab ") + 5))));
            case "click" -> click(player, Integer.parseInt(words[2]), words.length > 3 ? words[3] : "",
                    words.length > 4 ? Integer.parseInt(words[4]) : -1);
            // Every "use" is a right click in the air with the main hand, unlike a real server,
            // which also sends this event for clicks on blocks, for left clicks and for the off
            // hand.
            case "use" -> events.callEvent(new PlayerInteractEvent(player, Action.RIGHT_CLICK_AIR, EquipmentSlot.HAND));
            case "drop" -> drop(player);
            case "move" -> move(player, words);
            case "die" -> die(player);
            case "advancement" -> advancement(player, words[2]);
            case "quit" -> server.disconnect(player);
            case "look" -> player.show("look: " + player);
            default -> throw new IllegalArgumentException("unknown verb " + words[1]);
        }
    }

    /** Slots past the open menu are the player's own; an allowed click moves the item as a server does. */
    private void click(Player player, int rawSlot, String how, int key) {
        InventoryView view = player.getOpenInventory();
        Inventory top = view.getTopInventory();
        boolean inTop = rawSlot < top.getSize();
        Inventory clicked = inTop ? top : player.getInventory();
        int slot = inTop ? rawSlot : rawSlot - top.getSize();
        ClickType type = switch (how) {
            case "shift" -> ClickType.SHIFT_LEFT;
            case "key" -> ClickType.NUMBER_KEY;
            case "" -> ClickType.LEFT;
            default -> throw new IllegalArgumentException("a click is plain, shift or key <n>");
        };
        ItemStack item = clicked.getItem(slot);
        if (events.callEvent(new InventoryClickEvent(view, clicked, slot, type, key)).isCancelled()) {
            player.show("click cancelled");
            return;
        }
        switch (type) {
            case SHIFT_LEFT -> {
                clicked.setItem(slot, null);
                if (item != null) (clicked == top ? player.getInventory() : top).addItem(item);
            }
            case NUMBER_KEY -> {
                clicked.setItem(slot, player.getInventory().getItem(key));
                player.getInventory().setItem(key, item);
            }
            // A plain click only swaps the slot with the cursor, unlike a real server, which
            // merges the two into one stack when they hold the same item.
            default -> {
                clicked.setItem(slot, player.getItemOnCursor());
                player.setItemOnCursor(item);
            }
        }
    }

    private void drop(Player player) {
        ItemStack item = player.getInventory().getItemInMainHand();
        if (item.getType() == Material.AIR) return;
        player.getInventory().setItemInMainHand(null);
        if (events.callEvent(new PlayerDropItemEvent(player, new Item(item))).isCancelled()) {
            player.getInventory().setItemInMainHand(item);
            player.show("drop cancelled");
        } else {
            player.show("dropped " + item);
        }
    }

    private void move(Player player, String[] words) {
        Location from = player.getLocation();
        float yaw = words.length > 5 ? Float.parseFloat(words[5]) : from.getYaw();
        Location to = new Location(from.getWorld(), Double.parseDouble(words[2]), Double.parseDouble(words[3]),
                Double.parseDouble(words[4]), yaw, from.getPitch());
        if (events.callEvent(new PlayerMoveEvent(player, from, to)).isCancelled()) {
            player.show("move cancelled");
        } else {
            player.teleport(to);
        }
    }

    /** Drops the inventory but for the kept items, broadcasts a non-empty death message, respawns at the world spawn. */
    private void die(Player player) {
        List<ItemStack> drops = new ArrayList<>(Arrays.stream(player.getInventory().getContents()).filter(Objects::nonNull).toList());
        PlayerDeathEvent death = events.callEvent(new PlayerDeathEvent(player, drops, Component.text(player.getName() + " died")));
        player.getInventory().clear();
        death.getItemsToKeep().forEach(player.getInventory()::addItem);
        // The drops are only printed, unlike a real server, which spawns them as items at the
        // place of death.
        if (!death.getDrops().isEmpty()) out.println(player.getName() + " dropped " + death.getDrops());
        String message = death.deathMessage() == null ? "" : PlainTextComponentSerializer.plainText().serialize(death.deathMessage());
        if (!message.isEmpty()) server.broadcastMessage(message);
        // Respawn happens at once, with health 20 and at the world spawn, unlike a real server,
        // which waits for the player to choose to respawn and may use their bed or respawn anchor.
        player.setHealth(20);
        player.teleport(player.getWorld().getSpawnLocation());
        events.callEvent(new PlayerRespawnEvent(player));
    }

    /** Awards every criterion; the advancement's message is broadcast unless a listener took it away. */
    private void advancement(Player player, String key) {
        Advancement advancement = Objects.requireNonNull(server.getAdvancement(key), "no advancement " + key);
        AdvancementProgress progress = player.getAdvancementProgress(advancement);
        if (progress.isDone()) return;
        advancement.getCriteria().forEach(progress::awardCriteria);
        // The message always uses the plain "has made the advancement" wording, unlike a real
        // server, which says "has completed the challenge" or "has reached the goal" for those
        // kinds.
        Component message = advancement.getDisplay() == null ? null : Component.text(player.getName()
                + " has made the advancement [").append(advancement.getDisplay().title()).append(Component.text("]"));
        PlayerAdvancementDoneEvent done = events.callEvent(new PlayerAdvancementDoneEvent(player, advancement, message));
        if (done.message() != null) server.broadcastMessage(PlainTextComponentSerializer.plainText().serialize(done.message()));
    }
}
