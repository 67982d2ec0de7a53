/*
 * Keeps a YAML file of block locations grouped by type section (KitChest, KitAnvil, BrewingStand),
 * each entry keyed by a number counting from 1. The constructor creates the file and its sections
 * on first run and then loads it. addBlock appends an entry, removeBlock overwrites a matching
 * one, and hasBlock scans for a match. Each change is written to disk at once through save.
 */
package us.selvarex.deadsilenceiv.cubecore.data;

import java.io.File;
import java.io.IOException;

import org.bukkit.Location;
import org.bukkit.block.Block;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.YamlConfiguration;

import us.selvarex.deadsilenceiv.cubecore.CubeCore;

public class BlockDataStore {

	CubeCore plugin;
	File file;
	YamlConfiguration config;
	
	public BlockDataStore(CubeCore main){
		this.plugin = main;
		this.file = new File(plugin.getDataFolder() + File.separator + "BlockData.yml");
		if(!file.exists()){
			try {
				file.createNewFile();
				this.config = YamlConfiguration.loadConfiguration(file);
				this.config.createSection("KitChest");
				this.config.createSection("KitAnvil");
				this.config.createSection("BrewingStand");
				this.save();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		// The file is read again after the first-run setup, so config holds what was actually
		// saved, including the sections just created.
		this.config = YamlConfiguration.loadConfiguration(file);
	}
	public void save(){
		try {
			config.save(file);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * type must name an existing section, because the looked-up section is used without a null
	 * check. A new entry's key is the current entry count plus one, so with keys 1, 2 and 3
	 * present the block is stored under 4.
	 */
	public void addBlock(Block block,String type){
		ConfigurationSection list = config.getConfigurationSection(type);
		if(list.getKeys(false).isEmpty()){
			 list.createSection("1");
			 config.set(type+"."+1,block.getLocation());
			 save();
		}else{
			int section = list.getKeys(false).size()+1;
			list.createSection(""+section);
			list.set(""+section, block.getLocation());
			save();
		}
	}
	
	public void removeBlock(Block block,String type){
		ConfigurationSection list = config.getConfigurationSection(type);
		if(!list.getKeys(false).isEmpty()){
			for(int i=1;i<=list.getKeys(false).size();i++){
				Location loc = (Location) config.get(type+"."+i);
				if(loc != null){
					if(loc.getWorld().getName().equals(block.getWorld().getName())){
						if(loc.getX() == block.getX() && loc.getY() == block.getY() && loc.getZ() == block.getZ()){
							// A match is overwritten with a far-off location in the same world
							// instead of being deleted. This keeps the keys numbered 1 to n with
							// no gaps, which the count-based keys in addBlock and the scans here
							// rely on.
							loc = new Location(block.getWorld(),100000,100000,100000);
							list.set(""+i,loc);
							this.save();
						}
					}
				}
			}
		}
	}
	
	public boolean hasBlock(Block block,String type){
		ConfigurationSection list = config.getConfigurationSection(type);
		if(list.getKeys(false).isEmpty()){
			return false;
		}
		// Keys are read as 1 to size, which depends on the gap-free numbering kept by addBlock and
		// removeBlock; the block's integer coordinates are compared with the stored double values.
		for(int i=1;i<=list.getKeys(false).size();i++){
			Location loc = (Location) config.get(type+"."+i);
			if(loc != null){
				if(loc.getWorld().getName().equals(block.getWorld().getName())){
					if(loc.getX() == block.getX() && loc.getY() == block.getY() && loc.getZ() == block.getZ()){
						return true;
					}
				}
			}
		}
		return false;
	}
	
}
