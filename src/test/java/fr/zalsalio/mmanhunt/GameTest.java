/*
 * Runs a started game through Harness.startGame, where Alice hosts and hunts and Bob is a
 * speedrunner, and checks freezing and release, the compass menu and heading bar, deaths,
 * advancements, the end of the game and quitting. Players act by console lines such as "move x y z
 * [yaw]", "use", "click slot", "die" and "advancement key", and cancelled events are printed so
 * the output shows what the plug-in blocked. "tick n" advances the scheduler, which lets a test
 * stop one tick before or after a timed step.
 */
package fr.zalsalio.mmanhunt;

import static fr.zalsalio.mmanhunt.Harness.game;
import static fr.zalsalio.mmanhunt.Harness.lobby;
import static fr.zalsalio.mmanhunt.Harness.player;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fr.zalsalio.mmanhunt.game.Role;
import fr.zalsalio.mmanhunt.listener.CompassListener;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.GameRule;
import org.bukkit.advancement.Advancement;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * A running game: Alice hosts and hunts, Bob is a speedrunner.
 */
class GameTest {
    @TempDir
    Path root;
    Harness server;

    @BeforeEach
    void enable() throws Exception {
        server = new Harness(root);
    }

    /**
     * Looks the advancement up by its key on the server and asks the named player's progress
     * whether it is complete.
     */
    private static boolean done(String name, String advancement) {
        Advancement adv = Bukkit.getServer().getAdvancement(advancement);
        return player(name).getAdvancementProgress(adv).isDone();
    }

    @Test
    void frozenHunterIsReleasedWhenTheCountdownEnds() {
        server.startGame("Bob");

        // Only the moves that change x, y or z are cancelled: the third line changes yaw alone at
        // Alice's spawn and passes, and Bob is a speedrunner, so exactly two lines print.
        assertEquals("[Alice] move cancelled\n[Alice] move cancelled\n",
                server.run("Alice move 3 65 0.5", "Alice move 0.5 66 0.5", "Alice move 0.5 65 0.5 90", "Bob move 3 65 3"));
        assertEquals(90, player("Alice").getLocation().getYaw());
        // The default delay of 30 sec is 600 ticks at 20 per second; after them the countdown has
        // shown titles from 5 down to 1, yet Alice is still frozen and blinded.
        String shown = server.run("tick 600", "Alice move 3 65 0.5");
        assertTrue(shown.contains("[Alice] title: 5\n[Alice] [MManHunt] Released in 5..."), shown);
        assertTrue(shown.endsWith("[Alice] [MManHunt] Released in 1...\n[Alice] move cancelled\n"), shown);
        assertFalse(player("Alice").getActivePotionEffects().isEmpty());

        // The next tick releases her: the "Go!" title and message appear, the same move now goes
        // through to x 3 and blindness is gone.
        shown = server.run("tick 1", "Alice move 3 65 0.5");
        assertEquals("[Alice] title: Go!\n[Alice] [MManHunt] You are released: hunt them down!\n", shown);
        assertEquals(3, player("Alice").getLocation().getX());
        assertTrue(player("Alice").getActivePotionEffects().isEmpty());
    }

    @Test
    void releaseTimeFormatAndNoDelay() {
        // Carol's lobby checks the time format: a delay of 120 sec is shown as 2 min 0 sec.
        server.run("connect Alice", "connect Bob", "connect Carol", "connect Dave", "Carol /manhunt host", "Dave /manhunt join Carol");
        lobby("Carol").setRole(player("Dave"), Role.SPEEDRUNNER);
        lobby("Carol").setReleaseDelay(120);
        assertTrue(server.run("Carol /manhunt start").contains("[Carol] [MManHunt] You will be released in 2 min 0 sec."));

        // Alice and Bob were only connected, so they can open a second lobby; with delay 0 nothing
        // mentions release, Alice is not frozen and her move prints nothing.
        server.run("Alice /manhunt host", "Bob /manhunt join Alice");
        lobby("Alice").setRole(player("Bob"), Role.SPEEDRUNNER);
        lobby("Alice").setReleaseDelay(0);
        String shown = server.run("Alice /manhunt start");
        assertFalse(shown.contains("released"), shown);
        assertFalse(game("Alice").isFrozenHunter(player("Alice")));
        assertEquals("", server.run("Alice move 3 65 3"));
    }

