/*
 * Covers every settings menu by clicks: each test starts with Alice hosting and Bob joined, opens
 * the settings with /manhunt gui and clicks slots. The printed "menu" line lists each slot of the
 * opened inventory as "slot label", so a test sees both the values and that the menu was redrawn.
 * Changes are read on the lobby's queue and its GameInfo, taken once before the clicks, which
 * shows the menus change those same objects.
 */
package fr.zalsalio.mmanhunt;

import static fr.zalsalio.mmanhunt.Harness.lobby;
import static fr.zalsalio.mmanhunt.Harness.player;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fr.zalsalio.mmanhunt.game.GameInfo;
import fr.zalsalio.mmanhunt.game.Role;
import fr.zalsalio.mmanhunt.host.HostQueue;

import java.nio.file.Path;

import org.bukkit.GameRule;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Each settings menu through clicks, as InventoryClickListener routes them. Slots: 10 roles,
 * 12 border, 14 compass, 16 max players, 20 game rules, 22 access, 24 release delay; in the
 * editors 10 to 12 lower, 14 to 16 raise and 22 goes back.
 */
class MenusTest {
    @TempDir
    Path root;
    Harness server;
    HostQueue queue;
    GameInfo info;

    @BeforeEach
    void hostWithBob() throws Exception {
        server = new Harness(root);
        server.run("connect Alice", "connect Bob", "Alice /manhunt host", "Bob /manhunt join Alice");
        queue = lobby("Alice");
        info = queue.getGameInfo();
    }

    @Test
    void onlyTheHostOpensTheSettings() {
        assertTrue(server.run("Bob /manhunt gui").contains("[Bob] [MManHunt] You are not hosting a game."));
        // The main menu's labels show the current values, such as the 1000 border and public
        // access.
        assertTrue(server.run("Alice /manhunt gui").contains("[Alice] menu \"Game settings\": 10 Roles | 12 Border: 1000"
                + " | 14 Compass: enabled | 16 Max players | 20 Game rules | 22 Access: public | 24 Release delay\n"));
    }

    @Test
    void rolesToggleOnAHeadClickAndBackReturns() {
        String shown = server.run("Alice /manhunt gui", "Alice click 10");
        // The roles menu has one head per member, Bob in slot 0 and Alice in slot 1, with back in
        // slot 53.
        assertTrue(shown.contains("menu \"Roles\": 0 Bob (Role: Hunter / Click to change) | 1 Alice (Role: Hunter / Click to change) | 53 Back"), shown);

        // Each click on a head switches between hunter and speedrunner, and the menu is redrawn
        // with the new role.
        shown = server.run("Alice click 0");
        assertEquals(Role.SPEEDRUNNER, queue.getPlayers().get(player("Bob")));
        assertTrue(shown.contains("0 Bob (Role: Speedrunner / Click to change)"), shown);
        server.run("Alice click 0");
        assertEquals(Role.HUNTER, queue.getPlayers().get(player("Bob")));

        assertTrue(server.run("Alice click 53").contains("menu \"Game settings\""));
    }

    @Test
    void menuItemsCannotBeTakenOut() {
        // Slot 13 of the border editor only displays the value; clicking it is cancelled and
        // leaves nothing on the cursor.
        String shown = server.run("Alice /manhunt gui", "Alice click 12", "Alice click 13");

        assertTrue(shown.contains("[Alice] click cancelled"), shown);
        assertNull(player("Alice").getItemOnCursor());
    }

    @Test
    void borderStepsStopAtZeroAndBackReturns() {
        // From 1000, slots 16, 15 and 14 add 100, 10 and 5 to give 1115, and slot 12 takes 5 off,
        // to 1110.
        server.run("Alice /manhunt gui", "Alice click 12", "Alice click 16", "Alice click 15", "Alice click 14");
        assertEquals(1115, info.border);
        assertTrue(server.run("Alice click 12").contains("menu \"World border\": 10 -100 | 11 -10 | 12 -5 | 13 Border: 1110"));

        // 60 - 100 stops at 0 instead of going below, and lowering it further keeps 0.
        info.border = 60;
        server.run("Alice click 10");
        assertEquals(0, info.border);
        server.run("Alice click 11", "Alice click 12");
        assertEquals(0, info.border);

        assertTrue(server.run("Alice click 22").contains("menu \"Game settings\": 10 Roles | 12 Border: 0"));
    }

