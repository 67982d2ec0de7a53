/*
 * Base for click menus. It wraps a Bukkit inventory whose title is translated from '&' colour
 * codes, and keeps a list of actions keyed by slot and click type. Subclasses register
 * InventoryAction instances, and getSlotAction finds the one to run for a given slot and click.
 * Static helpers build ItemStacks with translated names and lore, enchantments, leather colours
 * parsed from "r,g,b" text, and player skulls. calculateRows rounds a slot count up to whole rows
 * of nine.
 */
package us.selvarex.deadsilenceiv.skywarsperks.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Color;
import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.LeatherArmorMeta;
import org.bukkit.inventory.meta.SkullMeta;

public abstract class InteractiveInventory {

	/**
	 * Both fields are public and the getters return these same objects, so outside code can change
	 * the inventory and the action list directly.
	 */
	public Inventory inventory;
	public ArrayList<InventoryAction> actions;
	
	public InteractiveInventory(String name, int size) {
		// The size goes straight to createInventory. Chest-style inventories need a multiple of 9,
		// which calculateRows can supply.
		inventory = (Bukkit.getServer().createInventory(null, size,ChatColor.translateAlternateColorCodes('&', name)));
		actions = new ArrayList<InventoryAction>();
	}

	public InteractiveInventory(String name, int size, ItemStack baseItem) {
		inventory = (Bukkit.getServer().createInventory(null, size,ChatColor.translateAlternateColorCodes('&', name)));
		// Puts the same base item in every slot from 0 to size-1; for example, size 27 fills 27
		// slots. Later setItem calls overwrite single slots.
		for(int i = 0; i <= size-1; i++){
			inventory.setItem(i, baseItem);
		}
		
		actions = new ArrayList<InventoryAction>();
	}

	/**
	 * Pairs one slot and click type with the code that execute runs. Several actions may share a
	 * slot as long as their click types differ.
	 */
	public abstract static class InventoryAction {

		int slot;
		public ClickType clickType;

		public InventoryAction(int slot, ClickType type) {
			this.slot = slot;
			clickType = type;
		}

		public abstract void execute();

		public int getSlot() {
			return slot;
		}

		public ClickType getClickType() {
			return clickType;
		}

	}

	public void addAction(InventoryAction action){
		actions.add(action);
	}
	
	public void removeAction(InventoryAction action){
		// List.remove(Object) removes only the first equal element. InventoryAction does not
		// override equals, so matching is by identity.
		if(actions.contains(action)){
			actions.remove(action);
		}
	}

	
	
	/**
	 * Scans the actions in the order they were added and returns the first one matching both slot
	 * and click type. It returns null when none match, so the caller must check for null before
	 * calling execute.
	 */
	public InventoryAction getSlotAction(int slot, ClickType type){
		for(InventoryAction action : getActions()){
			if(slot == action.getSlot()){
				if(action.getClickType() == type){
					return action;
				}

			}
		}
		return null;
	}

	public ArrayList<InventoryAction> getActions() {
		return actions;

	}


	/**
	 * Unlike getItemStack, this needs non-null name, lore and enchantments. Passing true to
	 * addEnchant lets levels go past the enchantment's normal maximum.
	 */
	public static ItemStack getItem(Material material, int amount, String name, List<String> lore, HashMap<Enchantment, Integer> enchantments, short meta){
		ItemStack item = new ItemStack(material, amount, meta);
		ItemMeta itemMeta = item.getItemMeta();
		
		itemMeta.setDisplayName(ChatColor.translateAlternateColorCodes('&', name));

		List<String> nLore = new ArrayList<String>();

		for(String line: lore){
			nLore.add(ChatColor.translateAlternateColorCodes('&', line));
		}

		itemMeta.setLore(nLore);

		for(Enchantment ench : enchantments.keySet()){
			itemMeta.addEnchant(ench, enchantments.get(ench), true);

		}
		item.setItemMeta(itemMeta);
		
		return item;		
	}
	
