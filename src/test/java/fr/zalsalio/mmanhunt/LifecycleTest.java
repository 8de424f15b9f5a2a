/*
 * Checks the plug-in's start and stop: enabling writes the config and both language files with
 * English as the default, and stopping the server deletes the worlds of lobbies still waiting
 * while a started game's world, which players stand in, stays on disk.
 */
package fr.zalsalio.mmanhunt;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class LifecycleTest {
    @TempDir
    Path root;

    @Test
    void enableWritesTheConfigAndLanguageFiles() throws Exception {
        new Harness(root);

        Path data = root.resolve("plugins/MManHunt");
        assertEquals("en", MManHunt.getInstance().getLang());
        assertTrue(Files.exists(data.resolve("config.yml")));
        assertTrue(Files.exists(data.resolve("languages/messages_en.yml")));
        assertTrue(Files.exists(data.resolve("languages/messages_fr.yml")));
    }

    @Test
    void disableDeletesWaitingLobbyWorldsButNotAWorldPlayersStandIn() throws Exception {
        Harness server = new Harness(root);
        server.run("connect Carol", "Carol /manhunt host");
        // Carol's lobby is left waiting while Alice's starts, so one world of each kind exists
        // when the server stops.
        server.startGame("Bob");

        // Stopping the server disables the plug-in, which is when the waiting lobby's world is
        // removed.
        server.console.stop();

        assertFalse(MManHunt.getInstance().isEnabled());
        assertFalse(Files.exists(root.resolve("manhunt_Carol")));
        assertTrue(Files.exists(root.resolve("manhunt_Alice")));
    }
}
