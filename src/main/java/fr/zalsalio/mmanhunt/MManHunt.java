package fr.zalsalio.mmanhunt;

import fr.zalsalio.mmanhunt.commands.ManhuntCMD;
import fr.zalsalio.mmanhunt.commands.ManhuntTabCompleter;
import fr.zalsalio.mmanhunt.language.LanguageManager;
import fr.zalsalio.mmanhunt.listener.AdvancementListener;
import fr.zalsalio.mmanhunt.listener.CompassListener;
import fr.zalsalio.mmanhunt.listener.DeathListener;
import fr.zalsalio.mmanhunt.listener.FrozenHunterListener;
import fr.zalsalio.mmanhunt.listener.InventoryClickListener;
import fr.zalsalio.mmanhunt.listener.QuitListener;
import fr.zalsalio.mmanhunt.manager.GameManager;
import fr.zalsalio.mmanhunt.manager.HostManager;
import fr.zalsalio.mmanhunt.utils.WorldUtils;

import org.bukkit.plugin.java.JavaPlugin;

/**
 * Plugin entry point. Other classes reach the plugin, its config and both managers through the
 * static getInstance().
 */
public final class MManHunt extends JavaPlugin {

    private static MManHunt INSTANCE;
    private GameManager gameManager;
    private HostManager hostManager;

    @Override
    public void onEnable() {
        getLogger().info("MManHunt enabling...");
        // Must be set before anything below is built, because getInstance() returns null until
        // this line runs.
        INSTANCE = this;
        new LanguageManager();
        // Writes the bundled config.yml only when none exists yet. getLang() reads its "language"
        // key.
        saveDefaultConfig();
        hostManager = new HostManager();
        gameManager = new GameManager();
        ManhuntCMD manhuntCMD = new ManhuntCMD();
        getCommand("manhunt").setExecutor(manhuntCMD);
        // The completer gets the same ManhuntCMD instance, so it sees the same sub-command map the
        // executor dispatches to.
        getCommand("manhunt").setTabCompleter(new ManhuntTabCompleter(manhuntCMD));
        // CompassListener must see a dying speedrunner before DeathListener marks him dead.
        getServer().getPluginManager().registerEvents(new CompassListener(), this);
        getServer().getPluginManager().registerEvents(new DeathListener(), this);
        getServer().getPluginManager().registerEvents(new InventoryClickListener(), this);
        getServer().getPluginManager().registerEvents(new AdvancementListener(), this);
        getServer().getPluginManager().registerEvents(new QuitListener(), this);
        getServer().getPluginManager().registerEvents(new FrozenHunterListener(), this);
        getLogger().info("MManHunt enabled");
    }

    @Override
    public void onDisable() {
        getLogger().info("MManHunt disabling...");

        // Both waiting host queues and running games each own a generated world, so both lists are
        // swept for deletion on shutdown. The plug-in already counts as disabled here and may
        // schedule no task, so each world is deleted at once on this thread.
        hostManager.getHostQueues().forEach(hostQueue -> {
            WorldUtils.deleteWorld(hostQueue.getGameInfo().world.getName());
        });

        gameManager.getGames().forEach(game -> {
            WorldUtils.deleteWorld(game.getGameInfo().world.getName());
        });

        getLogger().info("MManHunt disabled");
    }

    /**
     * This is null when the "language" key is missing from the config.
     */
    public String getLang() {
        return getConfig().getString("language");
    }

    /**
     * The chat prefix of the earlier version's messages.
     */
    public String getPrefix() {
        return "§7[§6§lMManHunt§7] ";
    }

    public static MManHunt getInstance() {
        return INSTANCE;
    }

    public GameManager getGameManager() {
        return gameManager;
    }

    public HostManager getHostManager() {
        return hostManager;
    }
}
