// Stand-in for the Paper server API (see README): a plug-in loaded from its plugin.yml, with its data folder and config.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;

public abstract class JavaPlugin implements Plugin {
    private Server server;
    private String name;
    private ClassLoader classLoader;
    private File dataFolder;
    private Logger logger;
    private FileConfiguration config;
    private boolean enabled;

    /** As a server loads a plug-in: its plugin.yml names the main class, the name and the commands. */
    public static JavaPlugin load(Server server, ClassLoader classLoader) throws ReflectiveOperationException, IOException {
        YamlConfiguration description;
        try (InputStream in = classLoader.getResourceAsStream("plugin.yml")) {
            if (in == null) throw new IOException("plugin.yml not found");
            description = YamlConfiguration.loadConfiguration(new InputStreamReader(in, StandardCharsets.UTF_8));
        }
        JavaPlugin plugin = (JavaPlugin) classLoader.loadClass(description.getString("main"))
                .getDeclaredConstructor().newInstance();
        plugin.server = server;
        plugin.name = description.getString("name");
        plugin.classLoader = classLoader;
        plugin.dataFolder = new File(server.getWorldContainer(), "plugins/" + plugin.name);
        plugin.logger = Logger.getLogger(plugin.name);
        ConfigurationSection commands = description.getConfigurationSection("commands");
        if (commands != null) {
            for (String command : commands.getKeys(false)) {
                // This stub reads only the usage; the aliases, permissions and descriptions in
                // plugin.yml are ignored.
                server.registerCommand(new PluginCommand(command, commands.getString(command + ".usage", "/" + command), plugin));
            }
        }
        return plugin;
    }

    public void onEnable() {
    }

    public void onDisable() {
    }

    /** Enabling runs onEnable; disabling marks the plug-in disabled, then runs onDisable. */
    public final void setEnabled(boolean enabled) {
        if (this.enabled == enabled) return;
        this.enabled = enabled;
        if (enabled) {
            onEnable();
        } else {
            onDisable();
        }
    }

    @Override
    public boolean isEnabled() {
        return enabled;
    }

    @Override
    public String getName() {
        return name;
    }

    public Server getServer() {
        return server;
    }

    public Logger getLogger() {
        return logger;
    }

    public File getDataFolder() {
        return dataFolder;
    }

    public PluginCommand getCommand(String name) {
        PluginCommand command = server.getPluginCommand(name);
        return command != null && command.getPlugin() == this ? command : null;
    }

    /** Copies a file of the plug-in's jar into its data folder; one already there stays unless replace. */
    public void saveResource(String path, boolean replace) {
        File target = new File(dataFolder, path);
        try (InputStream in = classLoader.getResourceAsStream(path)) {
            if (in == null) throw new IllegalArgumentException("The embedded resource '" + path + "' cannot be found");
            if (target.exists() && !replace) {
                logger.warning("Could not save " + target.getName() + " to " + target + " because it already exists.");
                return;
            }
            Files.createDirectories(target.getParentFile().toPath());
            Files.copy(in, target.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            throw new IllegalStateException("Could not save " + path, e);
        }
    }

    public void saveDefaultConfig() {
        if (!new File(dataFolder, "config.yml").exists()) saveResource("config.yml", false);
    }

    public FileConfiguration getConfig() {
        if (config == null) reloadConfig();
        return config;
    }

    public void reloadConfig() {
        // Unlike a server, this stub does not set the jar's config.yml as defaults, so keys
        // missing from the file read as null or false.
        config = YamlConfiguration.loadConfiguration(new File(dataFolder, "config.yml"));
    }
}
