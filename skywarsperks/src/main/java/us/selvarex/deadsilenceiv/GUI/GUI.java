/*
 * Builds the first page of the perk shop: a 54-slot inventory where each of five perks takes one
 * nine-slot row, with its icon followed by eight level panes. Slot 49 shows the coin balance and
 * slot 50 holds a next-page head. The static row and item helpers are package-visible so GUI2 lays
 * out its rows the same way, and both write into the gui and plugin fields inherited from PerkGUI.
 * openGUI calls data.getdata(p) first, then fills the rows, then opens the inventory for the
 * player.
 */
package us.selvarex.deadsilenceiv.GUI;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

import us.selvarex.deadsilenceiv.Data.PlayerData;
import us.selvarex.deadsilenceiv.SkywarsPerks;

public class GUI extends PerkGUI {

    public GUI(SkywarsPerks main) {
        super(main, 54);
    }

    @Override
    public void openGUI(Player p, PlayerData data) {
        // Called on the player's data before the rows read levels and toggles from it through
        // getlevel and getconf.
        data.getdata(p);
        row(this, p, data, 0, "Triple arrows", "TripleArrows", Material.ARROW);
        row(this, p, data, 9, "Bridger", "Bridger", Material.COBBLESTONE);
        row(this, p, data, 18, "Juggernaut", "Juggernaut", Material.DIAMOND_CHESTPLATE);
        row(this, p, data, 27, "Arrow Recovery", "ArrowRecovery", Material.BOW);
        row(this, p, data, 36, "Lucky Charm", "LuckyCharm", Material.GOLDEN_APPLE);
        // The balance comes from the Vault economy found at startup and is read once, when the
        // page is built.
        gui.setItem(49, item(Material.DIAMOND, 0, "§7Coins: §6" + plugin.econ.getBalance(p), null));
        // Damage value 3 on SKULL_ITEM selects the player-head variant.
        gui.setItem(50, item(Material.SKULL_ITEM, 3, "§6Next Page", null));
        p.openInventory(gui);
    }

    // One perk per row: the icon "§c<name>" toggles it, slots base+1..base+8 sell "§a<name> level N"
    static void row(PerkGUI page, Player p, PlayerData data, int base, String name, String kit, Material icon) {
        YamlConfiguration levels = page.plugin.leveldata;
        // A perk counts as enabled only when both the server-wide <kit>.enabled flag and the
        // player's abilities.<kit>.enabled flag are true. A missing key reads as false, so either
        // absence shows the whole row as disabled.
        boolean enabled = levels.getBoolean(kit + ".enabled") && data.getconf(p).getBoolean("abilities." + kit + ".enabled");
        int owned = data.getlevel(p, kit);
        page.gui.setItem(base, item(icon, 0, "§c" + name, null));
        for (int i = 1; i <= 8; i++) {
            // Each level's settings sit under <kit>.levels.<i>, so the third pane of the
            // triple-arrows row reads TripleArrows.levels.3.cost.
            String level = kit + ".levels." + i;
            List<String> lore = new ArrayList<>();
            lore.add("§7Cost: §6" + levels.getInt(level + ".cost"));
            // Only Juggernaut describes an effect by amplifier and duration; every other perk
            // shows a chance in percent, and missing keys read as 0.
            if (kit.equals("Juggernaut"))
                lore.add("§7Regeneration §6" + levels.getInt(level + ".amplifier") + " §7for §6" + levels.getInt(level + ".duration") + "s");
            else
                lore.add("§7Chance: §6" + levels.getDouble(level + ".chance") + "%");
            if (!enabled)
                lore.add("§8§lDISABLED");
            // Pane data value 8 marks every pane of a disabled row, which overrides ownership.
            // Otherwise levels up to the owned one get 5 and higher levels get 14, so with owned
            // 2, panes 1 and 2 get 5 and panes 3 to 8 get 14.
            page.gui.setItem(base + i, item(Material.STAINED_GLASS_PANE, !enabled ? 8 : i <= owned ? 5 : 14, "§a" + name + " level " + i, lore));
        }
    }

    /**
     * The int damage is narrowed to short, and a null lore is passed straight to setLore.
     */
    static ItemStack item(Material material, int damage, String name, List<String> lore) {
        ItemStack item = new ItemStack(material, 1, (short) damage);
        ItemMeta meta = item.getItemMeta();
        meta.setDisplayName(name);
        meta.setLore(lore);
        item.setItemMeta(meta);
        return item;
    }
}
