/*
 * Keeps a list of world names under the Worlds key of disabled_worlds.yml in the plugin's data
 * folder. The constructor either creates the file with three sample names or loads it. getworlds,
 * addworld and removeworld work on that in-memory conf, and the two changing methods save right
 * after a change.
 */
package us.selvarex.deadsilenceiv.Data;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.YamlConfiguration;
import org.fusesource.jansi.Ansi;

import us.selvarex.deadsilenceiv.SkywarsPerks;

public class WorldData {

	SkywarsPerks plugin;

	File file;

	/**
	 * arenas.yml, which is deleted only on the run that creates disabled_worlds.yml.
	 */
	File old;

	YamlConfiguration conf;


	public WorldData(SkywarsPerks main) {
		plugin = main;
		file = new File(Bukkit.getServer().getPluginManager().getPlugin("SkywarsPerks").getDataFolder() +
				File.separator + "disabled_worlds.yml");
		old = new File(Bukkit.getServer().getPluginManager().getPlugin("SkywarsPerks").getDataFolder() +
				File.separator + "arenas.yml");
		if (!file.exists()) {
			try {
				file.createNewFile();
				conf = YamlConfiguration.loadConfiguration(file);
				ArrayList<String> example = new ArrayList<String>();
				example.add("lobby");
				example.add("hub");
				example.add("example");
				conf.createSection("Worlds");
				conf.set("Worlds", example);
				save();
			} catch (IOException e) {
				e.printStackTrace();
			}
			// This runs after the try block, so arenas.yml is deleted even if creating the new
			// file failed.
			if (old.exists())
				old.delete();
		} else
			conf = YamlConfiguration.loadConfiguration(file);
	}


	public void save() {
		try {
			conf.save(file);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}


	/**
	 * Returns a new list copied from Worlds, which is empty when the key holds no names. If the
	 * key is missing, it logs an error, disables the plugin and returns an empty list.
	 */
	public ArrayList<String> getworlds() {
		if (conf.isSet("Worlds")) {
			List<String> list = conf.getStringList("Worlds");
			ArrayList<String> worlds = new ArrayList<String>();
			if (!list.isEmpty()) {
				for (String world : list)
					worlds.add(world);
			}
			return worlds;
		} else {
			plugin.getLogger().info(
					Ansi.ansi().fg(Ansi.Color.RED).boldOff().toString() +
							"Error: Add Skywars Arenas into plugins/SkywarsPerks/arenas.yml");
			plugin.getServer().getPluginManager().disablePlugin(plugin);
			return new ArrayList<String>();
		}
	}


	/**
	 * A name already present is rejected with false; matching is case-sensitive.
	 */
	@SuppressWarnings("unchecked")
	public boolean addworld(String world) {
		List<String> list = (List<String>) conf.getList("Worlds");
		if (!list.contains(world)) {
			list.add(world);
			conf.set("Worlds", list);
			save();
			return true;
		}
		return false;
	}


	/**
	 * Removes one occurrence of the name and saves, or returns false if the name is not listed.
	 */
	public boolean removeworld(String world) {
		List<String> list = conf.getStringList("Worlds");
		if (list.contains(world)) {
			list.remove(world);
			conf.set("Worlds", list);
			save();
			return true;
		}
		return false;
	}
}
