package fr.zalsalio.mmanhunt.languages;

import fr.zalsalio.mmanhunt.MManHunt;

import java.io.File;

public class LangList {

	/**
	 * Writes the bundled language file into the plug-in's langs folder when it is missing.
	 */
	public LangList(MManHunt plugin) {
		if (!new File(plugin.getDataFolder(), "langs/en.yml").exists()) {
			plugin.saveResource("langs/en.yml", false);
		}
	}

}
