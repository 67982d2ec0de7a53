/*
 * Draws one skill's row in a selector page's inventory as soon as it is constructed. The icon goes
 * in the row's first slot with an enable or disable prompt, and glasses for levels 1 to 8 fill the
 * next eight slots. Each glass starts from the configured template and gets its placeholders
 * filled and a price line. Its state line and durability come from the player's level and whether
 * the skill is enabled for the player and plugin-wide. A new section is built each time the page
 * opens.
 */
package us.selvarex.deadsilenceiv.skywarsperks.gui;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

import us.selvarex.deadsilenceiv.skywarsperks.SkywarsPerks;
import us.selvarex.deadsilenceiv.skywarsperks.data.PlayerData;
import us.selvarex.deadsilenceiv.skywarsperks.enums.SkillType;
import us.selvarex.deadsilenceiv.skywarsperks.managers.plugin.ConfigManager;
import us.selvarex.deadsilenceiv.skywarsperks.managers.plugin.SkillsManager;
import us.selvarex.deadsilenceiv.skywarsperks.object.Skill;

public class SelectorSection {

    int slot;
    SkillType type;
    SelectorPage selectorPage;
    ItemStack icon;
    LinkedList<ItemStack> glasses;
    private ConfigManager configManager;
    private Inventory inventory;
    private SkillsManager skillsManager;
    private PlayerData data;

    public SelectorSection(int slot, SkillType type, SelectorPage selectorPage){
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
     * The prompt follows the player's own enabled flag, so an enabled skill shows "Click to
     * disable". A blank line separates the prompt from the configured lore, and a new list is
     * created when the template has no lore.
     */
    private void prepareIcon() {
        ItemStack skillIcon = configManager.getSkillIcon(type);
        ItemMeta iconMeta = skillIcon.getItemMeta();
        List<String> lore = iconMeta.getLore();
        if (lore == null) {
            lore = new ArrayList<>();
        }
        lore.add("");
        if (data.hasSkillEnabled(type)) {
            lore.add(ChatColor.translateAlternateColorCodes('&',"&6Click to disable"));
        }else {
            lore.add(ChatColor.translateAlternateColorCodes('&',"&6Click to enable"));
        }
        iconMeta.setLore(lore);
        skillIcon.setItemMeta(iconMeta);
        inventory.setItem(slot, skillIcon);
    }

    /**
     * The glass for level n goes to slot + n, so a row starting at slot 9 fills slots 10 through
     * 17. The steps run in the order name, info, state, so the price line comes before the blank
     * line and the state text.
     */
    private void prepareGlasses(){
        int reference = 1;
        for (int e = getSlot() + reference;e <= getSlot()+8;e++) {
            Skill skill = skillsManager.getSkill(type, reference);
            ItemStack skillGlass = configManager.getSkillGlass(type);
            prepareGlassName(skill, skillGlass);
            prepareLoreInfo(skill, skillGlass);
            prepareGlassLoreState(skillGlass, reference);
            inventory.setItem(e, skillGlass);
            reference++;
        }
    }

    /**
     * Only a display name containing %level% is changed, and the placeholder becomes the skill's
     * level number.
     */
    private void prepareGlassName(Skill skill, ItemStack skillGlass){
        ItemMeta itemMeta = skillGlass.getItemMeta();
        if (itemMeta.hasDisplayName()) {
            String name = itemMeta.getDisplayName();
            if (name.contains("%level%")) {
                itemMeta.setDisplayName(name.replaceAll("%level%",""+skill.getLevel()));
            }
        }
        skillGlass.setItemMeta(itemMeta);
    }

    /**
     * A template without lore is left as it is: no placeholders are filled and no price line is
     * added.
     */
    private void prepareLoreInfo(Skill skill, ItemStack skillGlass) {
        if (skillGlass.getItemMeta().hasLore()) {
            ItemMeta meta = skillGlass.getItemMeta();
            List<String> newLore = meta.getLore();

                for (int a = 0; a <= skillGlass.getItemMeta().getLore().size() - 1; a++) {
                    // JUGGERNAUT fills %level% with the amplifier and %duration% with the
                    // duration. Every other skill fills %chance% with the chance followed by a
                    // percent sign, so a chance of 15 shows as "15%".
                    if (type != SkillType.JUGGERNAUT) {
                        if (meta.getLore().get(a).contains("%chance%")) {
                            // Any skill who has percentual chance to start
                            newLore.set(a, newLore.get(a).replaceAll("%chance%", "" + skill.getChance() + "%"));
                        }
                    }else{
                        if (meta.getLore().get(a).contains("%level%")) {
                            newLore.set(a, newLore.get(a).replaceAll("%level%", "" + skill.getAmplifier()));
                        }
                        if (meta.getLore().get(a).contains("%duration%")) {
                            newLore.set(a, newLore.get(a).replaceAll("%duration%", "" + skill.getDuration()));
                        }
                    }
                }

            newLore.add(ChatColor.translateAlternateColorCodes('&',"&6Price: " + skill.getPrice()));

            meta.setLore(newLore);
            skillGlass.setItemMeta(meta);

        }
    }

    /**
     * When the skill is enabled for both the player and the plugin, levels up to the player's
     * current one get durability 5 and "Already purchased!", and higher levels get durability 14
     * with no text. Otherwise every glass gets durability 8 and "DISABLED!". At level 3, glasses 1
     * to 3 read as purchased and glasses 4 to 8 do not.
     */
    private void prepareGlassLoreState(ItemStack skillGlass, int reference) {
        ItemMeta meta = skillGlass.getItemMeta();
        List<String> newLore = meta.getLore();
        if (newLore == null) {
            newLore = new ArrayList<>();
        }
        newLore.add("");
        if (data.hasSkillEnabled(type) && skillsManager.isSkillEnabled(type)) {
            if (reference <= data.getSkillLevel(type)) {
                skillGlass.setDurability((short) 5);
                newLore.add(ChatColor.translateAlternateColorCodes('&', "&cAlready purchased!"));
            } else {
                skillGlass.setDurability((short) 14);
            }
        }else {
            skillGlass.setDurability((short) 8);
            newLore.add(ChatColor.translateAlternateColorCodes('&', "&8&lDISABLED!"));
        }
        meta.setLore(newLore);
        skillGlass.setItemMeta(meta);
    }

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
