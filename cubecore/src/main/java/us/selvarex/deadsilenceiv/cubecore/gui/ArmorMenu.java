/*
 * Builds a fixed 54-slot chest view of class loadouts and supplies, and shows it to one player as
 * soon as the object is constructed. The constructor makes every item stack first, then places
 * each one by slot index, then opens the inventory. Each new ArmorMenu therefore builds a fresh
 * copy. The first four rows each hold one class: a named icon in column 0, four enchanted armor
 * pieces in columns 1 to 4, one class item in column 5 and a filler in columns 6 to 8. The last
 * two rows hold shared food, weapons, blocks and brewing materials.
 */
package us.selvarex.deadsilenceiv.cubecore.gui;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class ArmorMenu {
    
    Player player;

    /**
     * All the work happens in this constructor, so creating the object is what opens the menu. The
     * player argument is first used at the very end, after every item has been built.
     */
    public ArmorMenu(Player player) {

        //Icon that display the diamond armor
        ItemStack diamondarmor = new ItemStack(Material.DIAMOND);
        // getItemMeta hands back a copy of the meta, so the name only sticks once setItemMeta
        // writes it back. Without that call the icon would show its plain material name.
        ItemMeta diamondmeta = diamondarmor.getItemMeta();
        // The § sign followed by one character is a Minecraft formatting code that colors the rest
        // of the name. Every label in this menu uses the same pattern.
        diamondmeta.setDisplayName("§bEquip Diamond Class.");
        diamondarmor.setItemMeta(diamondmeta);

        //Icon that display the roguearmor
        ItemStack roguearmor = new ItemStack(Material.IRON_FENCE);
        ItemMeta roguemeta = roguearmor.getItemMeta();
        roguemeta.setDisplayName("§6Equip Rogue Class.");
        roguearmor.setItemMeta(roguemeta);

        //Icon that display the archer armor
        ItemStack archerarmor = new ItemStack(Material.LEATHER);
        ItemMeta archermeta = archerarmor.getItemMeta();
        archermeta.setDisplayName("§eEquip Archer Class.");
        archerarmor.setItemMeta(archermeta);

        //Icon that display the bard armor
        ItemStack bardarmor = new ItemStack(Material.GOLD_INGOT);
        ItemMeta bardmeta = bardarmor.getItemMeta();
        bardmeta.setDisplayName("§6Equip Bard Class.");
        bardarmor.setItemMeta(bardmeta);

        //Items that gives the diamond armor
        ItemStack diamondhelmet = new ItemStack(Material.DIAMOND_HELMET);
        // addEnchantment checks that the enchantment fits the item and that the level lies in its
        // normal range, and throws IllegalArgumentException otherwise. Because this runs in the
        // constructor, one bad level stops the whole menu from opening. Higher levels would need
        // addUnsafeEnchantment.
        diamondhelmet.addEnchantment(Enchantment.PROTECTION_ENVIRONMENTAL, 2);
        diamondhelmet.addEnchantment(Enchantment.DURABILITY, 3);

        ItemStack diamondchestplate = new ItemStack(Material.DIAMOND_CHESTPLATE);
        diamondchestplate.addEnchantment(Enchantment.PROTECTION_ENVIRONMENTAL, 2);
        diamondchestplate.addEnchantment(Enchantment.DURABILITY, 3);


        ItemStack diamondleggings = new ItemStack(Material.DIAMOND_LEGGINGS);
        diamondleggings.addEnchantment(Enchantment.PROTECTION_ENVIRONMENTAL, 2);
        diamondleggings.addEnchantment(Enchantment.DURABILITY, 3);


        ItemStack diamondboots = new ItemStack(Material.DIAMOND_BOOTS);
        diamondboots.addEnchantment(Enchantment.PROTECTION_ENVIRONMENTAL, 2);
        diamondboots.addEnchantment(Enchantment.DURABILITY, 3);
        // Only the boots get fall protection. Level 4 is the top of that enchantment's normal
        // range, so addEnchantment accepts it.
        diamondboots.addEnchantment(Enchantment.PROTECTION_FALL, 4);

        // The two-argument constructor sets the stack size, and 16 is a full stack of ender
        // pearls.
        ItemStack enderpearl = new ItemStack(Material.ENDER_PEARL, 16);

        //Items that gives the rogue armor
        ItemStack chainmailhelmet = new ItemStack(Material.CHAINMAIL_HELMET);
        chainmailhelmet.addEnchantment(Enchantment.PROTECTION_ENVIRONMENTAL, 2);
        chainmailhelmet.addEnchantment(Enchantment.DURABILITY, 3);

        ItemStack chainmailchestplate = new ItemStack(Material.CHAINMAIL_CHESTPLATE);
        chainmailchestplate.addEnchantment(Enchantment.PROTECTION_ENVIRONMENTAL, 2);
        chainmailchestplate.addEnchantment(Enchantment.DURABILITY, 3);

        ItemStack chainmailleggings = new ItemStack(Material.CHAINMAIL_LEGGINGS);
        chainmailleggings.addEnchantment(Enchantment.PROTECTION_ENVIRONMENTAL, 2);
        chainmailleggings.addEnchantment(Enchantment.DURABILITY, 3);

        ItemStack chainmailboots = new ItemStack(Material.CHAINMAIL_BOOTS);
        chainmailboots.addEnchantment(Enchantment.PROTECTION_ENVIRONMENTAL, 2);
        chainmailboots.addEnchantment(Enchantment.DURABILITY, 3);
        chainmailboots.addEnchantment(Enchantment.PROTECTION_FALL, 4);

        // Each class row pairs its armor with one extra item in column 5: pearls for diamond,
        // sugar here for rogue, a pickaxe for archer and an axe for bard.
        ItemStack sugar = new ItemStack(Material.SUGAR, 64);

        //Items that gives the archer armor
        ItemStack leatherhelmet = new ItemStack(Material.LEATHER_HELMET);
        leatherhelmet.addEnchantment(Enchantment.PROTECTION_ENVIRONMENTAL, 2);
        leatherhelmet.addEnchantment(Enchantment.DURABILITY, 3);

        ItemStack leatherchestplate = new ItemStack(Material.LEATHER_CHESTPLATE);
        leatherchestplate.addEnchantment(Enchantment.PROTECTION_ENVIRONMENTAL, 2);
        leatherchestplate.addEnchantment(Enchantment.DURABILITY, 3);

        ItemStack leatherleggings = new ItemStack(Material.LEATHER_LEGGINGS);
        leatherleggings.addEnchantment(Enchantment.PROTECTION_ENVIRONMENTAL, 2);
        leatherleggings.addEnchantment(Enchantment.DURABILITY, 3);

        ItemStack leatherboots = new ItemStack(Material.LEATHER_BOOTS);
        leatherboots.addEnchantment(Enchantment.PROTECTION_ENVIRONMENTAL, 2);
        leatherboots.addEnchantment(Enchantment.DURABILITY, 3);
        leatherboots.addEnchantment(Enchantment.PROTECTION_FALL, 4);

        ItemStack diamondpickaxe = new ItemStack(Material.DIAMOND_PICKAXE);
        // Efficiency 5 is the highest normal level, so addEnchantment does not reject it.
        diamondpickaxe.addEnchantment(Enchantment.DIG_SPEED, 5);

        //Items that gives the bard armor
        ItemStack goldhelmet = new ItemStack(Material.GOLD_HELMET);
        goldhelmet.addEnchantment(Enchantment.PROTECTION_ENVIRONMENTAL, 2);
        goldhelmet.addEnchantment(Enchantment.DURABILITY, 3);

        ItemStack goldchestplate = new ItemStack(Material.GOLD_CHESTPLATE);
        goldchestplate.addEnchantment(Enchantment.PROTECTION_ENVIRONMENTAL, 2);
        goldchestplate.addEnchantment(Enchantment.DURABILITY, 3);

        ItemStack goldleggings = new ItemStack(Material.GOLD_LEGGINGS);
        goldleggings.addEnchantment(Enchantment.PROTECTION_ENVIRONMENTAL, 2);
        goldleggings.addEnchantment(Enchantment.DURABILITY, 3);

        ItemStack goldboots = new ItemStack(Material.GOLD_BOOTS);
        goldboots.addEnchantment(Enchantment.PROTECTION_ENVIRONMENTAL, 2);
        goldboots.addEnchantment(Enchantment.DURABILITY, 3);
        goldboots.addEnchantment(Enchantment.PROTECTION_FALL, 4);

        ItemStack diamondaxe = new ItemStack(Material.DIAMOND_AXE);
        diamondaxe.addEnchantment(Enchantment.DIG_SPEED, 5);


        //Filler item for the last slots of the class rows
        ItemStack extra = new ItemStack(Material.GOLD_SWORD, 1);



        //In general
        //Gold carrots
        ItemStack carrot = new ItemStack(Material.GOLDEN_CARROT, 64);

        //Steak
        ItemStack beef = new ItemStack(Material.COOKED_BEEF, 64);

        //Potato
        ItemStack potato = new ItemStack(Material.BAKED_POTATO, 64);

        //Arrows
        ItemStack arrows = new ItemStack(Material.ARROW, 64);

        //Bow
        ItemStack bow = new ItemStack(Material.BOW, 1);
        // Power 5, Flame 1 and Infinity 1 each sit at their maximum normal level. A higher value
        // here would make addEnchantment throw.
        bow.addEnchantment(Enchantment.ARROW_DAMAGE, 5);
        bow.addEnchantment(Enchantment.ARROW_FIRE, 1);
        bow.addEnchantment(Enchantment.ARROW_INFINITE, 1);

        ItemStack diamondsword = new ItemStack(Material.DIAMOND_SWORD, 1);
        diamondsword.addEnchantment(Enchantment.DAMAGE_ALL,2);

        ItemStack clay = new ItemStack(Material.HARD_CLAY, 64);
        ItemStack stonebricks = new ItemStack(Material.SMOOTH_BRICK, 64);

        ItemStack feather = new ItemStack(Material.FEATHER, 64);
        ItemStack tears = new ItemStack(Material.GHAST_TEAR, 64);
        ItemStack blazerod = new ItemStack(Material.BLAZE_ROD, 64);
        ItemStack iron = new ItemStack(Material.IRON_INGOT, 64);
        ItemStack magmacream = new ItemStack(Material.MAGMA_CREAM, 64);
        ItemStack fermentedeye = new ItemStack(Material.FERMENTED_SPIDER_EYE, 64);
        ItemStack sandstone = new ItemStack(Material.SANDSTONE, 64);
        ItemStack log = new ItemStack(Material.LOG, 64);
        


        // A null holder makes a standalone inventory that is not tied to any block or entity. The
        // size must be a multiple of 9. With 54 there are six rows with slots 0 to 53, where row
        // r, column c is slot r*9+c.
        Inventory GUI = Bukkit.createInventory(null, 54, "Armors");

        //first row
        GUI.setItem(0, diamondarmor);
        GUI.setItem(1, diamondhelmet);
        GUI.setItem(2, diamondchestplate);
        GUI.setItem(3, diamondleggings);
        GUI.setItem(4, diamondboots);
        GUI.setItem(5, enderpearl);
        GUI.setItem(6, extra);
        GUI.setItem(7, extra);
        GUI.setItem(8, extra);

        //second row
        GUI.setItem(9, roguearmor);
        GUI.setItem(10, chainmailhelmet);
        GUI.setItem(11, chainmailchestplate);
        GUI.setItem(12, chainmailleggings);
        GUI.setItem(13, chainmailboots);
        GUI.setItem(14, sugar);
        GUI.setItem(15,extra);
        GUI.setItem(16,extra);
        GUI.setItem(17,extra);

        //Third row
        GUI.setItem(18,archerarmor);
        GUI.setItem(19,leatherhelmet);
        GUI.setItem(20,leatherchestplate);
        GUI.setItem(21,leatherleggings);
        GUI.setItem(22,leatherboots);
        GUI.setItem(23,diamondpickaxe);
        GUI.setItem(24,extra);
        GUI.setItem(25,extra);
        GUI.setItem(26,extra);

        //Fourth row
        GUI.setItem(27,bardarmor);
        GUI.setItem(28,goldhelmet);
        GUI.setItem(29,goldchestplate);
        GUI.setItem(30,goldleggings);
        GUI.setItem(31,goldboots);
        GUI.setItem(32,diamondaxe);
        GUI.setItem(33,extra);
        GUI.setItem(34,extra);
        GUI.setItem(35,extra);

        //Fifth row
        GUI.setItem(36, carrot);
        GUI.setItem(37, beef);
        GUI.setItem(38,potato);
        GUI.setItem(39, arrows);
        GUI.setItem(40, bow);
        GUI.setItem(41, diamondsword);
        GUI.setItem(42, clay);
        GUI.setItem(43, stonebricks);
        GUI.setItem(44, clay);

        //Sixth row
        GUI.setItem(45,feather);
        GUI.setItem(46,tears);
        GUI.setItem(47,blazerod);
        GUI.setItem(48,iron);
        GUI.setItem(49,magmacream);
        GUI.setItem(50,fermentedeye);
        GUI.setItem(51,sandstone);
        GUI.setItem(52,log);
        GUI.setItem(53,sandstone);
        

        // Opening happens last, after every slot is filled, so the player sees the finished
        // layout. The player used here is the constructor argument.
        player.openInventory(GUI);

    }
}
