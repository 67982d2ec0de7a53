/*
 * Stores up to nine saved inventory kits per player, in a YAML file named after the player's UUID
 * inside a same-named folder under PlayerKits in the plugin's data folder. The constructor makes
 * sure the folders and the file exist, seeding empty kit sections 1 to 9, and loads the file into
 * config. saveKit and clearKit change one kit slot and save at once. restoreKit, hasNoKit and
 * getArmorTier only read config, so they see what this instance last loaded or set.
 */
package us.selvarex.deadsilenceiv.cubecore.data;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class KitStore {
	
	Player owner;
	String name;
	UUID uuid;
	File playerFile;
	
	/**
	 * Resolved when the object is built by looking up the plugin registered as CubeCore, so that
	 * plugin must already be loaded before any KitStore is created.
	 */
	File kitsFolder = new File(Bukkit.getServer().getPluginManager().getPlugin("CubeCore").getDataFolder() + File.separator + "PlayerKits");
	FileConfiguration config;
	File playerFolder;

	public KitStore(Player player){
		// On a fresh server this branch only creates the kits folder. The steps after the if/else
		// set up the player folder and file in both cases, and the early load in the else branch
		// is replaced by the later one.
		if(!kitsFolder.exists()){
			kitsFolder.mkdirs();
		}else{
			this.uuid = player.getUniqueId();
			this.playerFolder = new File(kitsFolder.getPath() + File.separator + uuid);
			playerFile = new File(this.playerFolder.getPath() + File.separator + uuid + ".yml");
			config = YamlConfiguration.loadConfiguration(playerFile);
		}

		this.uuid = player.getUniqueId();
		this.playerFolder = new File(kitsFolder.getPath() + File.separator + uuid);
		if(!this.playerFolder.exists()){
			this.playerFolder.mkdirs();
		}
		this.uuid = player.getUniqueId();
		this.playerFile = new File(this.playerFolder.getPath() + File.separator + uuid + ".yml");
		// A new file gets kits.1 to kits.9, each with empty inventory.armor and inventory.inv
		// sections, and is saved at once; an existing file is simply loaded.
		if(!playerFile.exists()){
			try {
				playerFile.createNewFile();
				this.config = YamlConfiguration.loadConfiguration(playerFile);
				config.createSection("kits");
				config.createSection("kits.1");
				config.createSection("kits.1.inventory");
				config.createSection("kits.1.inventory.armor");
				config.createSection("kits.1.inventory.inv");
				config.createSection("kits.2");
				config.createSection("kits.2.inventory");
				config.createSection("kits.2.inventory.armor");
				config.createSection("kits.2.inventory.inv");
				config.createSection("kits.3");
				config.createSection("kits.3.inventory");
				config.createSection("kits.3.inventory.armor");
				config.createSection("kits.3.inventory.inv");
				config.createSection("kits.4");
				config.createSection("kits.4.inventory");
				config.createSection("kits.4.inventory.armor");
				config.createSection("kits.4.inventory.inv");
				config.createSection("kits.5");
				config.createSection("kits.5.inventory");
				config.createSection("kits.5.inventory.armor");
				config.createSection("kits.5.inventory.inv");
				config.createSection("kits.6");
				config.createSection("kits.6.inventory");
				config.createSection("kits.6.inventory.armor");
				config.createSection("kits.6.inventory.inv");
				config.createSection("kits.7");
				config.createSection("kits.7.inventory");
				config.createSection("kits.7.inventory.armor");
				config.createSection("kits.7.inventory.inv");
				config.createSection("kits.8");
				config.createSection("kits.8.inventory");
				config.createSection("kits.8.inventory.armor");
				config.createSection("kits.8.inventory.inv");
				config.createSection("kits.9");
				config.createSection("kits.9.inventory");
				config.createSection("kits.9.inventory.armor");
				config.createSection("kits.9.inventory.inv");
				config.save(playerFile);
				
			} catch (IOException e) {
				e.printStackTrace();
			}
		}else{
			this.config = YamlConfiguration.loadConfiguration(playerFile);
		}
	}
	
	public void save(){
		try {
			config.save(playerFile);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * section picks the kit slot as the number in kits.N, and the seeded slots are 1 to 9. Empty
	 * slots are dropped, so the stored lists are compacted and keep no slot positions. A player
	 * with nothing still gets two empty lists stored, which hasNoKit counts as a kit.
	 */
	public void saveKit(Player player, int section){
		List<ItemStack> inv = new ArrayList<ItemStack>();
		List<ItemStack> armor = new ArrayList<ItemStack>();
		for(ItemStack stack : player.getInventory().getContents()){
			if(stack != null){
				inv.add(stack);
			}
		}
		for(ItemStack stack : player.getInventory().getArmorContents()){
			if(stack != null){
				armor.add(stack);
			}
		}
		
		config.set("kits."+section+".inventory.inv", inv);
		config.set("kits."+section+".inventory.armor", armor);
		this.save();
	}
	
	public void restoreKit(Player player,int section) throws IOException {
		// A slot that was cleared or never saved returns null here, and that part of the restore
		// is skipped.
		List<ItemStack> inv = (List<ItemStack>) config.getList("kits."+section+".inventory.inv");
		List<ItemStack> armor = (List<ItemStack>) config.getList("kits."+section+".inventory.armor");
		
		if(inv != null){
			// addItem fills the first free slots, so the original slot positions are not kept and
			// whatever the player already holds stays in place.
			for(ItemStack stack : inv){
				player.getInventory().addItem(stack);
			}
			player.updateInventory();
		}
		player.updateInventory();
		if(armor != null){	
			for(ItemStack stack : armor){
				// Each piece is routed to an armor slot by its material. Only diamond, chainmail,
				// leather and gold pieces are matched, so pieces of any other material are not
				// equipped, and a later piece of the same kind replaces an earlier one.
				if(stack != null){
					if(stack.getType() == Material.DIAMOND_HELMET || stack.getType() == Material.CHAINMAIL_HELMET
					|| stack.getType() == Material.LEATHER_HELMET || stack.getType() == Material.GOLD_HELMET){
						player.getInventory().setHelmet(stack);
					}
					if(stack.getType() == Material.DIAMOND_CHESTPLATE || stack.getType() == Material.CHAINMAIL_CHESTPLATE
						|| stack.getType() == Material.LEATHER_CHESTPLATE || stack.getType() == Material.GOLD_CHESTPLATE){
						player.getInventory().setChestplate(stack);
					}
					if(stack.getType() == Material.DIAMOND_LEGGINGS || stack.getType() == Material.CHAINMAIL_LEGGINGS
						|| stack.getType() == Material.LEATHER_LEGGINGS || stack.getType() == Material.GOLD_LEGGINGS){
						player.getInventory().setLeggings(stack);
					}
					if(stack.getType() == Material.DIAMOND_BOOTS || stack.getType() == Material.CHAINMAIL_BOOTS
						|| stack.getType() == Material.LEATHER_BOOTS || stack.getType() == Material.GOLD_BOOTS){
						player.getInventory().setBoots(stack);
					}
				}
			}
			player.updateInventory();
		}
		player.updateInventory();
	}
	
	public void clearKit(Player player, int section){
		// Setting both paths to null removes them, so hasNoKit returns true for this slot
		// afterwards while the empty inventory section stays.
		config.set("kits."+section+".inventory.inv", null);
		config.set("kits."+section+".inventory.armor", null);
		this.save();
	}
	
	// Returns false only when both the inventory and the armor list are stored
	public boolean hasNoKit(Player player, int section){
		List<ItemStack> inv = (List<ItemStack>) config.getList("kits."+section+".inventory.inv");
		List<ItemStack> armor = (List<ItemStack>) config.getList("kits."+section+".inventory.armor");
		if(inv != null && armor != null){
			return false;
		}
		return true;
	}
	//0 = none
	//1 = diamond
	//2 = mail
	//3 = leather
	//4 = gold
	public int getArmorTier(Player player, int section){
		// The tier comes from the first stored piece that is diamond, chainmail, leather or gold.
		// Pieces of other materials are passed over, and a null entry, a missing list or no match
		// gives 0. For example, a stored list of chainmail boots then a diamond helmet gives 2.
		int x = 0;
		List<ItemStack> contento = (List<ItemStack>) config.getList("kits."+section+".inventory.armor");
		if(contento != null){
			for(ItemStack content : contento){
				if(content == null){
					return x;
				}
				if(content.getType() == Material.DIAMOND_HELMET || content.getType() == Material.DIAMOND_CHESTPLATE
						|| content.getType() == Material.DIAMOND_LEGGINGS || content.getType() == Material.DIAMOND_BOOTS) {
							x = 1;
							return x;
				}
				else if(content.getType() == Material.CHAINMAIL_HELMET || content.getType() == Material.CHAINMAIL_CHESTPLATE
						|| content.getType() == Material.CHAINMAIL_LEGGINGS || content.getType() == Material.CHAINMAIL_BOOTS) {
							x = 2;
							return x;
				}  
				else if(content.getType() == Material.LEATHER_HELMET || content.getType() == Material.LEATHER_CHESTPLATE
						|| content.getType() == Material.LEATHER_LEGGINGS || content.getType() == Material.LEATHER_BOOTS) {
							x = 3;
							return x;
				}
				else if(content.getType() == Material.GOLD_HELMET || content.getType() == Material.GOLD_CHESTPLATE
						|| content.getType() == Material.GOLD_LEGGINGS || content.getType() == Material.GOLD_BOOTS) {
							x = 4;
							return x;
				}
			}
		}
		return x;
	}
	
}
