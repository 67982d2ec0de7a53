/*
 * Builds the second perk page in a 45-slot inventory: four more perk rows laid out by GUI.row, a
 * previous-page head at slot 39 and the coin balance at slot 40, then opens it for the player.
 */
package us.selvarex.deadsilenceiv.GUI;

import org.bukkit.Material;
import org.bukkit.entity.Player;

import us.selvarex.deadsilenceiv.Data.PlayerData;
import us.selvarex.deadsilenceiv.SkywarsPerks;

public class GUI2 extends PerkGUI {

    public GUI2(SkywarsPerks main) {
        super(main, 45);
    }

    @Override
    public void openGUI(Player p, PlayerData data) {
        // Called on the player's data before GUI.row reads levels from it, as on the first page.
        data.getdata(p);
        GUI.row(this, p, data, 0, "Blazing Arrows", "BlazingArrows", Material.BLAZE_POWDER);
        GUI.row(this, p, data, 9, "Revenge", "Revenge", Material.ROTTEN_FLESH);
        GUI.row(this, p, data, 18, "Notoriety", "Notoriety", Material.DIAMOND_SWORD);
        GUI.row(this, p, data, 27, "Enderproof", "Enderproof", Material.ENDER_PEARL);
        gui.setItem(39, GUI.item(Material.SKULL_ITEM, 3, "§6Previous Page", null));
        gui.setItem(40, GUI.item(Material.DIAMOND, 0, "§7Coins: §6" + plugin.econ.getBalance(p), null));
        p.openInventory(gui);
    }
}
