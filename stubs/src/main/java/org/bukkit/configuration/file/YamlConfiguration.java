// Stand-in for the Paper server API (see README): YAML files read through SnakeYAML.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;
import java.util.logging.Logger;

import org.yaml.snakeyaml.Yaml;
import org.yaml.snakeyaml.error.YAMLException;

public class YamlConfiguration extends FileConfiguration {

    /** A missing or unreadable file gives an empty configuration, as on a server. */
    public static YamlConfiguration loadConfiguration(File file) {
        YamlConfiguration config = new YamlConfiguration();
        if (!file.exists()) return config;
        try (Reader reader = Files.newBufferedReader(file.toPath(), StandardCharsets.UTF_8)) {
            config.load(reader);
        } catch (IOException | YAMLException e) {
            Logger.getLogger("Server").warning("Cannot load " + file + ": " + e.getMessage());
        }
        return config;
    }

    public static YamlConfiguration loadConfiguration(Reader reader) {
        YamlConfiguration config = new YamlConfiguration();
        // A YAML syntax error escapes from this stub, where Bukkit logs it and returns an empty
        // configuration.
        config.load(reader);
        return config;
    }

    @SuppressWarnings("unchecked")
    private void load(Reader reader) {
        Object root = new Yaml().load(reader);
        if (root instanceof Map<?, ?> map) {
            values.putAll((Map<String, Object>) map);
        }
    }
}
