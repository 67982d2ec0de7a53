/*
 * Keeps each player's perk progress in a per-player YAML file under the plugin's PlayerData
 * folder, and sells perk levels through the Vault economy. getdata loads the file, adds defaults
 * for any missing perk and returns the stored values. purchasekit checks ownership, level order
 * (checklevelup and getlevel) and balance, then writes the new value with setkit and withdraws the
 * cost. The conf and file fields are shared by every method and are replaced by getdata and
 * getconf, so save writes whichever player file was loaded last, and getlevel reads conf as that
 * last load left it.
 */
package us.selvarex.deadsilenceiv.Data;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.UUID;

import net.milkbowl.vault.economy.EconomyResponse;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;

import us.selvarex.deadsilenceiv.SkywarsPerks;
import us.selvarex.deadsilenceiv.skywarsperks.util.Sounds;

public class PlayerData {

	/**
	 * Folder holding one .yml file per player, named by the player's UUID.
	 */
	File datafolder;

	UUID PlayerUUID;

	/**
	 * Last loaded player file; replaced by getdata and getconf and written by save.
	 */
	YamlConfiguration conf;

	/**
	 * Path that save writes conf to; it is reassigned together with conf.
	 */
	File file;

	File folder;

	/**
	 * Gives access to leveldata, which holds each perk's per-level chance and cost, and to econ
	 * for balances and withdrawals.
	 */
	SkywarsPerks plugin;

