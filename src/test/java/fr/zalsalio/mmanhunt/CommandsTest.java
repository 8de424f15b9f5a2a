package fr.zalsalio.mmanhunt;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fr.zalsalio.mmanhunt.host.HostQueue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CommandsTest {

    @Test
    void hostCreatesALobbyWithItsOwnWorld(@TempDir Path root) throws Exception {
        Harness server = new Harness(root);

        String shown = server.run("connect Alice", "Alice /manhunt host");

        assertTrue(shown.contains("[Alice] [MManHunt] Your game is created"), shown);
        HostQueue queue = MManHunt.getInstance().getHostManager().getHostByHost(Harness.player("Alice"));
        assertEquals("manhunt_Alice", queue.getGameInfo().world.getName());
        assertTrue(Files.exists(root.resolve("manhunt_Alice/level.dat")));
    }
}
