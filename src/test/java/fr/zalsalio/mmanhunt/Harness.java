package fr.zalsalio.mmanhunt;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;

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

    static Player player(String name) {
        return Bukkit.getServer().getPlayerExact(name);
    }
}
