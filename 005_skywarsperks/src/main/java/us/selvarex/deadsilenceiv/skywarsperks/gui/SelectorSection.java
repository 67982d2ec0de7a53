/*
 * Builds one row of a selector page's inventory: the skill icon goes in the row's first slot and
 * eight glass panes follow it, one for each skill level from 1 to 8. The constructor pulls config,
 * player data and the skills manager from the plugin instance, then writes the icon and then the
 * glasses straight into the page's inventory. Each glass starts as the configured glass item. Its
 * %level%, %chance% or %duration% placeholders are filled from the Skill for that level, and a
 * price line is added. It is then colored and tagged by whether the skill is on and whether the
 * player already owns that level.
 */
package us.selvarex.deadsilenceiv.skywarsperks.gui;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.Damageable;
import org.bukkit.inventory.meta.ItemMeta;

import us.selvarex.deadsilenceiv.skywarsperks.SkywarsPerks;
import us.selvarex.deadsilenceiv.skywarsperks.data.PlayerData;
import us.selvarex.deadsilenceiv.skywarsperks.enums.SkillType;
import us.selvarex.deadsilenceiv.skywarsperks.managers.plugin.ConfigManager;
import us.selvarex.deadsilenceiv.skywarsperks.managers.plugin.SkillsManager;
import us.selvarex.deadsilenceiv.skywarsperks.object.Skill;

@SuppressWarnings("ALL")
public class SelectorSection {

    /*
    This represent the section of SelectorPage, the section has an icon (type skill), and 8 glasses
     */

    int slot; //The first slot of the row, also used as a reference
    SkillType type; //The type of skill
    SelectorPage selectorPage;
    ItemStack icon; //The icon item
    LinkedList<ItemStack> glasses; //All the items of the same row
    private ConfigManager configManager;
    private Inventory inventory;
    private SkillsManager skillsManager;
    /**
     * Looked up once, by the UUID of the selector's player; every enabled and level check below
     * reads this object.
     */
    private PlayerData data;

    /**
     * The fields must be assigned before prepareIcon and prepareGlasses run, because both read the
     * inventory, config, data and manager; the page must already have its inventory.
     */
    public SelectorSection(int slot, SkillType type, SelectorPage selectorPage) {
        this.slot = slot;
        this.type = type;
        this.selectorPage = selectorPage;
        this.glasses = new LinkedList<>();
        this.configManager = SkywarsPerks.getInstance().getConfigManager();
        this.inventory = selectorPage.getInventory();
        this.data = SkywarsPerks.getInstance().getPlayerDataManager().getPlayerData(selectorPage.getSelector().player.getUniqueId());
        this.skillsManager = SkywarsPerks.getInstance().getSkillsManager();

        prepareIcon();
        prepareGlasses();
    }

    /**
     * Adds a blank lore line and then a hint that depends on the player's current toggle for this
     * type, so the hint reads "disable" when the skill is on and "enable" when it is off.
     */
    private void prepareIcon() {
        ItemStack skillIcon = configManager.getSkillIcon(type);
        ItemMeta iconMeta = skillIcon.getItemMeta();
        List<String> lore = iconMeta.hasLore() ? iconMeta.getLore() : new ArrayList<>();
        lore.add("");
        if (data.hasSkillEnabled(type)) {
            lore.add(ChatColor.translateAlternateColorCodes('&',"&6Click to disable"));
        } else {
            lore.add(ChatColor.translateAlternateColorCodes('&',"&6Click to enable"));
        }
        iconMeta.setLore(lore);
        skillIcon.setItemMeta(iconMeta);

        inventory.setItem(slot,skillIcon);
    }

    /**
     * The loop runs over the eight slots after the icon, and reference moves with them as the
     * skill level. For a row starting at slot 9, glasses fill slots 10 to 17 with levels 1 to 8.
     */
    private void prepareGlasses() {
        int reference = 1;
        for (int glassSlot = this.getSlot()+reference; glassSlot <= this.getSlot()+8; glassSlot++) {
            Skill skill = skillsManager.getSkill(type,reference);
            ItemStack skillGlass = configManager.getSkillGlass(type);

            prepareGlassName(skill, skillGlass);

            prepareLoreInfo(skill, skillGlass);

            // The stack that comes back is the one placed, because setting the state can hand back
            // a different reference.
            skillGlass = prepareGlassLoreState(skillGlass, reference);

            inventory.setItem(glassSlot,skillGlass);
            reference++;
        }
    }

