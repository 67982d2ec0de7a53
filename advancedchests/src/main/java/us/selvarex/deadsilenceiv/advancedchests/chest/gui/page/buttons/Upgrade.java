/*
 * Builds the chest-page button that upgrades a chest: an icon taken from the language settings,
 * with a left-click action that runs the upgrade for the chest shown in the inventory. Two
 * placeholders fill in the upgrade price and the size of the chest type it upgrades to. Both are
 * read from the data manager each time they are resolved. The slot is placed relative to the end
 * of the inventory, in the same way as the other page buttons.
 */
package us.selvarex.deadsilenceiv.advancedchests.chest.gui.page.buttons;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.inventory.ItemStack;
import org.jetbrains.annotations.NotNull;

import us.selvarex.deadsilenceiv.advancedchests.chest.BaseChest;
import us.selvarex.deadsilenceiv.advancedchests.chest.gui.ChestInventory;
import us.selvarex.deadsilenceiv.advancedchests.chest.gui.ShareableChestButton;
import us.selvarex.deadsilenceiv.advancedchests.chest.gui.page.actions.Upgrading;
import us.selvarex.deadsilenceiv.advancedchests.utils.FormatUtils;
import us.selvarex.deadsilenceiv.advancedchests.utils.ItemPlaceHolder;
import us.selvarex.deadsilenceiv.advancedchests.utils.inventory.InteractiveInventory;
import us.selvarex.deadsilenceiv.advancedchests.utils.inventory.items.BaseShareableButtonItem;
import us.selvarex.deadsilenceiv.advancedchests.utils.inventory.items.ShareableButtonItem;

public class Upgrade extends ShareableChestButton {

    public Upgrade(String type) {
        super(type, "upgrade");
        build();
    }

    @Override
    protected void build() {
        Material upgradeMaterial = languages.getGuiUpgradeIconMaterial();
        String upgradeTitle = languages.getGuiUpgradeIconName();
        List<String> upgradeLore = new ArrayList<>(languages.getGuiUpgradeIconLore());
        ItemStack upgradeItem =
                getItemStack(
                        upgradeMaterial,
                        upgradeTitle,
                        languages.getGuiUpgradeIconHead(),
                        upgradeLore,
                        languages.getGuiUpgradeIconCustomModelData()
                );

        BaseShareableButtonItem itemUpgrade = new BaseShareableButtonItem(this, "main", upgradeItem);
        addItem(itemUpgrade);

        // Both placeholders are attached to the item before its first refresh, which is made with
        // no player.
        loadPlaceholders();
        itemUpgrade.refresh(null);
    }

    @Override
    public void loadActions(ChestInventory inventory) {
        BaseChest chest = (BaseChest) inventory.getChest();
        // Only a left click is bound, so other click types on this slot do nothing here.
        inventory.addAction(new Upgrading(chest, ClickType.LEFT, getSlot(inventory)));
    }

    @Override
    protected void loadPlaceholders() {
        for (ShareableButtonItem item : getItems()) {
            item.addPlaceholder(new ItemPlaceHolder("%price%") {

                @Override
                public String getReplacement() {
                    // The price is looked up per chest type on each replacement, so a change in
                    // the configured price shows up the next time the text is resolved.
                    return FormatUtils.format(Upgrade.this.dataManager.getChestUpgradePrice(Upgrade.this.chestType));
                }

            });
            item.addPlaceholder(new ItemPlaceHolder("%size%") {

                @Override
                public String getReplacement() {
                    // `%size%` shows the size of the target type and not the current one.
                    // `getChestUpgrade` gives the type this chest type upgrades to, and
                    // `getChestSize` is then asked for that type's size.
                    return String.valueOf(Upgrade.this.dataManager
                            .getChestSize(Upgrade.this.dataManager
                                    .getChestUpgrade(Upgrade.this.chestType)));
                }

            });
        }
    }

    @Override
    public Integer getSlot(@NotNull InteractiveInventory inventory) {
        // The configured value picks one of the last ten positions. For example, on a 27-slot page
        // a value of 5 gives 27 - (10 - 5) = 22.
        return inventory.getBukkitInventory().getSize() - (10 - dataManager.getUpgradeSlot(chestType));
    }

}