	/**
	 * Same as the full overload but without enchantments; meta is the item's data or damage value.
	 */
	public static ItemStack getItem(Material material, int amount, String name, List<String> lore, short meta){
		
		ItemStack item = new ItemStack(material, amount, meta);
		ItemMeta itemMeta = item.getItemMeta();
		itemMeta.setDisplayName(ChatColor.translateAlternateColorCodes('&', name));

		List<String> nLore = new ArrayList<String>();

		for(String line: lore){
			nLore.add(ChatColor.translateAlternateColorCodes('&', line));
		}

		itemMeta.setLore(nLore);
		
		item.setItemMeta(itemMeta);
		
		return item;		
	}

	/**
	 * Same as the overload above, but without a data value.
	 */
	public static ItemStack getItem(Material material, int amount, String name, List<String> lore){
		
		ItemStack item = new ItemStack(material, amount);
		ItemMeta itemMeta = item.getItemMeta();
		itemMeta.setDisplayName(ChatColor.translateAlternateColorCodes('&', name));

		List<String> nLore = new ArrayList<String>();

		for(String line: lore){
			nLore.add(ChatColor.translateAlternateColorCodes('&', line));
		}

		itemMeta.setLore(nLore);
		
		item.setItemMeta(itemMeta);
		
		return item;		
	}
	
	public static ItemStack getItem(Material material, int amount, String name, short meta){
		
		ItemStack item = new ItemStack(material, amount, meta);
		ItemMeta itemMeta = item.getItemMeta();
		itemMeta.setDisplayName(ChatColor.translateAlternateColorCodes('&', name));

		item.setItemMeta(itemMeta);
		
		return item;		
	}
	
	public static ItemStack getItem(Material material, int amount, String name){
		
		ItemStack item = new ItemStack(material, amount);
		ItemMeta itemMeta = item.getItemMeta();
		itemMeta.setDisplayName(ChatColor.translateAlternateColorCodes('&', name));

		item.setItemMeta(itemMeta);
		
		return item;		
	}
	
	/**
	 * The meta is fetched and set back unchanged, so the item carries no name or lore.
	 */
	public static ItemStack getItem(Material material, int amount, short meta){
		
		ItemStack item = new ItemStack(material, amount, meta);
		ItemMeta itemMeta = item.getItemMeta();
		item.setItemMeta(itemMeta);
		
		return item;		
	}
	
	public static ItemStack getItem(Material material, int amount){
		
		ItemStack item = new ItemStack(material, amount);
		ItemMeta itemMeta = item.getItemMeta();
		item.setItemMeta(itemMeta);
		
		return item;		
	}
	
	/**
	 * The cast requires a material whose meta is LeatherArmorMeta. rgbColor must have at least
	 * three comma-separated parts, such as "255,0,0", which gives red 255, green 0, blue 0.
	 */
	public static ItemStack getItem(Material material, int amount, String name, List<String> lore, HashMap<Enchantment, Integer> enchantments, String rgbColor, short meta) {

		ItemStack item = new ItemStack(material, amount, meta);
		LeatherArmorMeta itemMeta = (LeatherArmorMeta) item.getItemMeta();
		String[] args = rgbColor.split(",");

		Integer[] colors = new Integer[3];

		for(int i = 0; i <= 2; i++){

			try{
				colors[i] = Integer.parseInt(args[i]);
			}catch(NumberFormatException e){
				e.printStackTrace();
			}
		}

		itemMeta.setColor(Color.fromRGB(colors[0], colors[1], colors[2]));
		itemMeta.setDisplayName(ChatColor.translateAlternateColorCodes('&', name));

		List<String> nLore = new ArrayList<String>();

		for(String line: lore){
			nLore.add(ChatColor.translateAlternateColorCodes('&', line));
		}

		itemMeta.setLore(nLore);

		for(Enchantment ench : enchantments.keySet()){
			itemMeta.addEnchant(ench, enchantments.get(ench), true);
		}

		item.setItemMeta(itemMeta);

		return item;
	}

