/*
 * Builds a 54-slot potion view from six potion item stacks and opens it for the given player from
 * the constructor. Each stack starts as a plain potion item. A Potion object then sets its type,
 * level and splash flag, and apply writes those onto the stack. Only slot 0 carries a custom name.
 * The other stacks are placed in a fixed pattern across the first four rows, and some slots plus
 * the last two rows stay empty.
 */
package us.selvarex.deadsilenceiv.cubecore.gui;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.potion.Potion;
import org.bukkit.potion.PotionType;

public class PotionMenu {

    Player player;

    public PotionMenu(Player player) {

        //Splash potion of healing that fills the inventory
        ItemStack full = new ItemStack(Material.POTION);
        Potion pot = new Potion(1);
        pot.setType(PotionType.INSTANT_HEAL);
        pot.setLevel(2);
        pot.setSplash(true);
        // apply writes the potion data onto the stack, so it must come after setType, setLevel and
        // setSplash. Changes made to pot after this line would not reach the item.
        pot.apply(full);
        // This stack is the same splash healing II as instanthealth below, but with a display
        // name, which is the only thing that tells them apart.
        ItemMeta fullmeta = full.getItemMeta();
        fullmeta.setDisplayName("§aFull Inv of this potion.");
        full.setItemMeta(fullmeta);

        //Splash potion of Slowness
        ItemStack slowness = new ItemStack(Material.POTION);
        Potion slowpot = new Potion(1);
        slowpot.setType(PotionType.SLOWNESS);
        slowpot.setSplash(true);
        slowpot.apply(slowness);

        //Splash potion of Poison
        ItemStack poison = new ItemStack(Material.POTION);
        Potion poisonpot = new Potion(1);
        poisonpot.setType(PotionType.POISON);
        poisonpot.setSplash(true);
        poisonpot.apply(poison);

        //Instant health
        ItemStack instanthealth = new ItemStack(Material.POTION);
        Potion instantpotion = new Potion(1);
        instantpotion.setSplash(true);
        instantpotion.setLevel(2);
        instantpotion.setType(PotionType.INSTANT_HEAL);
        instantpotion.apply(instanthealth);

        //Regular speed potion
        ItemStack speed = new ItemStack(Material.POTION);
        Potion speedpotion = new Potion(1);
        speedpotion.setType(PotionType.SPEED);
        speedpotion.setLevel(2);
        // setSplash(false) leaves this as a drinkable potion, unlike the three splash potions
        // above.
        speedpotion.setSplash(false);
        speedpotion.apply(speed);

        //Fire resistance potion
        ItemStack fire = new ItemStack(Material.POTION);
        Potion firepotion = new Potion(1);
        firepotion.setType(PotionType.FIRE_RESISTANCE);
        firepotion.setLevel(1);
        firepotion.setSplash(false);
        firepotion.apply(fire);


        // Slots not set below stay empty. The layout only uses rows 0 to 3 (slots 0 to 35), so
        // slots 36 to 53 are blank.
        Inventory GUI = Bukkit.createInventory(null, 54, "Potions Stand");

        GUI.setItem(0, full);
        GUI.setItem(3, slowness);
        GUI.setItem(4, poison);
        GUI.setItem(5, speed);
        GUI.setItem(6, speed);
        GUI.setItem(8,speed);

        GUI.setItem(12, slowness);
        GUI.setItem(13, poison);
        GUI.setItem(14, speed);
        GUI.setItem(15, speed);

        // Rows 2 and 3 each start with three healing potions in columns 0 to 2 and end with fire
        // resistance in column 8, which is slots 26 and 35.
        GUI.setItem(18, instanthealth);
        GUI.setItem(19, instanthealth);
        GUI.setItem(20, instanthealth);
        GUI.setItem(21, slowness);
        GUI.setItem(22, poison);
        GUI.setItem(23, speed);
        GUI.setItem(24, speed);
        GUI.setItem(26, fire);

        GUI.setItem(27, instanthealth);
        GUI.setItem(28, instanthealth);
        GUI.setItem(29, instanthealth);
        GUI.setItem(30, slowness);
        GUI.setItem(31, poison);
        GUI.setItem(32, speed);
        GUI.setItem(33, speed);
        GUI.setItem(35, fire);


        player.openInventory(GUI);


    }
}
