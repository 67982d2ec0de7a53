/*
 * Moves a single chests.yml into one file per chest under a chests folder, then renames the old
 * file into backups. A migration that wrote at least one chest returns early. Otherwise, when the
 * old file is absent or holds no chests, two example chest files are loaded into that folder.
 */
package us.selvarex.deadsilenceiv.advancedchests.tasks;

import com.google.common.collect.Sets;

import java.io.File;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.YamlConfiguration;

import us.selvarex.deadsilenceiv.advancedchests.AdvancedChestsPlugin;
import us.selvarex.deadsilenceiv.advancedchests.utils.storage.BaseYamlDataFile;
import us.selvarex.deadsilenceiv.advancedchests.utils.storage.YamlDataFile;
import us.selvarex.deadsilenceiv.advancedchests.utils.storage.YamlResource;

public class ChestsFolderCreation implements Runnable {

	@Override
	public void run() {
		AdvancedChestsPlugin plugin = AdvancedChestsPlugin.getInstance();

		File old = new File(plugin.getDataFolder().getPath() + File.separator + "chests.yml");
		if (old.exists()) {
			AdvancedChestsPlugin.sendMessage(Bukkit.getConsoleSender(), "&7Creating new chests folder and migrating chests...");
			boolean isEmpty = true;

			YamlConfiguration data = YamlConfiguration.loadConfiguration(old);

			ConfigurationSection chests = data.getConfigurationSection("chests");
			// Each top-level key becomes a file name, so a key abc yields chests/abc.yml.
			for (String chest : chests.getKeys(false)) {
				ConfigurationSection chestSection = chests.getConfigurationSection(chest);

				BaseYamlDataFile newFile = new BaseYamlDataFile(plugin, chest + ".yml");
				newFile.setFolderName("chests");
				newFile.load();

				YamlConfiguration newData = newFile.getConfig();

				// getKeys(true) lists every nested path, so each value is copied under the same
				// path it had in the old section.
				for (String path : chestSection.getKeys(true)) {
					newData.set(path, chestSection.get(path));
				}

				newFile.save();

				isEmpty = false;
			}

			// isEmpty stays true only when the chests section had no keys, and then the old file
			// is left in place and the examples are loaded.
			if (!isEmpty) {
				File backupFile = new File(plugin.getDataFolder().getPath() + File.separator + "backups" + File.separator + "chests-backup.yml");

				backupFile.getParentFile().mkdirs();
				// If the rename fails, the old file remains and the migration runs again the next
				// time this task runs.
				if (old.renameTo(backupFile)) {
					AdvancedChestsPlugin.sendMessage(Bukkit.getConsoleSender(), "&7The old chests.yml file was saved in the backups folder!");
				}

				AdvancedChestsPlugin.sendMessage(Bukkit.getConsoleSender(), "&7The chests folder was created successfully!");
				return;
			}
		}

		// Create examples
		Set<YamlResource> files = Sets.newHashSet(new YamlResource(plugin, "example.yml"), new YamlResource(plugin, "example2.yml"));
		for (YamlDataFile file : files) {
			file.setFolderName("chests");
			file.load();
		}
	}
}
