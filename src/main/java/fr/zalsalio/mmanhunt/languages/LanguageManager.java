/*
 * Loads each YAML file in the plugin's langs folder into a map of message name to
 * colour-translated text, keyed by that file. Messages are then looked up in the file named after
 * the plugin's current language, and reloadMessages repeats the load.
 */
package fr.zalsalio.mmanhunt.languages;

import fr.zalsalio.mmanhunt.MManHunt;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.ChatColor;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public class LanguageManager {
	
	
	private Map<File, Map<String, String>> messages;
	private MManHunt plugin;
	
	
	public LanguageManager(MManHunt plugin) {
		this.plugin = plugin;
		messages = new HashMap<File, Map<String, String>>();
		loadMessages();
	}
	
    public String getMessage(final String key) {
    	// File keys compare by path, so this rebuilds the same langs/<lang>.yml path that was
    	// stored for that file during loading.
    	File lang = new File(plugin.getDataFolder() + "/langs", plugin.getLang() + ".yml");
        return messages.get(lang).get(key);
    }
	
	
	private void loadMessages() {
		
		
		File langFolder = new File(plugin.getDataFolder(), "/langs");
		
		if(!langFolder.exists()) 
			langFolder.mkdir();
		
		new LangList(plugin);
				
		
		for(File file : langFolder.listFiles()) {
			
			Map<String, String> localeMessages = new HashMap<>();
			
	        FileConfiguration lang = YamlConfiguration.loadConfiguration(file);        	
        
	        // Messages sit one level down inside each top-level section, and only the inner name
	        // is kept, so the same name in two sections keeps whichever is read last.
	        for (String key : lang.getKeys(false)) {
	            for (String messname : lang.getConfigurationSection(key).getKeys(false)) {
	        		
	                // '&' colour codes in the text are turned into Minecraft colour codes before
	                // storing.
	                String message = ChatColor.translateAlternateColorCodes('&', lang.getString(key + "." + messname));
	                localeMessages.put(messname, message);
	            }
	        }
	        
	        messages.put(file, localeMessages);
			
		}
                
	}
	
	public void reloadMessages() {
		loadMessages();
	}


}