    /**
     * Every %level% in the display name becomes the skill's level. Names without the placeholder,
     * or items with no display name, are left as they are.
     */
    private void prepareGlassName(Skill skill, ItemStack skillGlass) {
        ItemMeta itemMeta = skillGlass.getItemMeta(); //I think I don't need to clone it
        if (itemMeta.hasDisplayName()) {
            String name = itemMeta.getDisplayName();
            if (name.contains("%level%")) {
                itemMeta.setDisplayName(name.replaceAll("%level%", ""+skill.getLevel()));
            }
        }
        skillGlass.setItemMeta(itemMeta);
    }

    /**
     * JUGGERNAUT lore takes the amplifier for %level% and the duration for %duration%. Every other
     * type fills %chance% with the chance and a percent sign, so a chance of 25 shows as "25%".
     * Items with no lore get neither placeholders nor a price line.
     */
    private void prepareLoreInfo(Skill skill, ItemStack skillGlass) {
        if (skillGlass.getItemMeta().hasLore()) {
            ItemMeta meta = skillGlass.getItemMeta();
            List<String> newLore = meta.getLore();
            for (int loreIndex = 0; loreIndex <= skillGlass.getItemMeta().getLore().size()-1; loreIndex++) {
                if (type != SkillType.JUGGERNAUT) {
                    if (meta.getLore().get(loreIndex).contains("%chance%")) {
                        newLore.set(loreIndex,newLore.get(loreIndex).replaceAll("%chance%",""+skill.getChance()+"%"));
                    }
                } else {
                    if (meta.getLore().get(loreIndex).contains("%level%")) {
                        newLore.set(loreIndex,newLore.get(loreIndex).replaceAll("%level%",""+skill.getAmplifier()));
                    }
                    if (meta.getLore().get(loreIndex).contains("%duration%")) {
                        newLore.set(loreIndex,newLore.get(loreIndex).replaceAll("%duration%",""+skill.getDuration()));
                    }
                }
            }
            // The price is appended after all placeholder lines, so it always sits at the end of
            // the info lore.
            newLore.add(ChatColor.translateAlternateColorCodes('&',"&6Price: "+skill.getPrice()));
            meta.setLore(newLore);
            skillGlass.setItemMeta(meta);
        }
    }

    /**
     * There are three cases. If both the player and the manager have the type enabled, levels up
     * to the player's level get damage 5 and "Already purchased!", and higher levels get damage
     * 14. Otherwise the glass gets damage 8 and "DISABLED!". For a player at level 3, glasses 1 to
     * 3 show as purchased and 4 to 8 do not.
     */
    private ItemStack prepareGlassLoreState(ItemStack skillGlass, int reference) {
        //Prepare lore
        ItemMeta meta = skillGlass.getItemMeta().clone();
        List<String> newLore = meta.hasLore() ? meta.getLore() : new ArrayList<>();

        //Check if enabled and purchased
        if (data.hasSkillEnabled(type) && skillsManager.isSkillEnabled(type)) {
            if (reference <= data.getSkillLevel(type)) {
                skillGlass = setDurability(skillGlass, 5); //Lime glass
                newLore.add(ChatColor.translateAlternateColorCodes('&',"&cAlready purchased!"));
            } else {
                skillGlass = setDurability(skillGlass,14); //Red glass
            }
        } else {
            skillGlass = setDurability(skillGlass, 8); //Light gray glass
            newLore.add(ChatColor.translateAlternateColorCodes('&', "&8&lDISABLED!"));
        }

        //Set lore
        meta = skillGlass.getItemMeta();
        meta.setLore(newLore);
        skillGlass.setItemMeta(meta);
        return skillGlass;
    }

    /**
     * Tries the Damageable meta API first. If that class cannot be found, it falls back to the
     * legacy stack durability. When the meta is not Damageable, null is returned.
     */
    private ItemStack setDurability(ItemStack stack, Integer durability) {
        try {
            ItemMeta meta = stack.getItemMeta();
            if (!(meta instanceof Damageable)) {
                return null;
            }
            ((Damageable) meta).setDamage(durability);
            stack.setItemMeta(meta);
            return stack;

        } catch (NoClassDefFoundError e) {
            //Legacy servers without the Damageable meta
            stack.setDurability(durability.shortValue());
            return stack;
        }
    }

    /**
     * Also the base from which prepareGlasses counts the eight glass slots.
     */
    public int getSlot() {
        return slot;
    }

    public SkillType getType() {
        return type;
    }

    public SelectorPage getSelectorPage() {
        return selectorPage;
    }

    public ItemStack getIcon() {
        return icon;
    }

    public LinkedList<ItemStack> getGlasses() {
        return glasses;
    }
}
