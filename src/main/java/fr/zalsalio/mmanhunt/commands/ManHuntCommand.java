/*
 * Handles every "manhunt" subcommand a player types. With no arguments it lists usage; with one it
 * shows usage, reloads the config or clears roles; with two it assigns roles or starts a game.
 * Roles live in the shared ManHuntMap as the strings "hunter" and "runner", and each assignment
 * also recolours the player's display and tab-list name, red for hunters and green for runners.
 * Roles must be set before start, because start reads the map to heal players, hand out compasses,
 * blind hunters and switch everyone without a role to spectator. The Game that start creates then
 * counts down and lifts the hunters' effects.
 */
package fr.zalsalio.mmanhunt.commands;

import fr.zalsalio.mmanhunt.MManHunt;
import fr.zalsalio.mmanhunt.fils.Game;
import fr.zalsalio.mmanhunt.fils.ManHuntMap;
import fr.zalsalio.mmanhunt.items.CompassTracker;
import fr.zalsalio.mmanhunt.languages.LanguageManager;
import fr.zalsalio.mmanhunt.listener.GameListener;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.GameMode;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class ManHuntCommand implements CommandExecutor {

    private MManHunt plugin;

    /**
     * Set only by start, so it holds the countdown of the latest game started from this executor.
     */
    private Game game;

    /**
     * Shared role map passed in from CommandManager; the tracker and listener created in start
     * receive this same instance.
     */
    public ManHuntMap manthuntplayers;

    private LanguageManager languageManager;

    public ManHuntCommand(MManHunt plugin, ManHuntMap manthuntplayers, LanguageManager languageManager) {
        this.plugin = plugin;
        this.languageManager = languageManager;
        this.manthuntplayers = manthuntplayers;
    }


    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // Console and command blocks get the no-permission message, since every subcommand needs a
        // Player to message and play sounds to.
        if(!(sender instanceof Player)) {
            sender.sendMessage(languageManager.getMessage("no-permission"));
            return true;
        }
        Player p = (Player) sender;
        // A bare command prints the help list; three or more arguments match no branch and just
        // return true.
        if (args.length == 0) {
            p.sendMessage("§c------§7[§6§lMManHunt§7]§c------");
            p.sendMessage(languageManager.getMessage("sethunter-all"));
            p.sendMessage(languageManager.getMessage("setrunner-all"));
            p.sendMessage(languageManager.getMessage("removeall"));
            p.sendMessage(languageManager.getMessage("start-seconds"));
            p.sendMessage(languageManager.getMessage("stop"));
            p.sendMessage(languageManager.getMessage("reloadconfig"));
            p.sendMessage("§c------------");
        }else if (args.length == 1){
            if (args[0].equalsIgnoreCase("sethunter")) {
                p.sendMessage(languageManager.getMessage("sethunter-usage"));
            }else if (args[0].equalsIgnoreCase("setrunner")){
                p.sendMessage(languageManager.getMessage("setrunner-usage"));
            }else if (args[0].equalsIgnoreCase("start")){
                p.sendMessage(languageManager.getMessage("start-usage"));
            }else if (args[0].equalsIgnoreCase("reloadconfig")){
                // Rereading the config lets a changed compass_hunter flag take effect at the next
                // start.
                plugin.reloadConfig();
                p.sendMessage(languageManager.getMessage("reloadconfig-success"));
            }else if (args[0].equalsIgnoreCase("removeall")){
                            // Only online players are taken out of the role map; entries for
                            // players who are offline stay in it.
                            for(Player players : Bukkit.getOnlinePlayers()){
                                if (manthuntplayers.containsKey(players)) {
                                    manthuntplayers.remove(players);
                                }
                            }
            p.sendMessage(languageManager.getMessage("removeall-success"));
            }
        } else if (args.length == 2){
            if (args[0].equalsIgnoreCase("sethunter")){

                sethunter(p, args[1]);

            }else if (args[0].equalsIgnoreCase("setrunner")) {
                setrunner(p, args[1]);
            }else if (args[0].equalsIgnoreCase("start")){
                String seconds = args[1];
                try {
                    // A non-numeric value such as "ten" throws NumberFormatException, so the usage
                    // is shown and no game starts.
                    int number = Integer.parseInt(seconds);
                    start(p, number);
                }catch (NumberFormatException exception){
                    p.sendMessage(plugin.getPrefix() + languageManager.getMessage("start-usage"));
                    exception.printStackTrace();
                }
            }
        }

        // Always returns true, so Bukkit never prints the command's registered usage text.
        return true;
    }

    /**
     * Makes one named player a hunter, or with "all" every online player who is not a runner;
     * players with no role yet are added to the map.
     */
    public void sethunter(Player p,String name){

        if (name.equalsIgnoreCase("all")){
            for (Player players : Bukkit.getOnlinePlayers()) {
                // Runners are skipped, so "all" only fills the hunter side; an existing hunter is
                // simply put again.
                if (manthuntplayers.isRunner(players)) {
                    continue;
                }
                manthuntplayers.put(players, "hunter");
                players.setDisplayName(ChatColor.RED + players.getName());
                players.setPlayerListName(ChatColor.RED + players.getName());
            }
            p.sendMessage(plugin.getPrefix() + "§aAll players (except runners) are now hunters !");
            p.playSound(p.getLocation(), Sound.ENTITY_PLAYER_LEVELUP, 50, 1);
        } else {
            // Bukkit.getPlayer can match on a name prefix, so the next check requires the typed
            // name to equal the found player's full name, ignoring case; "ste" finding "Steve"
            // gives the usage message.
            Player target = Bukkit.getPlayer(name);
            if (target == null) {

                p.sendMessage(plugin.getPrefix() + languageManager.getMessage("player-not-found"));
                p.playSound(p.getLocation(), Sound.ENTITY_CAT_HURT, 50, 1);

            }else if (name.equalsIgnoreCase(target.getName())) {

                if (manthuntplayers.containsKey(target)) {

                    if (manthuntplayers.isRunner(target)) {

                        // replace with an old value only swaps when the stored role is "runner",
                        // which isRunner has just confirmed.
                        manthuntplayers.replace(target, "runner", "hunter");
                        p.sendMessage(plugin.getPrefix() + languageManager.getMessage("sethunter-success").replace("{player}", target.getName()));
                        p.playSound(p.getLocation(), Sound.ENTITY_PLAYER_LEVELUP, 50, 1);
                        target.setDisplayName(ChatColor.RED + target.getName());
                        target.setPlayerListName(ChatColor.RED + target.getName());

                    } else {

                        // In the map and not a runner, so treated as already a hunter and left
                        // unchanged.
                        p.sendMessage(plugin.getPrefix() + languageManager.getMessage("player-already-hunter").replace("{player}", target.getName()));
                        p.playSound(p.getLocation(), Sound.ENTITY_CAT_HURT, 50, 1);

                    }

                } else {

                    // A player with no role yet is added straight as a hunter.
                    manthuntplayers.put(target, "hunter");
                    p.sendMessage(plugin.getPrefix() + languageManager.getMessage("sethunter-success").replace("{player}", target.getName()));
                    p.playSound(p.getLocation(), Sound.ENTITY_PLAYER_LEVELUP, 50, 1);
                    target.setDisplayName(ChatColor.RED + target.getName());
                    target.setPlayerListName(ChatColor.RED + target.getName());

                }

            }else {
                p.sendMessage(languageManager.getMessage("sethunter-usage"));
            }

        }

    }

    /**
     * Mirror of sethunter for runners: "all" turns every online player who is not a hunter into a
     * runner, and a single name must match the found player's full name.
     */
    public void setrunner(Player p,String name){

        if (name.equalsIgnoreCase("all")){

            for (Player players : Bukkit.getOnlinePlayers()) {

                // Reads the stored value instead of using isRunner; a player with no role gets
                // null here, which is not "hunter", so they become a runner.
                if ("hunter".equals(manthuntplayers.get(players))) {

                    continue;

                }

                manthuntplayers.put(players, "runner");
                players.setDisplayName(ChatColor.GREEN + players.getName());
                players.setPlayerListName(ChatColor.GREEN + players.getName());

            }

            p.sendMessage(plugin.getPrefix() + "§aAll players (except hunters) are now runners !");
            p.playSound(p.getLocation(), Sound.ENTITY_PLAYER_LEVELUP, 50, 1);

        } else {

            Player target = Bukkit.getPlayer(name);

            if (target == null) {
                p.sendMessage(plugin.getPrefix() + languageManager.getMessage("player-not-found"));
                p.playSound(p.getLocation(), Sound.ENTITY_CAT_HURT, 50, 1);
            } else if (name.equalsIgnoreCase(target.getName())) {

                if (manthuntplayers.containsKey(target)) {

                    if (!manthuntplayers.isRunner(target)) {

                        // This three-argument replace only swaps when the stored role is exactly
                        // "hunter".
                        manthuntplayers.replace(target, "hunter", "runner");
                        p.sendMessage(plugin.getPrefix() + languageManager.getMessage("setrunner-success").replace("{player}", target.getName()));
                        p.playSound(p.getLocation(), Sound.ENTITY_PLAYER_LEVELUP, 50, 1);
                        target.setDisplayName(ChatColor.GREEN + target.getName());
                        target.setPlayerListName(ChatColor.GREEN + target.getName());

                    } else {

                        p.sendMessage(plugin.getPrefix() + languageManager.getMessage("player-already-runner").replace("{player}", target.getName()));
                        p.playSound(p.getLocation(), Sound.ENTITY_CAT_HURT, 50, 1);

                    }

                } else {

                    manthuntplayers.put(target, "runner");
                    p.sendMessage(plugin.getPrefix() + languageManager.getMessage("setrunner-success").replace("{player}", target.getName()));
                    p.playSound(p.getLocation(), Sound.ENTITY_PLAYER_LEVELUP, 50, 1);
                    target.setDisplayName(ChatColor.GREEN + target.getName());
                    target.setPlayerListName(ChatColor.GREEN + target.getName());

                }

            } else {

                p.sendMessage(languageManager.getMessage("setrunner-usage"));

            }

        }

    }

    /**
     * Starts a game whose hunters wait the given number of seconds; it registers a compass
     * tracker, schedules the Game, registers a game listener tied to that Game, then prepares
     * every online player.
     */
    public void start(Player p, int seconds){

        plugin.getServer().getPluginManager().registerEvents(new CompassTracker(plugin, manthuntplayers), plugin);

        game = new Game(plugin, manthuntplayers, seconds);
        game.setStarting(true);
        // First run at once, then every 20 ticks, so at the normal 20 ticks per second each run is
        // one second of countdown.
        game.runTaskTimer(plugin, 0, 20);

        plugin.getServer().getPluginManager().registerEvents(new GameListener(plugin, manthuntplayers, game, languageManager), plugin);

        p.sendMessage(languageManager.getMessage("game-started"));

        // Converted once so the {seconds} placeholder in both start messages reads, for example,
        // "30" for /manhunt start 30.
        String secondsString = String.valueOf(seconds);
        for(Player players : Bukkit.getOnlinePlayers()){
            if (manthuntplayers.containsKey(players)) {
                // Every player with a role starts at full health and hunger.
                players.setHealth(20.0);
                players.setFoodLevel(20);
                if (manthuntplayers.isRunner(players)) {
                    players.sendMessage(languageManager.getMessage("runner-start-message").replace("{seconds}", secondsString));
                } else if (manthuntplayers.get(players).equalsIgnoreCase("hunter")) {
                    // The compass is given only when compass_hunter is true in the config.
                    if (plugin.getConfig().getBoolean("compass_hunter")) {
                        ItemStack item = new ItemStack(Material.COMPASS);
                        ItemMeta meta = item.getItemMeta();
                        meta.setDisplayName(languageManager.getMessage("hunter-item-name"));
                        item.setItemMeta(meta);
                        players.getInventory().addItem(item);
                    }
                    players.sendMessage(languageManager.getMessage("hunter-start-message").replace("{seconds}", secondsString));
                    // Blindness for 99999 ticks at amplifier 255 keeps hunters blind through the
                    // countdown; Game.removeHunterEffects clears it when the count reaches zero.
                    players.addPotionEffect(new PotionEffect(PotionEffectType.BLINDNESS, 99999, 255));
                }
            }else {
                // Anyone without a role watches as a spectator.
                players.setGameMode(GameMode.SPECTATOR);
            }
        }

    }

}