	/**
	 * Tolerates null inputs. A null material returns null, and a null or empty rgbColor, name,
	 * lore or enchantment map is skipped, so only the supplied parts are applied.
	 */
	public static ItemStack getItemStack(Material material, int amount, String name, List<String> lore, HashMap<Enchantment, Integer> enchantments, String rgbColor, short meta) {

		if(material != null){
			ItemStack item = new ItemStack(material,amount, meta);
			ItemMeta itemMeta = item.getItemMeta();

			if(rgbColor != null){
				// Only reached when a colour is given, so the leather cast applies only to
				// coloured items.
				LeatherArmorMeta leatherArmorMeta = (LeatherArmorMeta) itemMeta;
				String[] args = rgbColor.split(",");

				Integer[] colors = new Integer[3];

				for(int i = 0; i <= 2; i++){
					try{
						colors[i] = Integer.parseInt(args[i]);
					}catch(NumberFormatException e){
						e.printStackTrace();
					}
				}
				leatherArmorMeta.setColor(Color.fromRGB(colors[0], colors[1], colors[2]));
			}

			if(name != null){
				itemMeta.setDisplayName(ChatColor.translateAlternateColorCodes('&', name));
			}

			if(lore != null && !lore.isEmpty()){
				List<String> nLore = new ArrayList<String>();

				for(String line: lore){
					nLore.add(ChatColor.translateAlternateColorCodes('&', line));
				}

				itemMeta.setLore(nLore);
			}

			if(enchantments != null && !enchantments.isEmpty()){
				for(Enchantment ench : enchantments.keySet()){
					itemMeta.addEnchant(ench, enchantments.get(ench), true);
				}
			}
			item.setItemMeta(itemMeta);
			return item;
		}
		return null;
	}	
	
	public static ItemStack getSkull(String owner){
		ItemStack skull = new ItemStack(Material.SKULL_ITEM, 1, (short) 3);
		SkullMeta skullMeta = (SkullMeta) skull.getItemMeta();
		skullMeta.setOwner(owner);
		skull.setItemMeta(skullMeta);
		return skull;
	}
	
	public static ItemStack getSkull(String owner, String name){
		ItemStack skull = new ItemStack(Material.SKULL_ITEM, 1, (short) 3);
		SkullMeta skullMeta = (SkullMeta) skull.getItemMeta();
		skullMeta.setDisplayName(ChatColor.translateAlternateColorCodes('&', name));
		skullMeta.setOwner(owner);
		skull.setItemMeta(skullMeta);
		return skull;
	}
	
	/**
	 * Like the two-argument version, with each lore line translated from '&' codes; lore must not
	 * be null.
	 */
	public static ItemStack getSkull(String owner, String name, List<String> lore){
		ItemStack skull = new ItemStack(Material.SKULL_ITEM, 1, (short) 3);
		SkullMeta skullMeta = (SkullMeta) skull.getItemMeta();
		skullMeta.setDisplayName(ChatColor.translateAlternateColorCodes('&', name));
		skullMeta.setOwner(owner);

		List<String> nLore = new ArrayList<String>();
		for(String line: lore){
			nLore.add(ChatColor.translateAlternateColorCodes('&', line));
		}
		skullMeta.setLore(nLore);
		skull.setItemMeta(skullMeta);
		return skull;
	}
	
	// Rounds the size up to the next multiple of 9
	public static Integer calculateRows(int size){
		// Pads the size up to the next multiple of 9. For 10: 10%9 is 1, so 10+(9-1) gives 18.
		// Sizes 18 and 0 come back unchanged.
		return (size%9 == 0) ? size : (size + (9-(size%9)));
	}

	public Inventory getInventory() {
		return inventory;
	}
	

	
}
