/*
 * Loads the English and French message files from the plugin's languages folder and serves their
 * strings by configuration path. Each file's prefixes section is cached separately, so that
 * {prefix_key} tokens inside messages can be swapped for those values. get and getStringList share
 * one lookup order: the configured language, then English, then a fallback text naming the path.
 * Results then go through prefix substitution, PlaceholderAPI when that plugin is enabled, and
 * conversion of '&' to '§' colour codes. The constructor publishes itself as the static instance,
 * so getInstance returns null until one has been built.
 */
package fr.zalsalio.mmanhunt.language;

import fr.zalsalio.mmanhunt.MManHunt;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import me.clip.placeholderapi.PlaceholderAPI;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;

public class LanguageManager {

    /**
     * Set by the constructor; the most recently built manager is the one every caller reaches.
     */
    private static LanguageManager INSTANCE;
    private final Map<String, FileConfiguration> languageFiles = new HashMap<>();
    private final Map<String, Map<String, String>> prefixes = new HashMap<>();
    private final File languageFolder;

    public LanguageManager() {
        INSTANCE = this;
        languageFolder = new File(MManHunt.getInstance().getDataFolder(), "languages");
        if (!languageFolder.exists()) languageFolder.mkdirs();
        loadLanguages();
    }

    private void loadLanguages() {
        if (!languageFolder.exists()) {
            languageFolder.mkdirs();
        }

        // Only these two files are loaded; any other file in the folder is ignored.
        String[] resourceFiles = {"messages_en.yml", "messages_fr.yml"};
        for (String resourceFile : resourceFiles) {
            File langFile = new File(languageFolder, resourceFile);
            if (!langFile.exists()) {
                // With replace set to false, the bundled copy is written only when the file is
                // missing, so edits on disk survive restarts.
                MManHunt.getInstance().saveResource("languages/" + resourceFile, false);
            }

            FileConfiguration config = YamlConfiguration.loadConfiguration(langFile);
            // Extracts the language code from the file name, for example "messages_fr.yml" gives
            // "fr".
            String lang = resourceFile.replaceAll("messages_(.+)\\.yml", "$1");
            languageFiles.put(lang, config);

            loadPrefixes(config, lang);
        }
    }

    private void loadPrefixes(FileConfiguration config, String lang) {
        Map<String, String> langPrefixes = new HashMap<>();
        if (config.isConfigurationSection("prefixes")) {
            // getKeys(false) returns only the direct children of prefixes; a key whose value is
            // not a string maps to "".
            for (String key : config.getConfigurationSection("prefixes").getKeys(false)) {
                langPrefixes.put(key, config.getString("prefixes." + key, ""));
            }
        }
        // A map is stored even when the file has no prefixes section, so each loaded language has
        // an entry.
        prefixes.put(lang, langPrefixes);
    }

    public String get(String path, Player player) {
        // A configured language with no loaded file, such as "de", falls straight back to English.
        FileConfiguration langConfig = languageFiles.getOrDefault(MManHunt.getInstance().getLang(), languageFiles.get("en"));
        String rawMessage = langConfig.getString(path);

        // An empty string counts as missing, just as an absent path does.
        if (rawMessage == null || rawMessage.isEmpty()) {
            langConfig = languageFiles.get("en");
            rawMessage = langConfig.getString(path);

            if (rawMessage == null || rawMessage.isEmpty()) {
                MManHunt.getInstance().getLogger().warning("Message introuvable pour le chemin : \"" + path + "\" dans la langue : " + MManHunt.getInstance().getLang() + " et en anglais.");
                return "Le chemin \"" + path + "\" n'existe pas dans aucune langue.";
            } else {
                MManHunt.getInstance().getLogger().info("Message introuvable dans la langue : " + MManHunt.getInstance().getLang() + ". Utilisation de l'anglais par défaut pour le chemin : \"" + path + "\".");
            }
        }

        // Prefixes come from the configured language even when the message text came from the
        // English fallback.
        rawMessage = replacePrefixes(rawMessage, MManHunt.getInstance().getLang());

        if (Bukkit.getPluginManager().isPluginEnabled("PlaceholderAPI")) {
            rawMessage = PlaceholderAPI.setPlaceholders(player, rawMessage);
        }

        // Runs last, so every '&' becomes '§', including any in prefix values and in
        // PlaceholderAPI output.
        return rawMessage.replaceAll("&", "§");
    }

    public List<String> getStringList(String path, Player player) {
        FileConfiguration langConfig = languageFiles.getOrDefault(MManHunt.getInstance().getLang(), languageFiles.get("en"));
        List<String> rawMessage = langConfig.getStringList(path);

        // getStringList gives an empty list for a missing path, so emptiness is the only sign that
        // nothing was found.
        if (rawMessage.isEmpty()) {
            langConfig = languageFiles.get("en");
            rawMessage = langConfig.getStringList(path);

            if (rawMessage.isEmpty()) {
                MManHunt.getInstance().getLogger().warning("Message introuvable pour le chemin : \"" + path + "\" dans la langue : " + MManHunt.getInstance().getLang() + " et en anglais.");
                return List.of("Le chemin \"" + path + "\" n'existe pas dans aucune langue.");
            } else {
                MManHunt.getInstance().getLogger().info("Message introuvable dans la langue : " + MManHunt.getInstance().getLang() + ". Utilisation de l'anglais par défaut pour le chemin : \"" + path + "\".");
            }
        }

        List<String> processedMessages = new ArrayList<>();
        for (String message : rawMessage) {
            // Here colour conversion runs before prefix substitution and placeholders, so an '&'
            // introduced by those steps stays unconverted, unlike in get.
            message = message.replaceAll("&", "§");
            message = replacePrefixes(message, MManHunt.getInstance().getLang());
            processedMessages.add(message);
        }

        if (Bukkit.getPluginManager().isPluginEnabled("PlaceholderAPI")) {
            processedMessages = PlaceholderAPI.setPlaceholders(player, processedMessages);
        }

        return processedMessages;
    }

    private String replacePrefixes(String message, String lang) {
        if (message == null) return "Message not found!";

        // Matches a word after "prefix_", for example "{prefix_game} Go" with game set to "[MH]"
        // becomes "[MH] Go".
        Pattern pattern = Pattern.compile("\\{prefix_(\\w+)}");
        Matcher matcher = pattern.matcher(message);
        StringBuffer result = new StringBuffer();

        while (matcher.find()) {
            String prefixKey = matcher.group(1);
            // A language with no prefix map uses English prefixes; an unknown key is replaced with
            // "{unknown_prefix}".
            String replacement = prefixes.getOrDefault(lang, prefixes.get("en"))
                    .getOrDefault(prefixKey, "{unknown_prefix}");
            // quoteReplacement keeps any '$' or '\' in a prefix value literal instead of treating
            // it as a group reference.
            matcher.appendReplacement(result, Matcher.quoteReplacement(replacement));
        }
        matcher.appendTail(result);

        return result.toString();
    }

    public static LanguageManager getInstance() {
        return INSTANCE;
    }

    public void reloadLanguages(){
        // Both maps are emptied before reloading, so keys removed from the files do not linger,
        // and files deleted from disk are restored from the bundled copies.
        languageFiles.clear();
        prefixes.clear();
        loadLanguages();
        MManHunt.getInstance().getLogger().info("Les fichiers de langues ont été rechargés avec succès !");
    }

}
