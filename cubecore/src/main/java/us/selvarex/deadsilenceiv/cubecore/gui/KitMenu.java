/*
 * Shows one player a 45-slot view of nine kit slots, laid out as five rows of nine. The rows are:
 * save buttons, a status icon based on the stored armor tier, load buttons, a second status icon
 * based on the same tier, and delete buttons. Column k in every row refers to kit number k+1, so
 * each loop runs i from 1 to 9 and places its item at row*9 + i - 1. The two status rows read tier
 * and emptiness from a KitStore built for the player, while the button rows do not depend on
 * stored data.
 */
package us.selvarex.deadsilenceiv.cubecore.gui;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import us.selvarex.deadsilenceiv.cubecore.data.KitStore;

public class KitMenu {
    public KitMenu(Player player) {
        // The title includes the player's name. 45 slots gives five rows of nine.
        Inventory Anvil = Bukkit.createInventory(null, 45, player.getName() + "'s Inventories");

        //This items save the inventory
        for (int i = 1; i <= 9; i++) {
            // The third constructor argument is the pane's data value, which picks its variant.
            // The save, load and delete rows each use a different value.
            ItemStack savekit = new ItemStack(Material.STAINED_GLASS_PANE, 1, (short) 5);
            ItemMeta savemeta = savekit.getItemMeta();
            savemeta.setDisplayName("§aSave inventory §6" + i);
            savekit.setItemMeta(savemeta);
            Anvil.setItem(i -1, savekit);
            
        }

        //This items display if the player have a kit saved or no and their class
        KitStore data = new KitStore(player);
        // In status row 1, each kit's tier is fetched again by every if below, so there are up to
        // five calls per kit.
        for (int i = 1; i <= 9; i++) {
            Material clase = Material.DIAMOND_SWORD;

            // These are separate ifs, not an else-if chain. A tier outside 0 to 4 leaves clase as
            // DIAMOND_SWORD, which none of the name checks below match, so that icon keeps its
            // default name.
            if (data.getArmorTier(player, i) == 1) {
                clase = Material.DIAMOND_CHESTPLATE;

            }if (data.getArmorTier(player, i) == 2) {
                clase = Material.CHAINMAIL_CHESTPLATE;

            }if (data.getArmorTier(player, i) == 3) {
                clase = Material.LEATHER_CHESTPLATE;

            }if (data.getArmorTier(player, i) == 4) {
                clase = Material.GOLD_CHESTPLATE;

            }if (data.getArmorTier(player, i) == 0) {
                clase = Material.CHEST;
            }
            ItemStack state = null;
            
            // An existing kit shows its class icon. An empty one shows a plain pane whatever its
            // tier.
            if (!data.hasNoKit(player, i)) {
                state = new ItemStack(clase);
            }else {
                state = new ItemStack(Material.STAINED_GLASS_PANE);
            }
            ItemMeta statemeta = state.getItemMeta();
            // The name checks run in order, and later ones overwrite earlier ones. For an empty
            // kit with tier 3, clase is LEATHER_CHESTPLATE, so the name first becomes Archer Class
            // and then the pane check replaces it with Empty Kit. The pane check must stay after
            // the class checks.
            if (clase == Material.DIAMOND_CHESTPLATE) {
                statemeta.setDisplayName("§bDiamond Class");
            }if (clase == Material.CHAINMAIL_CHESTPLATE) {
                statemeta.setDisplayName("§6Rogue Class");
            }if (clase == Material.LEATHER_CHESTPLATE) {
                statemeta.setDisplayName("§eArcher Class");
            }if (clase == Material.GOLD_CHESTPLATE) {
                statemeta.setDisplayName("§6Bard Class");
            }if (state.getType() == Material.STAINED_GLASS_PANE) {
                statemeta.setDisplayName("§7Empty Kit");
            }if (state.getType() == Material.CHEST) {
                statemeta.setDisplayName("§6Invetory Saved");
            }
            state.setItemMeta(statemeta);
            // i + 9 - 1 puts kit i in slot 8+i, the second row. Kit 1 lands in slot 9 and kit 9 in
            // slot 17.
            Anvil.setItem(i + 9 -1, state);
        }

        //This items load the inventory if had one
        for (int i = 1; i <= 9; i++) {
            ItemStack loadkit = new ItemStack(Material.STAINED_GLASS_PANE, 1, (short) 3);
            ItemMeta loadmeta = loadkit.getItemMeta();
            loadmeta.setDisplayName("§9Load Inventory §6" + i);
            loadkit.setItemMeta(loadmeta);
            Anvil.setItem(i + 18 -1, loadkit);
            
        }

        //This items display  if the player have a kit saved or no and their class
        for (int i = 1; i <= 9; i++) {
            // Status row 2 maps the same tiers to weapon-style icons with an else-if chain. The
            // wooden sword default, used for tiers outside 0 to 4, matches no name check and keeps
            // its default name.
            Material clase = Material.WOOD_SWORD;

            if (data.getArmorTier(player, i) == 1) {
                clase = Material.DIAMOND_SWORD;

            }else if (data.getArmorTier(player, i) == 2) {
                clase = Material.GOLD_SWORD;

            }else if (data.getArmorTier(player, i) == 3) {
                clase = Material.BOW;

            }else if (data.getArmorTier(player, i) == 4) {
                clase = Material.BLAZE_ROD;

            }else if (data.getArmorTier(player, i) == 0) {
                clase = Material.GOLDEN_CARROT;
            }
            ItemStack state = null;
            if (!data.hasNoKit(player, i)) {
            state = new ItemStack(clase);
            }else {
                    state = new ItemStack(Material.STAINED_GLASS_PANE);
                }
            ItemMeta statemeta = state.getItemMeta();
            if (clase == Material.DIAMOND_SWORD) {
                statemeta.setDisplayName("§bDiamond Class");
            }if (clase == Material.GOLD_SWORD) {
                statemeta.setDisplayName("§6Rogue Class");
            }if (clase == Material.BOW) {
                statemeta.setDisplayName("§eArcher Class");
            }if (clase == Material.BLAZE_ROD) {
                statemeta.setDisplayName("§6Bard Class");
            }if (state.getType() == Material.STAINED_GLASS_PANE) {
                statemeta.setDisplayName("§7Empty Kit");
            }if (state.getType() == Material.GOLDEN_CARROT) {
                statemeta.setDisplayName("§7No specified");
            }
            state.setItemMeta(statemeta);
            // Kit i goes to slot 26+i, so for example kit 4 lands in slot 30.
            Anvil.setItem(i + 27 -1, state);
        }

        //This items delete the kits
        for (int i = 1; i <= 9; i++) {
            ItemStack deletekit = new ItemStack(Material.STAINED_GLASS_PANE, 1, (short) 14);
            ItemMeta deletemeta = deletekit.getItemMeta();
            deletemeta.setDisplayName("§cDelete Inventory §6" + i);
            deletekit.setItemMeta(deletemeta);
            // The delete buttons fill the last row, slots 36 to 44, which uses up the 45-slot size
            // exactly at kit 9.
            Anvil.setItem(i + 36 -1, deletekit);
            
        }

        // The inventory opens only after all five rows are filled.
        player.openInventory(Anvil);


    }
}