    @Test
    void compassToggles() {
        String shown = server.run("Alice /manhunt gui", "Alice click 14");

        assertFalse(info.compass);
        assertTrue(shown.contains("[Alice] [MManHunt] Compass disabled."), shown);
        assertTrue(shown.contains("14 Compass: disabled"), shown);
        server.run("Alice click 14");
        assertTrue(info.compass);
    }

    @Test
    void maxPlayersStepsStopAtOne() {
        // From the default of 100 the four raises give 116; from 4 the largest step down stops at
        // 1.
        server.run("Alice /manhunt gui", "Alice click 16", "Alice click 16", "Alice click 15", "Alice click 14");
        assertEquals(116, queue.getMax());

        queue.setMax(4);
        server.run("Alice click 10");
        assertEquals(1, queue.getMax());
        server.run("Alice click 11", "Alice click 12");
        assertEquals(1, queue.getMax());
        assertTrue(server.run("Alice click 22").contains("menu \"Game settings\""));
    }

    @Test
    void gameRulesListBooleanRulesAndToggleThem() {
        String shown = server.run("Alice /manhunt gui", "Alice click 20");
        // Each rule shows ✔ or ✘ for its current value in the lobby world.
        assertTrue(shown.contains("menu \"Game rules\": 0 ✔ announceAdvancements | 1 ✔ doDaylightCycle"
                + " | 2 ✘ keepInventory | 3 ✔ showDeathMessages\n"), shown);

        // A click flips the rule in the lobby's world, tells the host and redraws the menu.
        shown = server.run("Alice click 2");
        assertTrue(info.world.getGameRuleValue(GameRule.KEEP_INVENTORY));
        assertTrue(shown.contains("[Alice] Gamerule keepInventory => ✔ enabled"), shown);
        assertTrue(shown.contains("2 ✔ keepInventory"), shown);
        server.run("Alice click 2");
        assertFalse(info.world.getGameRuleValue(GameRule.KEEP_INVENTORY));
    }

    @Test
    void accessibilitySwitchesBetweenPublicAndPrivate() {
        String shown = server.run("Alice /manhunt gui", "Alice click 22");
        assertEquals(HostQueue.Accessibility.PRIVATE, queue.getAccessibility());
        assertTrue(shown.contains("[Alice] [MManHunt] Your game is now private."), shown);
        assertTrue(shown.contains("22 Access: private"), shown);

        server.run("Alice click 22");
        assertEquals(HostQueue.Accessibility.PUBLIC, queue.getAccessibility());
        // The access button only switches between public and private; STARTED is left as it is.
        queue.setAccessibility(HostQueue.Accessibility.STARTED);
        server.run("Alice click 22");
        assertEquals(HostQueue.Accessibility.STARTED, queue.getAccessibility());
    }

    @Test
    void releaseDelayStepsStopAtZero() {
        // From the default 30 sec the three raises add 45, to 75, and the middle slot shows the
        // new value.
        String shown = server.run("Alice /manhunt gui", "Alice click 24", "Alice click 16", "Alice click 15", "Alice click 14");
        assertEquals(75, info.releaseDelay);
        assertTrue(shown.contains("13 Release delay: 75 sec"), shown);

        // 20 lowered by slot 10 stops at 0, and further lowering keeps 0.
        info.releaseDelay = 20;
        server.run("Alice click 10");
        assertEquals(0, info.releaseDelay);
        server.run("Alice click 11", "Alice click 12");
        assertEquals(0, info.releaseDelay);
        assertTrue(server.run("Alice click 22").contains("menu \"Game settings\""));
    }
}
