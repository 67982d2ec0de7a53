/*
 * Builds one page of a paged chest GUI where each row shows one skill type, with its icon in the
 * first column and levels one to eight in the next eight columns, plus a bottom row with
 * navigation buttons, a close button and a balance display. The constructor places the navigation
 * items and registers every click action, and open() then adds the row sections and the coin item
 * before showing the inventory to the selector's player. Page changes and closing are handed back
 * to the SkillSelector.
 */
package us.selvarex.deadsilenceiv.skywarsperks.gui;

import java.util.ArrayList;
import java.util.List;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.event.inventory.ClickType;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

import us.selvarex.deadsilenceiv.skywarsperks.SkywarsPerks;
import us.selvarex.deadsilenceiv.skywarsperks.data.PlayerData;
import us.selvarex.deadsilenceiv.skywarsperks.enums.SkillType;
import us.selvarex.deadsilenceiv.skywarsperks.gui.actions.GetSkill;
import us.selvarex.deadsilenceiv.skywarsperks.gui.actions.ToggleSkill;
import us.selvarex.deadsilenceiv.skywarsperks.managers.plugin.ConfigManager;
import us.selvarex.deadsilenceiv.skywarsperks.managers.plugin.SkillsManager;
import us.selvarex.deadsilenceiv.skywarsperks.object.Skill;
import us.selvarex.deadsilenceiv.skywarsperks.util.InteractiveInventory;

public class SelectorPage extends InteractiveInventory {

    /*
    This is like an inventory "facade" that represents the whole gui page
     */

    Integer page;
    SkillSelector selector;
    /**
     * Total slot count, rows times nine; the navigation slots are all counted back from this
     * value.
     */
    Integer slots;
    private SkillsManager skillsManager;
    private Economy econ;
    /**
     * Filled by setupInventory on each call to open(), one section per skill type shown.
     */
    private List<SelectorSection> selectorSections;
    private ConfigManager configManager;

    /**
     * The field assignments must come before setupPageSelector and loadActions, since both read
     * slots, page and configManager.
     */
    public SelectorPage(SkillSelector selector, Integer page, Integer rows) {
        super("&8" + SkywarsPerks.getInstance().getConfigFileManager().getGuiName() + " page " + page, rows * 9);
        this.page = page;
        this.selector = selector;
        this.slots = rows * 9;
        this.skillsManager = SkywarsPerks.getInstance().getSkillsManager();
        this.selectorSections = new ArrayList<>();
        this.econ = SkywarsPerks.getInstance().getEcon();
        this.configManager = SkywarsPerks.getInstance().getConfigManager();

        setupPageSelector();
        loadActions();
    }

    public void open() {
        setupInventory();

        ItemStack coins = configManager.getPageSelectorCoins();
        ItemMeta coinsMeta = coins.getItemMeta();

        // The money placeholder is replaced only when present; the balance is written with Java's
        // default double formatting.
        if (coinsMeta.getDisplayName().contains("%player_money%")) {
            coinsMeta.setDisplayName(coinsMeta.getDisplayName().replaceAll("%player_money%", ""+econ.getBalance(selector.getPlayer())));
        }

        coins.setItemMeta(coinsMeta);

        // With 6 rows (54 slots) this is slot 49, between the previous button at 48 and the next
        // button at 50.
        inventory.setItem(slots-5,coins);

        selector.getPlayer().openInventory(inventory);
    }

    private void setupInventory() {
        // Pages are 1-based and hold five types each, so page 2 starts at index 5 and covers
        // indexes 5 to 9, skipping any past the end of SkillType.values().
        int idx = (page - 1) * 5;
        int reference = 0;

        for (int i = idx; i <= idx + 4; i++){
            if (i <= SkillType.values().length-1) {
                SkillType type = SkillType.values()[i];
                selectorSections.add(new SelectorSection(reference,type,this));
                reference+=9;
            }
        }
    }