    @Test
    void compassOpensTheSpeedrunnerMenuAndSetsTheTarget() {
        server.startGame("Bob");

        // A hunter using the compass opens a menu with one slot per speedrunner, and clicking
        // Bob's slot makes him her target.
        assertEquals("[Alice] menu \"Choose a speedrunner\": 0 Bob\n", server.run("Alice use"));
        String shown = server.run("Alice click 0");
        assertTrue(shown.contains("[Alice] [MManHunt] Your compass now tracks Bob."), shown);
        assertEquals(player("Bob"), game("Alice").getTrackedPlayers().get(player("Alice")));
        // After a target is set, the next tick shows a boss bar whose title is a strip of compass
        // points with colour codes.
        assertTrue(server.run("tick 1").startsWith("[Alice] boss bar: &8[ &f&lN &8· &f&lNE &8· &f&lE &8· &f&lSE &8· &c&lS"));
        assertTrue(server.run("Alice use").contains("0 Bob (Current target)"));
        // Bob, a speedrunner, holds no compass, so using an item opens nothing.
        assertEquals("", server.run("Bob use"));
    }

    @Test
    void compassCannotBeDroppedOrMovedOutAndHuntersKeepIt() {
        server.startGame("Bob");
        Player alice = player("Alice");

        assertEquals("[Alice] drop cancelled\n", server.run("Alice drop"));
        // Neither dropping the hunter's compass nor shift-clicking it, which moves the item to
        // another inventory, is allowed.
        assertEquals("[Alice] click cancelled\n", server.run("Alice click 0 shift"));
        // Within her own inventory it moves freely: picked up, put down, swapped with a number key.
        assertEquals("", server.run("Alice click 0", "Alice click 5", "Alice click 3 key 5"));
        // Slot 0 is picked up and put down in slot 5, then number key 5 over slot 3 swaps it into
        // slot 3, where it ends up.
        assertEquals("[3 COMPASS]", alice.getInventory().toString());

        // With a chest open, hotbar key 3 over a chest slot would move the compass from slot 3
        // into the chest, and placing a compass held on the cursor would too, so both are
        // cancelled; a click with an empty cursor is not.
        Inventory chest = Bukkit.createInventory(null, 27, "Chest");
        InventoryView view = alice.openInventory(chest);
        assertTrue(Bukkit.getPluginManager().callEvent(new InventoryClickEvent(view, chest, 1, ClickType.NUMBER_KEY, 3)).isCancelled());
        alice.setItemOnCursor(new ItemStack(Material.COMPASS));
        assertTrue(Bukkit.getPluginManager().callEvent(new InventoryClickEvent(view, chest, 1, ClickType.LEFT, -1)).isCancelled());
        alice.setItemOnCursor(null);
        assertFalse(Bukkit.getPluginManager().callEvent(new InventoryClickEvent(view, chest, 1, ClickType.LEFT, -1)).isCancelled());
        // The drop key over her compass has no hotbar button; the drop itself is then checked by onDrop.
        InventoryClickEvent dropKey = new InventoryClickEvent(view, alice.getInventory(), 3, ClickType.DROP, -1);
        // The listener is called directly so the test reads its own verdict on the drop-key click
        // without going through other handlers.
        new CompassListener().onClick(dropKey);
        assertFalse(dropKey.isCancelled());

        // A hunter's death drops no compass, and she has one again in slot 0 afterwards.
        assertFalse(server.run("Alice die").contains("dropped"));
        assertEquals("[0 COMPASS]", alice.getInventory().toString());
    }

    /** The 17 cells of the heading bar, with their colour codes. */
    private static List<String> cells() {
        // The first four and last three characters, the bar's brackets and their colour codes, are
        // cut off; the rest split on spaces must give exactly 17 cells.
        String title = Bukkit.getServer().getBossBars().get(0).getTitle();
        List<String> cells = Arrays.asList(title.substring(4, title.length() - 3).trim().split(" "));
        assertEquals(17, cells.size(), title);
        return cells;
    }

    /** Index of the highlighted cell among the 17 of the heading bar. */
    private static int highlighted() {
        List<String> cells = cells();
        // The highlighted cell is the first one starting with §c§l; indexOf finds that same first
        // position when two cells are equal.
        return cells.indexOf(cells.stream().filter(cell -> cell.startsWith("§c§l")).findFirst().orElseThrow());
    }

