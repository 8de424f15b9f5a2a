/*
 * Checks the /manhunt sub-commands end to end by typing console lines as players would, then
 * comparing the printed text or the plug-in's lobby and game state. Harness.run clears the
 * captured output before each call, so a returned string holds only what that call printed.
 * Lobbies are found through their host with lobby(), running games through any member with game().
 * A test that checks a world's deletion runs "tick 2" first, because the world is unloaded and its
 * folder removed only after ticks pass.
 */
package fr.zalsalio.mmanhunt;

import static fr.zalsalio.mmanhunt.Harness.game;
import static fr.zalsalio.mmanhunt.Harness.lobby;
import static fr.zalsalio.mmanhunt.Harness.player;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fr.zalsalio.mmanhunt.host.HostQueue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.GameRule;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.advancement.AdvancementProgress;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.PotionEffectType;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CommandsTest {
    @TempDir
    Path root;
    Harness server;

    @BeforeEach
    void enable() throws Exception {
        // Each test gets a new server rooted in its own temporary folder, so worlds and config
        // files from one test cannot reach another.
        server = new Harness(root);
    }

    @Test
    void noArgumentUnknownSubCommandAndTheConsole() {
        // The exact match also proves nothing else is printed: the console gets its own usage
        // line, which shows join's host argument, and no unknown-sub-command line.
        assertEquals("[Alice] Utilisation: /manhunt <host|join|leave|delete|start|gui>\n"
                + "[Alice] Sous-commande inconnue.\n"
                + "[Console] /manhunt <host|join <host>|leave|delete|start|gui>\n",
                server.run("connect Alice", "Alice /manhunt", "Alice /manhunt dance", "console /manhunt"));
    }

    @Test
    void hostCreatesALobbyWithItsOwnWorldOnce() {
        // Hosting writes a lobby world named manhunt_ plus the host's name, with a 1000-block
        // border and immediate respawn, and its level.dat lands under the server root.
        String shown = server.run("connect Alice", "Alice /manhunt host");

        assertTrue(shown.contains("[Alice] [MManHunt] Your game is created"), shown);
        World world = lobby("Alice").getGameInfo().world;
        assertEquals("manhunt_Alice", world.getName());
        assertEquals(1000, world.getWorldBorder().getSize());
        assertTrue(world.getGameRuleValue(GameRule.DO_IMMEDIATE_RESPAWN));
        assertTrue(Files.exists(root.resolve("manhunt_Alice/level.dat")));
        // The sub-command name is matched whatever its case, so HOST reaches the host handler,
        // which refuses a second lobby; the queue count staying at 1 shows nothing was created.
        assertTrue(server.run("Alice /manhunt HOST").contains("You are already hosting a game."));
        assertEquals(1, MManHunt.getInstance().getHostManager().getHostQueues().size());
    }

    @Test
    void joinRefusals() {
        // Carol is online but hosts nothing, so joining her reaches the "not hosting" refusal
        // instead of "Player not found."
        server.run("connect Alice", "connect Bob", "connect Carol", "Alice /manhunt host");
        HostQueue queue = lobby("Alice");

        assertTrue(server.run("Bob /manhunt join").contains("Usage: /manhunt join <host>"));
        assertTrue(server.run("Bob /manhunt join Zed").contains("Player not found."));
        assertTrue(server.run("Bob /manhunt join Carol").contains("This player is not hosting a game."));
        // Access states are set straight on the queue to reach each refusal in turn; PUBLIC is
        // restored before the max test so only the size check can refuse.
        queue.setAccessibility(HostQueue.Accessibility.PRIVATE);
        assertTrue(server.run("Bob /manhunt join Alice").contains("This game is private."));
        queue.setAccessibility(HostQueue.Accessibility.STARTED);
        assertTrue(server.run("Bob /manhunt join Alice").contains("This game has already started."));
        queue.setAccessibility(HostQueue.Accessibility.PUBLIC);
        // With max 1 and Alice alone in her lobby, the lobby counts as full.
        queue.setMax(1);
        assertTrue(server.run("Bob /manhunt join Alice").contains("This game is full."));
        // Bob was refused every time, so only Alice, the host, is in the queue.
        assertEquals(1, queue.getPlayers().size());
    }

    @Test
    void joinIsHeardByEveryoneInTheLobby() {
        server.run("connect Alice", "connect Bob", "connect Carol", "Alice /manhunt host", "Bob /manhunt join Alice");

        // A unique start of a name finds the host too.
        String shown = server.run("Carol /manhunt join al");

        assertTrue(shown.contains("[Carol] [MManHunt] You joined the game of Alice."), shown);
        for (String name : List.of("Alice", "Bob", "Carol")) {
            // The join notice goes to every member, the joiner included, with the count over the
            // default max of 100.
            assertTrue(shown.contains("[" + name + "] [MManHunt] Carol joined the game (3/100)"), shown);
        }
        assertEquals(3, lobby("Alice").getPlayers().size());
    }

    @Test
    void leaveByAMemberByTheHostAndByNobody() {
        server.run("connect Alice", "connect Bob", "connect Carol", "Alice /manhunt host", "Bob /manhunt join Alice");

        assertTrue(server.run("Carol /manhunt leave").contains("[Carol] [MManHunt] You are not in a game."));
        String shown = server.run("Bob /manhunt leave");
        assertTrue(shown.contains("[Bob] [MManHunt] You left the game."), shown);
        assertTrue(shown.contains("[Alice] [MManHunt] Bob left the game (1/100)"), shown);
        // Bob's own leave notice is not sent to him; he gets "You left the game." instead, while
        // the members still in the lobby get the count, here 1/100.
        assertFalse(shown.contains("[Bob] [MManHunt] Bob left"), shown);

        // The host leaving deletes the whole lobby, as delete does; the two ticks let the world
        // unload and its folder go.
        assertTrue(server.run("Alice /manhunt leave", "tick 2").contains("[Alice] [MManHunt] Your game is deleted."));
        assertNull(lobby("Alice"));
        assertFalse(Files.exists(root.resolve("manhunt_Alice")));
    }

    @Test
    void deleteByTheHostOnly() {
        server.run("connect Alice", "connect Bob", "connect Carol", "Alice /manhunt host", "Bob /manhunt join Alice");

        // A member who is not the host gets no output at all from delete, and the lobby stays.
        assertEquals("", server.run("Bob /manhunt delete"));
        assertNotNull(lobby("Alice"));
        assertTrue(server.run("Carol /manhunt delete").contains("You are not in a game."));

        assertTrue(server.run("Alice /manhunt delete").contains("Your game is deleted."));
        assertNull(lobby("Alice"));
        // Right after delete the world is still loaded; it is unloaded and its folder removed only
        // once two ticks have passed.
        assertNotNull(Bukkit.getWorld("manhunt_Alice"));
        server.run("tick 2");
        assertNull(Bukkit.getWorld("manhunt_Alice"));
        assertFalse(Files.exists(root.resolve("manhunt_Alice")));
    }

    @Test
    void startRefusals() {
        server.run("connect Alice", "connect Bob", "Bob /manhunt host");

        assertTrue(server.run("Alice /manhunt start").contains("[Alice] [MManHunt] You are not hosting a game."));
        // Bob is alone and every member is a hunter by default, so there is no speedrunner and
        // start is refused without creating a game.
        assertTrue(server.run("Bob /manhunt start").contains("A game needs at least one hunter and one speedrunner."));
        assertNull(game("Bob"));
    }

    @Test
    void startTeleportsResetsAndFreezesHunters() {
        // Bob earns an advancement before the game so that the test can see start revoke it.
        server.run("connect Alice", "connect Bob", "Bob advancement story/mine_stone");
        Player bob = player("Bob");
        bob.setHealth(3);
        bob.getInventory().addItem(new ItemStack(Material.PAPER));

        // startGame makes Alice host and Bob join, then sets Bob as speedrunner before Alice
        // starts.
        String shown = server.startGame("Bob");

        assertTrue(shown.contains("[Alice] [MManHunt] The game starts!"), shown);
        assertTrue(shown.contains("[Alice] [MManHunt] You will be released in 30 sec."), shown);
        Player alice = player("Alice");
        assertEquals("manhunt_Alice", alice.getWorld().getName());
        assertEquals("manhunt_Alice", bob.getWorld().getName());
        assertEquals(20, bob.getHealth());
        assertEquals(GameMode.SURVIVAL, bob.getGameMode());
        // An empty inventory prints as [], so the paper added above was cleared at start.
        assertEquals("[]", bob.getInventory().toString());
        // The game world's border is 2000 once started, against the 1000 shown in the lobby.
        assertEquals(2000, alice.getWorld().getWorldBorder().getSize());
        AdvancementProgress mineStone = bob.getAdvancementProgress(Bukkit.getServer().getAdvancement("story/mine_stone"));
        assertFalse(mineStone.isDone());
        // Alice stays a hunter: she is frozen, blinded and given a compass, while Bob, the
        // speedrunner, is not frozen.
        assertTrue(game("Alice").isFrozenHunter(alice));
        assertFalse(game("Alice").isFrozenHunter(bob));
        assertEquals(PotionEffectType.BLINDNESS, alice.getActivePotionEffects().iterator().next().getType());
        assertEquals(Material.COMPASS, alice.getInventory().getItemInMainHand().getType());
        // The lobby is marked STARTED, which is the state that makes join refuse with "already
        // started".
        assertEquals(HostQueue.Accessibility.STARTED, lobby("Alice").getAccessibility());
    }

    @Test
    void tabCompletion() {
        server.run("connect Alice", "connect Bob");

        // The trailing space gives an empty first argument, so all six names come back sorted; "J"
        // is lowercased before matching and gives join; a second argument makes the completer
        // return null, so the server offers the online player names that start with b.
        assertEquals("[Alice] tab: delete gui host join leave start\n"
                + "[Alice] tab: join\n"
                + "[Alice] tab: Bob\n",
                server.run("Alice tab manhunt ", "Alice tab manhunt J", "Alice tab manhunt join b"));
    }
}
