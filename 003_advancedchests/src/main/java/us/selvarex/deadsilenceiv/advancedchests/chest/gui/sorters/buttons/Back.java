/*
 * Builds the button on the sorters screen that takes a player back to the chest's pages. The
 * constructor renders its icon from language settings. loadActions then binds a left-click on slot
 * 22 to re-open a chest page and play a click sound.
 */
package us.selvarex.deadsilenceiv.advancedchests.chest.gui.sorters.buttons;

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
import us.selvarex.deadsilenceiv.advancedchests.utils.inventory.InteractiveInventory;
import us.selvarex.deadsilenceiv.advancedchests.utils.inventory.actions.SlotAction;
import us.selvarex.deadsilenceiv.advancedchests.utils.inventory.items.BaseShareableButtonItem;
import us.selvarex.deadsilenceiv.advancedchests.utils.xseries.XSound;

/**
 * A shareable chest button identified by the given guid and the "back" key. It holds a single item
 * under the "main" key.
 */
public class Back extends ShareableChestButton {

    public Back(String buttonGuid) {
        super(buttonGuid, "back");
        // The icon is rendered once here in the constructor, so the language getters must already
        // return usable values when the button is created.
        build();
    }

    @Override
    protected void build() {
        final Material material = languages.getSortersBackMaterial();
        final String name = languages.getSortersBackName();
        // The lore is copied into a new list, so changes to the item's lore cannot reach the list
        // held by the language settings.
        final List<String> lore = new ArrayList<>(languages.getSortersBackLore());
        final String texture = languages.getSortersBackHead();
        final Integer customModelData = languages.getSortersBackCustomModelData();
        final ItemStack backBtn = getItemStack(material, name, texture, lore, customModelData);

        // Wraps the rendered stack as this button's "main" item. It is then added and refreshed so
        // the button shows it right away.
        final BaseShareableButtonItem backBtnItem = new BaseShareableButtonItem(this, "main", backBtn);
        addItem(backBtnItem);
        backBtnItem.refresh(null);
    }

    @Override
    public void loadActions(final ChestInventory chestInventory) {
        // Assumes the inventory's chest is a BaseChest, because the action below needs its
        // lastOpenedPages and openPage. Any other chest type fails this cast with a
        // ClassCastException.
        final BaseChest baseChest = (BaseChest) chestInventory.getChest();
        chestInventory.addAction(new SlotAction(ClickType.LEFT, getSlot(chestInventory)) {
            // The page falls back to 0 in two cases: when re-opening is turned off in the config,
            // and when the player has no recorded page. For example, a player with no entry goes
            // back to page 0 even with the option on.
            @Override
            public boolean execute(final @NotNull Player player) {
                // Get the page the player was watching last
                int page = Back.this.config.getReOpenLastOpenedPage() ? baseChest.lastOpenedPages.getOrDefault(player.getUniqueId(), 0) : 0;
                // Open the page he was last watching
                baseChest.openPage(player, page);
                // The click sound uses the configured volume and pitch, and plays after the page
                // has been opened.
                XSound.BLOCK_WOODEN_BUTTON_CLICK_ON.play(player, Back.this.config.getSoundsVolume(), Back.this.config.getSoundsPitch());
                return true;
            }
        });
    }

    @Override
    public Integer getSlot(final @NotNull InteractiveInventory inventory) {
        // Fixed slot 22, which Back shares with no other sorter button. The sort buttons use 10,
        // 14 and 16.
        return 22;
    }
}