	public PlayerData(Player p, SkywarsPerks main) {
		plugin = main;
		PlayerUUID = p.getUniqueId();
		// The folder is created on first use so the per-player file below can be made inside it.
		datafolder = new File(Bukkit.getServer().getPluginManager().getPlugin("SkywarsPerks").getDataFolder() +
				File.separator + "PlayerData");
		if (!datafolder.exists())
			datafolder.mkdirs();

		file = new File(datafolder.getPath() + File.separator + PlayerUUID + ".yml");

		// A new player gets a file holding only an empty abilities section. An existing file is
		// not loaded here, so conf stays unset until getdata or getconf runs, and save or getlevel
		// must not be called before that.
		if (!file.exists()) {
			try {
				file.createNewFile();
				conf = YamlConfiguration.loadConfiguration(file);

				conf.createSection("abilities");

				save();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}


	/**
	 * Reloads the player's file, creating it if absent, and returns one entry for each of the nine
	 * perks: the stored percentage, or for Juggernaut the stored level read as a double. Any perk
	 * missing from the file is added with enabled true and a zero value, and the file is saved, so
	 * callers can rely on every key being present.
	 */
	public HashMap<String, Double> getdata(Player p) {
		// Overwrites the shared UUID, file and conf, so later save and getlevel calls act on this
		// player.
		PlayerUUID = p.getUniqueId();
		HashMap<String, Double> data = new HashMap<String, Double>();
		file = new File(datafolder.getPath() + File.separator + PlayerUUID + ".yml");
		if (!file.exists()) {
			try {
				file.createNewFile();
				conf = YamlConfiguration.loadConfiguration(file);
				conf.createSection("abilities");
				save();
			} catch (IOException e) {
				e.printStackTrace();
			}
		} else
			conf = YamlConfiguration.loadConfiguration(file);

		// Presence of the perk's section decides between adding defaults and reading the value.
		// Each block saves at once, so a first call on a new file writes it nine times.
		if (!conf.isSet("abilities.TripleArrows")) {
			conf.createSection("abilities.TripleArrows");
			conf.createSection("abilities.TripleArrows.enabled");
			conf.set("abilities.TripleArrows.enabled", true);
			conf.createSection("abilities.TripleArrows.percentage");
			conf.set("abilities.TripleArrows.percentage", 0.0);
			save();
			data.put("TripleArrows", 0d);
		} else
			data.put("TripleArrows", conf.getDouble("abilities.TripleArrows.percentage"));

		if (!conf.isSet("abilities.Bridger")) {
			conf.createSection("abilities.Bridger");
			conf.createSection("abilities.Bridger.enabled");
			conf.set("abilities.Bridger.enabled", true);
			conf.createSection("abilities.Bridger.percentage");
			conf.set("abilities.Bridger.percentage", 0.0);
			save();
			data.put("Bridger", 0d);
		} else
			data.put("Bridger", conf.getDouble("abilities.Bridger.percentage"));

		if (!conf.isSet("abilities.Juggernaut")) {
			conf.createSection("abilities.Juggernaut");
			conf.createSection("abilities.Juggernaut.enabled");
			conf.set("abilities.Juggernaut.enabled", true);
			conf.createSection("abilities.Juggernaut.level");
			conf.set("abilities.Juggernaut.level", 0);
			save();
			// Juggernaut keeps an integer level rather than a percentage; getDouble turns the
			// stored 0 into 0.0.
			data.put("Juggernaut", conf.getDouble("abilities.Juggernaut.level"));
		} else
			data.put("Juggernaut", conf.getDouble("abilities.Juggernaut.level"));

		if (!conf.isSet("abilities.ArrowRecovery")) {
			conf.createSection("abilities.ArrowRecovery");
			conf.createSection("abilities.ArrowRecovery.enabled");
			conf.set("abilities.ArrowRecovery.enabled", true);
			conf.createSection("abilities.ArrowRecovery.percentage");
			conf.set("abilities.ArrowRecovery.percentage", 0.0);
			save();
			data.put("ArrowRecovery", 0d);
		} else
			data.put("ArrowRecovery", conf.getDouble("abilities.ArrowRecovery.percentage"));

		if (!conf.isSet("abilities.LuckyCharm")) {
			conf.createSection("abilities.LuckyCharm");
			conf.createSection("abilities.LuckyCharm.enabled");
			conf.set("abilities.LuckyCharm.enabled", true);
			conf.createSection("abilities.LuckyCharm.percentage");
			conf.set("abilities.LuckyCharm.percentage", 0.0);
			save();
			data.put("LuckyCharm", 0d);
		} else
			data.put("LuckyCharm", conf.getDouble("abilities.LuckyCharm.percentage"));

		if (!conf.isSet("abilities.BlazingArrows")) {
			conf.createSection("abilities.BlazingArrows");
			conf.createSection("abilities.BlazingArrows.enabled");
			conf.set("abilities.BlazingArrows.enabled", true);
			conf.createSection("abilities.BlazingArrows.percentage");
			conf.set("abilities.BlazingArrows.percentage", 0.0);
			save();
			data.put("BlazingArrows", 0d);
		} else
			data.put("BlazingArrows", conf.getDouble("abilities.BlazingArrows.percentage"));

		if (!conf.isSet("abilities.Revenge")) {
			conf.createSection("abilities.Revenge");
			conf.createSection("abilities.Revenge.enabled");
			conf.set("abilities.Revenge.enabled", true);
			conf.createSection("abilities.Revenge.percentage");
			conf.set("abilities.Revenge.percentage", 0.0);
			save();
			data.put("Revenge", 0d);
		} else
			data.put("Revenge", conf.getDouble("abilities.Revenge.percentage"));

		if (!conf.isSet("abilities.Notoriety")) {
			conf.createSection("abilities.Notoriety");
			conf.createSection("abilities.Notoriety.enabled");
			conf.set("abilities.Notoriety.enabled", true);
			conf.createSection("abilities.Notoriety.percentage");
			conf.set("abilities.Notoriety.percentage", 0.0);
			save();
			data.put("Notoriety", 0d);
		} else
			data.put("Notoriety", conf.getDouble("abilities.Notoriety.percentage"));

		if (!conf.isSet("abilities.Enderproof")) {
			conf.createSection("abilities.Enderproof");
			conf.createSection("abilities.Enderproof.enabled");
			conf.set("abilities.Enderproof.enabled", true);
			conf.createSection("abilities.Enderproof.percentage");
			conf.set("abilities.Enderproof.percentage", 0.0);
			save();
			data.put("Enderproof", 0d);
		} else
			data.put("Enderproof", conf.getDouble("abilities.Enderproof.percentage"));

		return data;
	}


	/**
	 * Loads the player's file from disk and makes it the shared conf, so the next save writes this
	 * player's file. Unsaved changes held in the previous conf are dropped.
	 */
	public YamlConfiguration getconf(Player p) {
		file = new File(datafolder.getPath() + File.separator + p.getUniqueId() + ".yml");
		conf = YamlConfiguration.loadConfiguration(file);
		return conf;
	}


	/**
	 * Failures to write are printed and not rethrown, so callers cannot tell that the save failed.
	 */
	public void save() {
		try {
			conf.save(file);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}


	/**
	 * Stores the configured chance for the chosen level; for example Bridger at level 3 reads
	 * Bridger.levels.3.chance from leveldata. Juggernaut stores the level number itself. Names are
	 * matched ignoring case, and an unknown name changes nothing, but the file is still saved.
	 */
	private void setkit(String kit, Player p, int level) {
		YamlConfiguration shop = getconf(p);
		if (kit.equalsIgnoreCase("TripleArrows"))
			shop.set("abilities.TripleArrows.percentage", plugin.leveldata.getDouble("TripleArrows.levels." + level + ".chance"));
		if (kit.equalsIgnoreCase("Bridger"))
			shop.set("abilities.Bridger.percentage", plugin.leveldata.getDouble("Bridger.levels." + level + ".chance"));
		if (kit.equalsIgnoreCase("Juggernaut"))
			shop.set("abilities.Juggernaut.level", level);
		if (kit.equalsIgnoreCase("ArrowRecovery"))
			shop.set("abilities.ArrowRecovery.percentage", plugin.leveldata.getDouble("ArrowRecovery.levels." + level + ".chance"));
		if (kit.equalsIgnoreCase("LuckyCharm"))
			shop.set("abilities.LuckyCharm.percentage", plugin.leveldata.getDouble("LuckyCharm.levels." + level + ".chance"));
		if (kit.equalsIgnoreCase("BlazingArrows"))
			shop.set("abilities.BlazingArrows.percentage", plugin.leveldata.getDouble("BlazingArrows.levels." + level + ".chance"));
		if (kit.equalsIgnoreCase("Revenge"))
			shop.set("abilities.Revenge.percentage", plugin.leveldata.getDouble("Revenge.levels." + level + ".chance"));
		if (kit.equalsIgnoreCase("Notoriety"))
			shop.set("abilities.Notoriety.percentage", plugin.leveldata.getDouble("Notoriety.levels." + level + ".chance"));
		if (kit.equalsIgnoreCase("Enderproof"))
			shop.set("abilities.Enderproof.percentage", plugin.leveldata.getDouble("Enderproof.levels." + level + ".chance"));

		// getconf above set both conf and file to this player's file, so this save writes there.
		save();
	}


	/**
	 * When first is true the level-order check is skipped; otherwise both branches do the same
	 * thing. The perk is written with setkit before the money is withdrawn, and the success
	 * message and sound play only if the withdrawal reports success.
	 */
	public void purchasekit(Player p, String kit, int level, boolean first) {
		// The purchase is refused only when the stored value is at least both the level's chance
		// read as an int and the level number. For example, a stored 0.0 buying level 1 goes ahead
		// because 0.0 < 1. A kit name outside the nine keys makes get return null, and unboxing it
		// throws NullPointerException.
		if (!((getdata(p).get(kit) < plugin.leveldata.getInt(kit + ".levels." + level + ".chance")) ||
				(getdata(p).get(kit) < level))) {
			p.closeInventory();
			p.sendMessage("§cThis Level is already purchased!");
			return;
		} else
			if (!first) {
				// Without first, the player must already own exactly the previous level.
				if (this.checklevelup(kit, p, level)) {
					if (plugin.econ.getBalance(p) >= plugin.leveldata.getInt(kit + ".levels." + level + ".cost")) {
						p.closeInventory();
						setkit(kit, p, level);
						EconomyResponse er =
								plugin.econ.withdrawPlayer(p, plugin.leveldata.getInt(kit + ".levels." + level + ".cost"));
						if (er.transactionSuccess()) {
							p.sendMessage("§aYou bought the perk correctly!");
							p.playSound(p.getLocation(), Sounds.LEVEL_UP.bukkitSound(), 100.0F, 1.0F);
						}
					} else {
						p.closeInventory();
						p.sendMessage("§cYou don't have money for purchase this perk!");
						p.playSound(p.getLocation(), Sounds.ANVIL_BREAK.bukkitSound(), 100.0F, 1.0F);
					}
				} else {
					p.closeInventory();
					// The message names level - 1, the level the player must already own.
					p.sendMessage("§cYou need to be level " + (level - 1) + " to level up!");
					return;
				}
			} else {
				if (plugin.econ.getBalance(p) >= plugin.leveldata.getInt(kit + ".levels." + level + ".cost")) {
					p.closeInventory();
					setkit(kit, p, level);
					EconomyResponse er =
							plugin.econ.withdrawPlayer(p, plugin.leveldata.getInt(kit + ".levels." + level + ".cost"));
					if (er.transactionSuccess()) {
						p.sendMessage("§aYou bought the perk correctly!");
						p.playSound(p.getLocation(), Sounds.LEVEL_UP.bukkitSound(), 100.0F, 1.0F);
					}
				} else {
					p.closeInventory();
					p.sendMessage("§cYou don't have money for purchase this perk!");
					p.playSound(p.getLocation(), Sounds.ANVIL_BREAK.bukkitSound(), 100.0F, 1.0F);
				}
			}
	}


	/**
	 * Scans levels 1 to 8 and returns the first whose configured chance equals the stored
	 * percentage exactly as a double; for Juggernaut it compares the stored integer level. It
	 * returns 0 when nothing matches, for example a fresh 0.0 unless some level's chance is 0. p
	 * is not used to pick the file: the shared conf must already hold this player's data.
	 */
	public int getlevel(Player p, String kit) {

		// Juggernaut stores its level directly; other perks are matched by their chance value
		for (int i = 1; i <= 8; i++) {
			if (!"Juggernaut".equals(kit)) {
				if (conf.getDouble("abilities." + kit + ".percentage") == plugin.leveldata
						.getDouble(kit + ".levels." + i + ".chance"))
					return i;
			} else if (conf.getInt("abilities." + kit + ".level") == i)
				return i;
		}

		return 0;
	}


	/**
	 * Returns true only for the next level up; for example, owning level 2 allows buying 3. Level
	 * 8 is accepted only from level 7.
	 */
	public boolean checklevelup(String kit, Player p, int level) {
		int playerlevel = getlevel(p, kit);
		if (level != 8) {
			if (level == playerlevel + 1)
				return true;
			return false;
		} else
			if (playerlevel == 7)
				return true;

		return false;
	}
}