    @Test
    void headingHighlightsTheCellTowardTheTarget() {
        server.startGame("Bob");
        // The target is set on the game directly, skipping the compass menu.
        game("Alice").setTrackedPlayer(player("Alice"), player("Bob"));

        // Yaw 0 faces south (+z): Bob straight ahead is in the middle cell, which reads S.
        server.run("Bob move 0.5 65 20", "tick 1");
        // The middle of 17 cells is index 8.
        assertEquals(8, highlighted());
        assertEquals("§c§lS", cells().get(8));
        // Straight behind, both ends show the same sector and the leftmost wins.
        server.run("Bob move 0.5 65 -20", "tick 1");
        // Bob is 180 degrees away, eight cells from the middle either way, so index 0 and index 16
        // show the same sector and the first match is 0.
        assertEquals(0, highlighted());
        // Bob stands at yaw 90 from Alice (x lower): turning toward him centres him.
        server.run("Bob move -20 65 0.5", "tick 1");
        // Bob is 90 degrees to Alice's side, four cells right of the middle: 8 + 4 = 12, so each
        // cell spans 22.5 degrees.
        assertEquals(12, highlighted());
        // A yaw of -270 is 90 modulo 360, so Alice now faces Bob and he moves back to the middle
        // cell.
        server.run("Alice move 0.5 65 0.5 -270", "tick 1");
        assertEquals(8, highlighted());
        // Facing north (yaw 180), Bob to the north is in the middle cell N, with NE and E to its right.
        server.run("Alice move 0.5 65 0.5 180", "Bob move 0.5 65 -20", "tick 1");
        // Facing north, the middle cell is N and the cells to its right run through a dot, NE and
        // a dot to E.
        assertEquals(List.of("§c§lN", "§8·", "§f§lNE", "§8·", "§f§lE"), cells().subList(8, 13));
        server.run("Bob move 20 65 0.5", "tick 1");
        assertEquals("§c§lE", cells().get(highlighted()));
    }

    @Test
    void deathMessagesReachTheGamesPlayersOnlyAndSpeedrunnersSpectate() {
        server.run("connect Carol", "connect Dave");
        // Dave is online but left out of the game, so he can show who does not hear the game's
        // death messages.
        server.startGame("Bob", "Carol");

        player("Bob").getInventory().addItem(new ItemStack(Material.COMPASS));
        String shown = server.run("Bob die");
        // The death message reaches all three players of the game.
        for (String name : List.of("Alice", "Bob", "Carol")) assertTrue(shown.contains("[" + name + "] Bob died"), shown);
        // A speedrunner drops his compass like any item and keeps none.
        assertTrue(shown.contains("Bob dropped [COMPASS]"), shown);
        assertEquals("[]", player("Bob").getInventory().toString());
        assertFalse(shown.contains("[Dave]"), shown);
        assertTrue(shown.contains("[Bob] [MManHunt] You are dead: you are now a spectator."), shown);
        assertEquals(GameMode.SPECTATOR, player("Bob").getGameMode());

        // Turning off death messages in the game world hides them; Alice, a hunter, stays in
        // survival and is not counted among the alive players.
        player("Alice").getWorld().setGameRule(GameRule.SHOW_DEATH_MESSAGES, false);
        assertFalse(server.run("Alice die").contains("Alice died"));
        assertEquals(GameMode.SURVIVAL, player("Alice").getGameMode());
        assertFalse(game("Alice").getAlivePlayers().containsKey(player("Alice")));

        // Eve dies outside any game, and her message reaches Dave, who is also outside one.
        assertTrue(server.run("connect Eve", "Eve die").contains("[Dave] Eve died"));
    }

    @Test
    void lastSpeedrunnerDeathEndsTheGameAndCleansUp() {
        // Bob earns mine_stone before the game and root during it, so the end can be seen to
        // restore the first and revoke the second.
        server.run("connect Alice", "connect Bob", "Bob advancement story/mine_stone");
        server.startGame("Bob", "Carol");
        // Carol dies first, which leaves Bob as the last speedrunner.
        server.run("Bob advancement story/root", "Carol die");

        String shown = server.run("Bob die");
        assertTrue(shown.contains("[Alice] title: The speedrunners lose! / The last speedrunner is dead"), shown);
        assertTrue(shown.contains("[Bob] title: The speedrunners lose!"), shown);
        // Carol, a spectator, is told once.
        assertEquals(shown.indexOf("[Carol] title:"), shown.lastIndexOf("[Carol] title:"), shown);

        // The end screen lasts 200 ticks: after 199 Bob is still in the game world, and the 200th
        // sends everyone back to world.
        shown = server.run("tick 199");
        assertEquals("manhunt_Alice", player("Bob").getWorld().getName());
        shown = server.run("tick 1");
        assertTrue(shown.contains("[Alice] [MManHunt] The game is over."), shown);
        assertTrue(shown.contains("[Carol] [MManHunt] The game is over."), shown);
        assertEquals(shown.indexOf("[Carol] [MManHunt] The game"), shown.lastIndexOf("[Carol] [MManHunt] The game"), shown);
        for (String name : List.of("Alice", "Bob")) assertEquals("world", player(name).getWorld().getName());
        assertTrue(done("Bob", "story/mine_stone"));
        assertFalse(done("Bob", "story/root"));
        assertEquals("[]", player("Alice").getInventory().toString());
        assertNull(lobby("Alice"));
        assertNull(game("Alice"));
        // The lobby and game are gone at once, but the world folder is removed only two ticks
        // later.
        server.run("tick 2");
        assertFalse(Files.exists(root.resolve("manhunt_Alice")));
    }

