/*
 * Builds one page of the skill selector inventory for a player. Each of up to five skills gets a
 * row of nine slots: the skill icon first, then eight level glasses. The bottom row holds
 * navigation heads, the coin balance and a close button. The constructor places the navigation
 * heads and registers click actions. open() re-registers every action and redraws the skill rows
 * so they show the player's current levels before the inventory is shown. Page p covers SkillType
 * indexes (p - 1) * 5 through (p - 1) * 5 + 4.
 */
package us.selvarex.deadsilenceiv.skywarsperks.gui;

import java.util.ArrayList;
import java.util.List;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.Material;
import org.bukkit.event.inventory.ClickType;

import us.selvarex.deadsilenceiv.skywarsperks.SkywarsPerks;
import us.selvarex.deadsilenceiv.skywarsperks.data.PlayerData;
import us.selvarex.deadsilenceiv.skywarsperks.enums.SkillType;
import us.selvarex.deadsilenceiv.skywarsperks.gui.actions.GetSkill;
import us.selvarex.deadsilenceiv.skywarsperks.gui.actions.ToggleSkill;
import us.selvarex.deadsilenceiv.skywarsperks.managers.plugin.SkillsManager;
import us.selvarex.deadsilenceiv.skywarsperks.object.Skill;
import us.selvarex.deadsilenceiv.skywarsperks.util.InteractiveInventory;

public class SelectorPage extends InteractiveInventory {

    Integer page;
    SkillSelector selector;
    Integer slots;
    private SkillsManager skillsManager;
    private Economy econ;
    private List<SelectorSection> selectorSections;

    public SelectorPage(SkillSelector selector, Integer page, Integer rows){
        super("&8" + SkywarsPerks.getInstance().getConfigFileManager().getGuiName() + " page " + page, 9 * rows);
        this.page = page;
        this.selector = selector;
        this.slots = 9 * rows;
        this.skillsManager = SkywarsPerks.getInstance().getSkillsManager();
        selectorSections = new ArrayList<>();
        this.econ = SkywarsPerks.getInstance().getEcon();
        setupPageSelector();
        loadActions();
    }

    /**
     * Actions are rebuilt on every open because purchase and toggle actions depend on the player's
     * level and enabled state at that moment. With 54 slots the balance diamond lands in slot 49,
     * between the previous head at 48 and the next head at 50.
     */
    public void open(){
        actions.clear();
        loadActions();
        setupInventory();
        inventory.setItem(slots - 5, getItem(Material.DIAMOND, 1, "&7Total coins&8: &6" + econ.getBalance(selector.getPlayer())));
        selector.getPlayer().openInventory(inventory);
    }

    /**
     * Each skill in range gets a SelectorSection, whose constructor draws its row. Rows start at
     * slots 0, 9, 18 and so on. Indexes past the last SkillType are skipped, which leaves the rest
     * of a short page empty.
     */
    private void setupInventory(){
        int idx = (page - 1) * 5;
        int reference = 0;
        for (int i = idx;i <= idx+4;i++) {

            if (i <= SkillType.values().length - 1) {
                SkillType type = SkillType.values()[i];
                selectorSections.add(new SelectorSection(reference, type, this));
                reference += 9;
            }
        }

    }

    /**
     * With 54 slots, the next head sits at 50, the previous head at 48 and the close book at 53.
     * The first page gets only next, middle pages get both, and the last page gets only previous.
     * loadSelectorActions must use the same offsets and conditions.
     */
    private void setupPageSelector(){
        int lastSlot = getSlots() - 1;
        if (page == 1) {
            inventory.setItem(lastSlot - 3, getSkull("MHF_ArrowRight", "&6&lNext page"));
        }
        if (page > 1 && page < selector.getNPages()) {
            inventory.setItem(lastSlot - 3, getSkull("MHF_ArrowRight", "&6&lNext page"));
            inventory.setItem(lastSlot - 5, getSkull("MHF_ArrowLeft", "&6&lPrevious page"));
        }
        if (page.equals(selector.getNPages())) {
            inventory.setItem(lastSlot - 5, getSkull("MHF_ArrowLeft", "&6&lPrevious page"));
        }
        inventory.setItem(lastSlot, getItem(Material.BOOK, 1, "&c&lClose Inventory"));
    }

    private void loadActions() {
        loadMainActions();
        loadExtraActions();
        loadSelectorActions();
    }

    private void loadMainActions() {
        int idx = (page - 1) * 5;
        int reference = 0;
        for (int i = idx;i <= idx+4;i++) {
            if (i <= SkillType.values().length - 1) {
                SkillType type = SkillType.values()[i];
                PlayerData data = SkywarsPerks.getInstance().getPlayerDataManager().getPlayerData(selector.player.getUniqueId());

                // Left and right clicks on the icon slot toggle the skill; both are registered
                // only when the skill is enabled plugin-wide.
                if (skillsManager.isSkillEnabled(type)) {
                    addAction(new ToggleSkill(selector.player, type, reference, ClickType.LEFT));
                    addAction(new ToggleSkill(selector.player, type, reference, ClickType.RIGHT));
                }

                // subReference is the level a glass offers, so slot reference + n buys level n. A
                // purchase action is added only for levels above the player's current one, and
                // only while the skill is enabled both for the player and plugin-wide. At level 3,
                // slots reference + 4 through reference + 8 are clickable.
                int subReference = 1;
                for (int e = reference + subReference; e <= reference + 8; e++) {
                    Skill skill = skillsManager.getSkill(type, subReference);

                    if (data.hasSkillEnabled(type) && skillsManager.isSkillEnabled(type)) {
                        if (subReference > data.getSkillLevel(type)) {
                            addAction(new GetSkill(selector.player, skill, e, ClickType.LEFT));
                        }
                    }
                    subReference++;
                }
                reference += 9;
            }
        }
    }

    private void loadExtraActions() {
        /*
         * Reserved slots
         */
        addAction(new InteractiveInventory.InventoryAction(getSlots() - 1, ClickType.LEFT) {
            @Override
            public void execute() {
                selector.getPlayer().closeInventory();
            }
        });
    }

    /**
     * The offsets and page conditions here mirror setupPageSelector, so each navigation head has a
     * matching click action.
     */
    private void loadSelectorActions(){
        int lastSlot = getSlots() - 1;

        if (page == 1) {
            addAction(new InteractiveInventory.InventoryAction(lastSlot - 3, ClickType.LEFT) {
                @Override
                public void execute() {
                    selector.openPage(page + 1);
                }
            });
        }

        if (page > 1 && page < selector.getNPages()) {
            addAction(new InteractiveInventory.InventoryAction(lastSlot - 3, ClickType.LEFT) {
                @Override
                public void execute() {
                    selector.openPage(page + 1);
                }
            });
            addAction(new InteractiveInventory.InventoryAction(lastSlot - 5, ClickType.LEFT) {
                @Override
                public void execute() {
                    selector.openPage(page - 1);
                }
            });
        }

        if (page.equals(selector.getNPages())) {
            addAction(new InteractiveInventory.InventoryAction(lastSlot - 5, ClickType.LEFT) {
                @Override
                public void execute() {
                    selector.openPage(page - 1);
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
