package fr.zalsalio.mmanhunt;

import fr.zalsalio.mmanhunt.game.Game;
import fr.zalsalio.mmanhunt.game.Role;
import fr.zalsalio.mmanhunt.host.HostQueue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

import standin.Console;

/**
 * A server in a temporary folder with the plug-in enabled from its plugin.yml, driven by console
 * lines as a person would type them.
 */
class Harness {
    final Console console;
    private final ByteArrayOutputStream shown = new ByteArrayOutputStream();

    Harness(Path root) throws Exception {
        console = new Console(root.toFile(), Harness.class.getClassLoader(), new PrintStream(shown, true, StandardCharsets.UTF_8));
    }

    /** Runs the lines and returns what they printed. */
    String run(String... lines) {
        shown.reset();
        for (String line : lines) console.run(line);
        return shown.toString(StandardCharsets.UTF_8);
    }

    /** Alice hosts, Bob and the speedrunners named join (each connected first if need be); the speedrunners are set in the lobby before Alice starts. */
    String startGame(String... speedrunners) {
        Set<String> members = new LinkedHashSet<>(List.of("Alice", "Bob"));
        members.addAll(List.of(speedrunners));
        for (String name : members) {
            if (player(name) == null) run("connect " + name);
        }
        run("Alice /manhunt host");
        members.stream().skip(1).forEach(name -> run(name + " /manhunt join Alice"));
        for (String name : speedrunners) lobby("Alice").setRole(player(name), Role.SPEEDRUNNER);
        return run("Alice /manhunt start");
    }

    static Player player(String name) {
        return Bukkit.getServer().getPlayerExact(name);
    }

    static HostQueue lobby(String host) {
        return MManHunt.getInstance().getHostManager().getHostByHost(player(host));
    }

    static Game game(String name) {
        return MManHunt.getInstance().getGameManager().getGameByPlayer(player(name));
    }
}
