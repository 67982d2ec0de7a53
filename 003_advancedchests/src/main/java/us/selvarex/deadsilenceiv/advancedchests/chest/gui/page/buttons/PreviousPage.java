/*
 * Defines a shared previous-page button for one chest type and wires its clicks to page navigation
 * on a chest. build creates the icon from language settings and refreshes it. loadActions is then
 * called for each ChestInventory: it computes the slot once and registers left-click,
 * shift-left-click and, in some cases, right-click actions on that slot.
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
import us.selvarex.deadsilenceiv.advancedchests.utils.xseries.XMaterial;
import us.selvarex.deadsilenceiv.advancedchests.utils.xseries.XSound;

public class PreviousPage extends ShareableChestButton {

    public PreviousPage(String chestType) {
        super(chestType, "previous-page");
        build();
    }

    @Override
    protected void build() {
        Material type = languages.getGuiPreviousPageMaterial();
        String name = languages.getGuiPreviousPageName();
        List<String> lore = new ArrayList<>(languages.getGuiPreviousPageLore());
        ItemStack content = getItemStack(type, name, languages.getGuiPreviousPageHead(), lore, languages.getGuiPreviousPageCustomModelData());

        BaseShareableButtonItem item = new BaseShareableButtonItem(this, "main", content);
        addItem(item);

        item.refresh(null);
    }

    @Override
    public void loadActions(ChestInventory chestInventory) {

        AdvancedChest chest = chestInventory.getChest();
        int slot = getSlot(chestInventory);

        chestInventory.addAction(new SlotAction(ClickType.LEFT, slot) {
            @Override
            public boolean execute(Player player) {
                // The inventory is cast to ChestPage to read its page id, and the chest then opens
                // the page with an id one lower.
                chest.openPage(player, ((ChestPage) chestInventory).getId() - 1);
                XSound.BLOCK_WOODEN_BUTTON_CLICK_ON.play(player, config.getSoundsVolume(), config.getSoundsPitch());
                return true;
            }
        });

        chestInventory.addAction(new SlotAction(ClickType.SHIFT_LEFT, slot) {
            @Override
            public boolean execute(Player player) {
                // Shift-left jumps straight to page 0. Its click sound is pitched 5 above the
                // configured pitch to set it apart from a plain left click.
                chest.openPage(player, 0);
                XSound.BLOCK_WOODEN_BUTTON_CLICK_ON.play(player, config.getSoundsVolume(), config.getSoundsPitch()+5);
                return true;
            }
        });

        // Right click gets a GoToPage action only when ProtocolLib is loaded and
        // XMaterial.supports(20) is false; otherwise this button registers no right-click action.
        if(plugin.isProtocolLibAvailable() && !XMaterial.supports(20)) chestInventory.addAction(new GoToPage(chest, ClickType.RIGHT, slot));

    }

    @Override
    public Integer getSlot(@NotNull InteractiveInventory inventory) {
        // Uses the same formula as the other buttons: a 27-slot inventory with configured slot 2
        // gives 27-(10-2)=19, the second slot of the bottom row.
        return inventory.getBukkitInventory().getSize()-(10-dataManager.getPreviousPageSlot(chestType));
    }

}
