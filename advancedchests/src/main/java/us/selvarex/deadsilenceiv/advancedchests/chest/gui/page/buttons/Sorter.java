/*
 * Builds the chest-page button for sorting: an icon whose text comes from the language settings,
 * with an optional price line. Left click sorts the chest at once. Right click opens a per-chest
 * sorters menu, which is created on first use and then reused. A `%price%` placeholder reads the
 * configured sorter price for the chest type each time it is resolved. The button's slot is
 * counted back from the end of whatever inventory it is placed in.
 */
package us.selvarex.deadsilenceiv.advancedchests.chest.gui.page.buttons;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.inventory.ItemStack;
import org.jetbrains.annotations.NotNull;

import us.selvarex.deadsilenceiv.advancedchests.chest.BaseChest;
import us.selvarex.deadsilenceiv.advancedchests.chest.gui.ChestInventory;
import us.selvarex.deadsilenceiv.advancedchests.chest.gui.ShareableChestButton;
import us.selvarex.deadsilenceiv.advancedchests.chest.gui.page.actions.Sorting;
import us.selvarex.deadsilenceiv.advancedchests.chest.gui.sorters.SortersMenu;
import us.selvarex.deadsilenceiv.advancedchests.services.chest.sorter.SortType;
import us.selvarex.deadsilenceiv.advancedchests.utils.FormatUtils;
import us.selvarex.deadsilenceiv.advancedchests.utils.ItemPlaceHolder;
import us.selvarex.deadsilenceiv.advancedchests.utils.inventory.InteractiveInventory;
import us.selvarex.deadsilenceiv.advancedchests.utils.inventory.actions.SlotAction;
import us.selvarex.deadsilenceiv.advancedchests.utils.inventory.items.BaseShareableButtonItem;
import us.selvarex.deadsilenceiv.advancedchests.utils.inventory.items.ShareableButtonItem;
import com.cryptomorin.xseries.XSound;

public class Sorter extends ShareableChestButton {

    public Sorter(String type) {
        super(type, "sorters");
        build();
    }

    @Override
    protected void build() {
        Material sorterMaterial = languages.getSortersIconMaterial();
        String sorterName = languages.getSortersIconName();
        // The lore is copied into a new list so the price lines below are appended to this copy
        // and not to the list the language settings return.
        List<String> sorterLore = new ArrayList<>(languages.getSortersIconLore());
        String priceFormat = languages.getSortersPriceFormat();
        // The price lines are added only when three things hold: the price for this chest type is
        // above zero, an economy is present, and the price format is not empty. An empty line goes
        // first to separate the price from the rest of the lore.
        boolean useEconomy = dataManager.getSortersPrice(chestType) > 0.0;
        if (useEconomy && plugin.getEcon() != null && !priceFormat.isEmpty()) {
            sorterLore.add("");
            sorterLore.add(priceFormat);
        }

        ItemStack sorterItem =
                getItemStack(
                        sorterMaterial,
                        sorterName,
                        languages.getSortersIconHead(),
                        sorterLore,
                        languages.getSortersIconCustomModelData()
                );

        BaseShareableButtonItem itemSorter = new BaseShareableButtonItem(this, "main", sorterItem);
        addItem(itemSorter);

        // Placeholders are registered on the new item before its first refresh, which is made with
        // no player.
        loadPlaceholders();
        itemSorter.refresh(null);
    }

    @Override
    public void loadActions(ChestInventory inventory) {
        // The slot is worked out once and shared by both click actions, so the left and right
        // actions sit on the same button.
        Integer slot = getSlot(inventory);
        BaseChest chest = (BaseChest) inventory.getChest();

        // Sort by all - Left click
        inventory.addAction(new Sorting(chest, SortType.BYALL, ClickType.LEFT, slot));

        // Open sorters menu - Right click
        inventory.addAction(new SlotAction(ClickType.RIGHT, slot) {
            @Override
            public boolean execute(Player player) {
                InteractiveInventory inv;
                // The lookup name matches `SortersMenu.getName()`, so each chest builds and
                // registers at most one menu and later right clicks reuse it. The cast below
                // relies on any sub-inventory named "sorters" being a `SortersMenu`.
                if ((inv = chest.getSubInventoryByName("sorters")) == null) {
                    inv = new SortersMenu(chest);
                    // A new menu is kept in the chest's sub-inventories and registered with the
                    // inventory manager before it is opened.
                    chest.getSubInventories().add(inv);
                    Sorter.this.inventoryManager.register(inv);
                }

                ((SortersMenu) inv).open(player);
                XSound.UI_BUTTON_CLICK.play(player, Sorter.this.config.getSoundsVolume(), Sorter.this.config.getSoundsPitch());

                return true;
            }
        });
    }

    @Override
    protected void loadPlaceholders() {
        for (ShareableButtonItem item : getItems())
            item.addPlaceholder(new ItemPlaceHolder("%price%") {
                @Override
                public String getReplacement() {
                    // The price is read again on every replacement, so the text follows the
                    // current configured price instead of a value fixed at build time.
                    return FormatUtils.format(Sorter.this.dataManager.getSortersPrice(Sorter.this.chestType));
                }
            });
    }

    @Override
    public Integer getSlot(@NotNull InteractiveInventory inventory) {
        // The configured value is mapped onto the last ten positions of the inventory. For
        // example, a 54-slot page with a value of 1 gives 54 - (10 - 1) = 45, the first slot of
        // the bottom row. A value of 9 gives 53, the last slot.
        return inventory.getBukkitInventory().getSize() - (10 - dataManager.getSortersSlot(chestType));
    }

}