    private void setupPageSelector() {
        // Index of the last slot, which holds the close item; next sits three before it and
        // previous five before it.
        int slots = this.getSlots() -1;

        ItemStack nextPage = configManager.getPageSelectorNextPage();
        ItemStack previousPage = configManager.getPageSelectorPreviousPage();
        ItemStack closeSelector = configManager.getPageSelectorCloseGui();
        
        // The page 1, middle page and last page cases mirror the click actions registered in
        // loadSelectorActions, so the same slots get both an item and an action.
        if (page == 1) {
            inventory.setItem(slots-3,nextPage);
        }

        if (page > 1 && page < selector.getNPages()) {
            inventory.setItem(slots-3,nextPage);
            inventory.setItem(slots-5,previousPage);
        }

        if (page.equals(selector.getNPages())) {
            inventory.setItem(slots-5,previousPage);
        }
        inventory.setItem(slots,closeSelector);
    }

    private void loadActions() {
        loadMainActions();
        loadExtraActions();
        loadSelectorActions();
    }

    /**
     * Uses the same five-type window and nine-slot row stride as setupInventory, so action slots
     * line up with the section rows.
     */
    private void loadMainActions() {
        int idx = (page - 1) * 5;
        int reference = 0;

        //This will load 5 sections
        for (int i = idx; i <= idx + 4; i++){
            if (i <= SkillType.values().length-1) { //Indexes start from 0

                SkillType type = SkillType.values()[i]; //Getting the skill type
                PlayerData data = SkywarsPerks.getInstance().getPlayerDataManager().getPlayerData(selector.player.getUniqueId()); //Getting player data to know if has skill enabled

                int subReference = 1;


                //This will add Toggle action when clicked icon section
                if (skillsManager.isSkillEnabled(type)) { //Skill is getting checked only if it's enabled
                    // Left and right clicks on the icon slot both toggle the type, but only while
                    // the type is enabled in the skills manager.
                    addAction(new ToggleSkill(selector.player,type,reference,ClickType.LEFT));
                    addAction(new ToggleSkill(selector.player,type,reference,ClickType.RIGHT));
                }

                //This will start at one next to the icon and finish before closing
                for (int e = reference+subReference; e <= reference+8; e++) {

                    Skill skill = skillsManager.getSkill(type,subReference);

                    // Add to the section the GetSkill action for every item using reference
                    if (data.hasSkillEnabled(type) && skillsManager.isSkillEnabled(type)) { //I have to know if skill is enabled to bypass sections disabled, if disabled I don't need to request enable
                        // Only levels above the current one are clickable: at level 3, slots
                        // reference+4 to reference+8 get a GetSkill action and levels 1 to 3 get
                        // none.
                        if (subReference > data.getSkillLevel(type)) { //If skill is not higher than actual one, do not let researching more
                            addAction(new GetSkill(selector.player,skill,e,ClickType.LEFT));
                        }
                    }
                    subReference+=1;
                }
                reference+=9;
            }
        }
    }

    private void loadExtraActions() {
        // Left click on the last slot closes the player's inventory, matching the close item
        // placed in setupPageSelector.
        addAction(new InventoryAction(this.getSlots()-1,ClickType.LEFT) {
            @Override
            public void execute() {
                //CloseGUI
                selector.getPlayer().closeInventory();
            }
        });
    }

    private void loadSelectorActions() {
        // Same last-slot index as setupPageSelector, so the next and previous actions land on the
        // slots holding those items.
        int slots = this.getSlots() -1;

        if (page == 1) {
            addAction(new InventoryAction(slots-3,ClickType.LEFT) {
                @Override
                public void execute() {
                    //NEXT PAGE
                    selector.openPage(page+1);
                }
            });
        }

        if (page > 1 && page < selector.getNPages()) {
            addAction(new InventoryAction(slots-3,ClickType.LEFT) {
                @Override
                public void execute() {
                    //NEXT PAGE
                    selector.openPage(page+1);
                }
            });

            addAction(new InventoryAction(slots-5,ClickType.LEFT) {
                @Override
                public void execute() {
                    //PREVIOUS PAGE
                    selector.openPage(page-1);
                }
            });
        }

        if (page.equals(selector.getNPages())) {
            addAction(new InventoryAction(slots-5,ClickType.LEFT) {
                @Override
                public void execute() {
                    //PREVIOUS PAGE
                    selector.openPage(page-1);
                }
            });
        }
    }

    public Integer getPage() {
        return page;
    }

    public SkillSelector getSelector() {
        return selector;
    }

    public Integer getSlots() {
        return slots;
    }
}
