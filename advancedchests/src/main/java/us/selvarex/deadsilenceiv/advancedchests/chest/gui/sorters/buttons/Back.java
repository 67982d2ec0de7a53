/*
 * Defines the sorter-menu button that takes a player from the sorter view back to the chest's
 * pages. The constructor passes the chest type and the key "back" to the parent, then builds the
 * display item from language settings. Later, loadActions binds a left click on this button's slot
 * to reopening a chest page and playing a wooden-button click sound at the configured volume and
 * pitch.
 */
package us.selvarex.deadsilenceiv.advancedchests.chest.gui.sorters.buttons;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.entity.Player;
import org.bukkit.event.inventory.ClickType;
import org.jetbrains.annotations.NotNull;

import us.selvarex.deadsilenceiv.advancedchests.chest.BaseChest;
import us.selvarex.deadsilenceiv.advancedchests.chest.gui.ChestInventory;
import us.selvarex.deadsilenceiv.advancedchests.chest.gui.ShareableChestButton;
import us.selvarex.deadsilenceiv.advancedchests.utils.inventory.InteractiveInventory;
import us.selvarex.deadsilenceiv.advancedchests.utils.inventory.actions.SlotAction;
import us.selvarex.deadsilenceiv.advancedchests.utils.inventory.items.BaseShareableButtonItem;
import com.cryptomorin.xseries.XSound;

public class Back extends ShareableChestButton {

    public Back(String chestType) {
        super(chestType, "back");
        build();
    }

    @Override
    protected void build() {
        var material = languages.getSortersBackMaterial();
        var name = languages.getSortersBackName();
        // The lore goes into a new ArrayList, so getItemStack receives a list separate from the
        // one the language settings return.
        List<String> lore = new ArrayList<>(languages.getSortersBackLore());
        var item = getItemStack(material,
                name,
                languages.getSortersBackHead(),
                lore,
                languages.getSortersBackCustomModelData());

        BaseShareableButtonItem mainItem = new BaseShareableButtonItem(this, "main", item);

        addItem(mainItem);
        mainItem.refresh(null);
    }

    @Override
    public void loadActions(ChestInventory inventory) {
        // The cast assumes the inventory's chest is a BaseChest. Any other chest type throws
        // ClassCastException while the actions load, not when the button is clicked.
        var chest = (BaseChest<?, ?>) inventory.getChest();

        inventory.addAction(new SlotAction(ClickType.LEFT, getSlot(inventory)) {
            @Override
            public boolean execute(Player player) {

                // The target page defaults to 0. When the config enables reopening the last page,
                // the player's stored page is used instead, and a player with no stored entry for
                // their UUID still gets 0.
                var page = 0;
                if (config.getReOpenLastOpenedPage())
                    page = chest.lastOpenedPages.getOrDefault(player.getUniqueId(), 0);

                chest.openPage(player, page);

                XSound.BLOCK_WOODEN_BUTTON_CLICK_ON.play(player, config.getSoundsVolume(), config.getSoundsPitch());
                return true;
            }
        });
    }

    @Override
    public Integer getSlot(@NotNull InteractiveInventory inventory) {
        // The slot is fixed at 22 whatever inventory is passed. The sort buttons use 10, 12, 14
        // and 16, so this button sits apart from them.
        return 22;
    }

}
