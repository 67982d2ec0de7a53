/*
 * Adds a two-state button at slot 13 of the settings menu that turns the chest's hologram on or
 * off. The constructor builds an "on-status" and an "off-status" icon from language entries, shows
 * the one matching the chest's current hologram status, and then registers a left-click action on
 * the menu. That action checks permissions, flips the status, reloads the chest title and swaps
 * the shown icon.
 */
package us.selvarex.deadsilenceiv.advancedchests.chest.gui.settings.buttons;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.inventory.ItemStack;

import us.selvarex.deadsilenceiv.advancedchests.AdvancedChestsPlugin;
import us.selvarex.deadsilenceiv.advancedchests.chest.AdvancedChest;
import us.selvarex.deadsilenceiv.advancedchests.chest.gui.UniqueChestButton;
import us.selvarex.deadsilenceiv.advancedchests.chest.gui.settings.SettingsMenu;
import us.selvarex.deadsilenceiv.advancedchests.utils.inventory.actions.SlotAction;
import us.selvarex.deadsilenceiv.advancedchests.utils.inventory.items.BaseUniqueButtonItem;
import us.selvarex.deadsilenceiv.advancedchests.utils.xseries.XSound;

public class ToggleHologram extends UniqueChestButton {

    public ToggleHologram(SettingsMenu inventory) {
        super(inventory, "toggle-hologram");
        // build has to run first so both icons exist and the current state is shown. loadActions
        // then binds the click handler to the slot returned by getSlot.
        build();
        loadActions();
    }

    @Override
    public void build() {
        BaseUniqueButtonItem onItem;
        {
            Material iconMaterial = languages.getGuiSettingsToggleHologramsIconOnMaterial();
            String iconName = languages.getGuiSettingsToggleHologramsIconOnName();
            List<String> iconLore = new ArrayList<>(languages.getGuiSettingsToggleHologramsIconOnLore());
            ItemStack itemStack = getItemStack(iconMaterial, iconName, languages.getGuiSettingsToggleHologramsIconOnHead(), iconLore, languages.getGuiSettingsToggleHologramsIconOnCustomModelData());
            onItem = new BaseUniqueButtonItem(this, "on-status", itemStack);
        }
        BaseUniqueButtonItem offItem;
        {
            Material iconMaterial = languages.getGuiSettingsToggleHologramsIconOffMaterial();
            String iconName = languages.getGuiSettingsToggleHologramsIconOffName();
            List<String> iconLore = new ArrayList<>(languages.getGuiSettingsToggleHologramsIconOffLore());
            ItemStack itemStack = getItemStack(iconMaterial, iconName, languages.getGuiSettingsToggleHologramsIconOffHead(), iconLore, languages.getGuiSettingsToggleHologramsIconOffCustomModelData());
            offItem = new BaseUniqueButtonItem(this, "off-status", itemStack);
        }
        addItem(onItem);
        addItem(offItem);

        // The starting icon is read from the chest once, here. After that the icon changes only
        // through the click action in loadActions.
        show(chest.isHologramStatus() ? "on-status" : "off-status");
    }

    @Override
    public void loadActions() {
        // The chest is fetched once, when the actions are loaded. The anonymous action captures it
        // and reads and writes its hologram status on each click.
        AdvancedChest chest = inventory.getChest();
        // Only a plain left click on slot 13 triggers this. Right or shift clicks on the button
        // find no action in SettingsMenu and only have their event cancelled.
        inventory.addAction(new SlotAction(ClickType.LEFT, getSlot()) {
            @Override
            public boolean execute(Player player) {
                // With permissions turned off in config, anyone may toggle. Otherwise any one of
                // the admin, user or toggle-hologram permissions is enough.
                if (!ToggleHologram.this.config.getUsePermissions() || player.hasPermission("advancedchests.admin") || player.hasPermission("advancedchests.user") || player.hasPermission("advancedchests.settings.toggle-hologram")) {
                    // The status is flipped first so that reloadTitle and the icon choice below
                    // both read the new value. For example, on becomes off, the title reloads and
                    // "off-status" is shown.
                    chest.setHologramStatus(!chest.isHologramStatus());
                    chest.reloadTitle();
                    ToggleHologram.this.show(chest.isHologramStatus() ? "on-status" : "off-status");
                    XSound.UI_BUTTON_CLICK.play(player, ToggleHologram.this.config.getSoundsVolume(), ToggleHologram.this.config.getSoundsPitch());
                } else {
                    // A refused player has the menu closed and gets the failure message and an
                    // anvil sound, and the hologram status stays as it was.
                    player.closeInventory();
                    AdvancedChestsPlugin.sendMessage(player, ToggleHologram.this.languages.getPermissionsSettingsToggleHologramFail());
                    XSound.BLOCK_ANVIL_BREAK.play(player, ToggleHologram.this.config.getSoundsVolume(), ToggleHologram.this.config.getSoundsPitch());
                }
                // The action returns true on both branches, whether the toggle happened or was
                // refused.
                return true;
            }
        });
    }

    /**
     * Produces the same "on" icon stack as the first block in build, from the same language
     * entries. It neither wraps the stack in a button item nor registers it.
     */
    private ItemStack createOnItem() {
        Material iconMaterial = languages.getGuiSettingsToggleHologramsIconOnMaterial();
        String iconName = languages.getGuiSettingsToggleHologramsIconOnName();
        List<String> iconLore = new ArrayList<>(languages.getGuiSettingsToggleHologramsIconOnLore());
        return getItemStack(iconMaterial, iconName, languages.getGuiSettingsToggleHologramsIconOnHead(), iconLore, languages.getGuiSettingsToggleHologramsIconOnCustomModelData());
    }

    /**
     * Mirrors createOnItem, using the "off" language entries.
     */
    private ItemStack createOffItem() {
        Material iconMaterial = languages.getGuiSettingsToggleHologramsIconOffMaterial();
        String iconName = languages.getGuiSettingsToggleHologramsIconOffName();
        List<String> iconLore = new ArrayList<>(languages.getGuiSettingsToggleHologramsIconOffLore());
        return getItemStack(iconMaterial, iconName, languages.getGuiSettingsToggleHologramsIconOffHead(), iconLore, languages.getGuiSettingsToggleHologramsIconOffCustomModelData());
    }

    @Override
    public Integer getSlot() {
        // Zero-based, slot 13 is row 1, column 4 (1*9+4), the centre of the 27-slot menu and
        // directly above the back button at 22.
        return 13;
    }
}