    @Test
    void aSpeedrunnerWhoKillsTheDragonWins() {
        server.startGame("Bob");

        // A hunter who kills the dragon ends nothing; only a speedrunner's kill shows the win
        // title.
        assertFalse(server.run("Alice advancement end/kill_dragon").contains("title"));
        String shown = server.run("Bob advancement end/kill_dragon");
        assertTrue(shown.contains("[Alice] title: The speedrunners win! / The dragon is dead"), shown);
        assertTrue(shown.contains("[Bob] title: The speedrunners win!"), shown);
        // The 200 ticks of the end screen remove the game, as when the speedrunners lose.
        server.run("tick 200");
        assertNull(game("Bob"));
    }

    @Test
    void advancementsAreToldToTheGameOnlyRootAndRecipesNever() {
        server.run("connect Carol");
        server.startGame("Bob");

        String shown = server.run("Bob advancement story/mine_stone");
        // A game player's advancement is announced in the plug-in's own format to the game's
        // players only, the earner first.
        assertEquals("[Bob] [Advancement] Bob a obtenu : Stone Age\n[Alice] [Advancement] Bob a obtenu : Stone Age\n", shown);
        // The root advancement and recipe unlocks are never announced.
        assertEquals("", server.run("Bob advancement story/root", "Bob advancement recipes/tools/compass"));
        player("Bob").getWorld().setGameRule(GameRule.ANNOUNCE_ADVANCEMENTS, false);
        // With ANNOUNCE_ADVANCEMENTS off in the game world, advancements there print nothing.
        assertEquals("", server.run("Alice advancement story/mine_stone"));

        // Carol is outside any game, so her advancement gets the server's usual message, which Bob
        // in the game still sees.
        assertTrue(server.run("Carol advancement story/mine_stone").contains("[Bob] Carol has made the advancement [Stone Age]"));
    }

    @Test
    void quitResetsAGamePlayerDeletesAHostsLobbyAndLeavesAMembers() {
        server.run("connect Carol", "connect Dave", "Carol /manhunt host", "Dave /manhunt join Carol");
        // A member quitting is handled like a leave, so the host sees the count drop to 1/100.
        assertTrue(server.run("Dave quit").contains("[Carol] [MManHunt] Dave left the game (1/100)"));
        server.run("Carol quit", "tick 2");
        // Carol is offline after quitting, so her lobby cannot be found through player("Carol");
        // the queues are searched by world name instead.
        assertNull(MManHunt.getInstance().getHostManager().getHostQueues().stream()
                .filter(queue -> queue.getGameInfo().world.getName().equals("manhunt_Carol")).findFirst().orElse(null));
        assertFalse(Files.exists(root.resolve("manhunt_Carol")));

        server.run("connect Alice", "Alice advancement story/mine_stone");
        server.startGame("Bob");
        Player alice = player("Alice");
        // Alice quits mid-game: her inventory and effects are cleared, her pre-game advancement is
        // kept and the in-game one revoked.
        server.run("Alice advancement story/root", "Alice quit");
        assertEquals("[]", alice.getInventory().toString());
        assertTrue(alice.getActivePotionEffects().isEmpty());
        assertTrue(alice.getAdvancementProgress(Bukkit.getServer().getAdvancement("story/mine_stone")).isDone());
        assertFalse(alice.getAdvancementProgress(Bukkit.getServer().getAdvancement("story/root")).isDone());
        // The host's quit ends the lobby as well, so Bob belongs to none.
        assertNull(MManHunt.getInstance().getHostManager().getHostByPlayer(player("Bob")));
    }
}
