/*
 * Builds the button that moves a player backward through a chest's pages, mirroring the next-page
 * button. The constructor builds one "main" item from the language settings, without placeholders.
 * loadActions binds a left click to the page before the current one and a shift-left click to the
 * first page. A right click opens GoToPage, but only under the condition checked at the end.
 */
package us.selvarex.deadsilenceiv.advancedchests.chest.gui.page.buttons;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.inventory.ItemStack;
import org.jetbrains.annotations.NotNull;

import us.selvarex.deadsilenceiv.advancedchests.chest.AdvancedChest;
import us.selvarex.deadsilenceiv.advancedchests.chest.gui.ChestInventory;
import us.selvarex.deadsilenceiv.advancedchests.chest.gui.ShareableChestButton;
import us.selvarex.deadsilenceiv.advancedchests.chest.gui.page.ChestPage;
import us.selvarex.deadsilenceiv.advancedchests.chest.gui.page.actions.GoToPage;
import us.selvarex.deadsilenceiv.advancedchests.utils.inventory.InteractiveInventory;
import us.selvarex.deadsilenceiv.advancedchests.utils.inventory.actions.SlotAction;
import us.selvarex.deadsilenceiv.advancedchests.utils.inventory.items.BaseShareableButtonItem;
import com.cryptomorin.xseries.XMaterial;
import com.cryptomorin.xseries.XSound;

public class PreviousPage extends ShareableChestButton {

    public PreviousPage(String chestType) {
        super(chestType, "previous-page");
        build();
    }

    @Override
    protected void build() {
        Material material = languages.getGuiPreviousPageMaterial();
        String name       = languages.getGuiPreviousPageName();
        List<String> lore = new ArrayList<>(languages.getGuiPreviousPageLore());
        String head       = languages.getGuiPreviousPageHead();
        Integer cmd       = languages.getGuiPreviousPageCustomModelData();

        ItemStack item = getItemStack(material, name, head, lore, cmd);
        BaseShareableButtonItem mainItem = new BaseShareableButtonItem(this, "main", item);

        addItem(mainItem);
        mainItem.refresh(null);
    }

    @Override
    public void loadActions(ChestInventory inventory) {
        AdvancedChest chest = inventory.getChest();
        // The slot is computed once and reused for every binding below, so all three click types
        // act on the same position.
        int slot = getSlot(inventory);

        inventory.addAction(new SlotAction(ClickType.LEFT, slot) {

            @Override
            public boolean execute(@NotNull Player player) {
                // The cast assumes that the inventory is a ChestPage. The target is the current
                // page id minus 1, so from page 2 this opens page 1.
                chest.openPage(player, ((ChestPage) inventory).getId() - 1);
                XSound.BLOCK_WOODEN_BUTTON_CLICK_ON.play(player, config.getSoundsVolume(), config.getSoundsPitch());
                return true;
            }

        });

        inventory.addAction(new SlotAction(ClickType.SHIFT_LEFT, slot) {

            @Override
            public boolean execute(@NotNull Player player) {
                // Page index 0 is the first page. This click plays its sound 5 higher in pitch
                // than the plain left click.
                chest.openPage(player, 0);
                XSound.BLOCK_WOODEN_BUTTON_CLICK_ON.play(player, config.getSoundsVolume(), config.getSoundsPitch() + 5F);
                return true;
            }

        });

        // GoToPage is bound to a right click only when ProtocolLib is available and
        // XMaterial.supports(20) is false. Otherwise a right click on this slot has no binding
        // here.
        if (plugin.isProtocolLibAvailable() && !XMaterial.supports(20)) {
            inventory.addAction(new GoToPage(chest, ClickType.RIGHT, slot));
        }
    }

    @Override
    public Integer getSlot(@NotNull InteractiveInventory inventory) {
        // A configured slot of 1 maps to size minus 9, the first slot of the bottom row. For a
        // 36-slot page that is 27.
        return inventory.getBukkitInventory().getSize() - (10 - dataManager.getPreviousPageSlot(chestType));
    }
}
