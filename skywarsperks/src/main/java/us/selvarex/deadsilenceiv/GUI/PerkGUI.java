/*
 * Base for perk menus: the constructor builds one inventory per instance, titled from the
 * "GUIName" config entry with & colour codes translated, and puts a red "Close" book in the last
 * slot; subclasses fill the rest and show it through openGUI with the player's data.
 */
package us.selvarex.deadsilenceiv.GUI;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

import us.selvarex.deadsilenceiv.Data.PlayerData;
import us.selvarex.deadsilenceiv.SkywarsPerks;

public abstract class PerkGUI{
    Inventory gui;
    SkywarsPerks plugin;
    int size;

    public PerkGUI(SkywarsPerks main,int size){
        this.plugin=main;
        this.size=size;
        ItemStack close=new ItemStack(Material.BOOK);
        ItemMeta closemeta=close.getItemMeta();
        closemeta.setDisplayName("§cClose");
        close.setItemMeta(closemeta);
        gui= plugin.getServer().createInventory(null,size, ChatColor.translateAlternateColorCodes('&',plugin.getConfig().getString("GUIName")));
        // The last slot index is size-1, so a 27-slot menu gets the book at slot 26.
        gui.setItem(size-1,close);
    }

    public abstract void openGUI(Player p,PlayerData data);
}
