/*
 * Checks how messages are loaded: the config's language chooses the file, reloadLanguages rereads
 * edited files and fills missing keys from English, PlaceholderAPI placeholders are filled for the
 * receiver, prefix tokens are replaced, and unknown paths get a fixed message. Each test edits
 * files under plugins/MManHunt before creating the server or before calling reloadLanguages.
 */
package fr.zalsalio.mmanhunt;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fr.zalsalio.mmanhunt.language.LanguageManager;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.util.List;

import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class LanguageTest {
    @TempDir
    Path root;

    @Test
    void frenchWhenTheConfigSaysFrAndEnglishForWhatItLacksAfterAReload() throws Exception {
        // The config is written before the server starts so the plug-in reads language: fr when it
        // enables.
        Path data = Files.createDirectories(root.resolve("plugins/MManHunt"));
        Files.writeString(data.resolve("config.yml"), "language: fr\n");
        Harness server = new Harness(root);
        assertTrue(server.run("connect Alice", "Alice /manhunt host").contains("[Alice] [MManHunt] Votre partie est créée"));

        Path fr = data.resolve("languages/messages_fr.yml");
        // One French key is removed and another changed; after the reload the removed one falls
        // back to English and the changed one shows the new text.
        Files.writeString(fr, Files.readString(fr)
                .replace("    already_hosting: \"{prefix_error}&cVous hébergez déjà une partie.\"\n", "")
                .replace("Joueur introuvable.", "Personne de ce nom."));
        LanguageManager.getInstance().reloadLanguages();

        assertTrue(server.run("Alice /manhunt host").contains("[Alice] [MManHunt] You are already hosting a game."));
        assertTrue(server.run("Alice /manhunt join Zed").contains("[Alice] [MManHunt] Personne de ce nom."));
    }

    @Test
    void placeholderApiPutsThePlayersNameIn() throws Exception {
        Harness server = new Harness(root);
        Path en = root.resolve("plugins/MManHunt/languages/messages_en.yml");
        // The placeholder %player_name% is filled with the name of the player receiving the
        // message.
        Files.writeString(en, Files.readString(en).replace("&cPlayer not found.", "&c%player_name%: player not found."));
        LanguageManager.getInstance().reloadLanguages();

        assertTrue(server.run("connect Alice", "Alice /manhunt join Zed").contains("[Alice] [MManHunt] Alice: player not found."));
    }

    @Test
    void missingPathsPrefixTokensAndStringLists() throws Exception {
        Harness server = new Harness(root);
        // Test keys are appended to the English file: a string with a known and an unknown prefix
        // token, and a two-line list.
        Files.writeString(root.resolve("plugins/MManHunt/languages/messages_en.yml"),
                "test:\n  prefixed: \"{prefix_main}&ahi {prefix_nope}\"\n  lines:\n    - \"&ea {prefix_main}\"\n    - b\n",
                StandardOpenOption.APPEND);
        LanguageManager lang = LanguageManager.getInstance();
        lang.reloadLanguages();
        server.run("connect Alice");
        Player alice = Harness.player("Alice");

        // An unknown token becomes {unknown_prefix}; in a single string & is turned after the
        // prefix goes in, so the prefix's own colours come out as §.
        assertEquals("§7[§6MManHunt§7] §ahi {unknown_prefix}", lang.get("test.prefixed", alice));
        // In lists & is turned before prefixes go in, so a prefix keeps its own &.
        assertEquals(List.of("§ea &7[&6MManHunt&7] ", "b"), lang.getStringList("test.lines", alice));
        // A path found in no language gives this message, and getStringList returns it as a
        // one-item list.
        String missing = "Le chemin \"test.none\" n'existe pas dans aucune langue.";
        assertEquals(missing, lang.get("test.none", alice));
        assertEquals(List.of(missing), lang.getStringList("test.none", alice));
    }
}
