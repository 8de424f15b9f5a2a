/*
 * Binds the "manhunt" command to a ManHuntCommand executor, which receives the shared role map and
 * language manager, and to a ManHuntTabCompleter for completions.
 */
package fr.zalsalio.mmanhunt.commands;

import fr.zalsalio.mmanhunt.MManHunt;
import fr.zalsalio.mmanhunt.fils.ManHuntMap;
import fr.zalsalio.mmanhunt.languages.LanguageManager;

public class CommandManager {

    public CommandManager(MManHunt plugin, ManHuntMap manthuntplayers, LanguageManager languageManager) {
        plugin.getCommand("manhunt").setExecutor(new ManHuntCommand(plugin, manthuntplayers, languageManager));
        plugin.getCommand("manhunt").setTabCompleter(new ManHuntTabCompleter(plugin));
    }

}
