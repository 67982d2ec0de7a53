/*
 * A per-menu button at slot 11 that shows the chest's accumulated money and pays it out on left
 * click. build creates the "main" item, attaches a %money% placeholder, adds the button to its
 * menu and shows the item. The click action closes the inventory, moves the whole balance from the
 * chest to the player through the economy, refreshes the item, and sends a success or failure
 * message with a sound.
 */
package us.selvarex.deadsilenceiv.advancedchests.chest.gui.autosells.buttons;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.inventory.ItemStack;

import us.selvarex.deadsilenceiv.advancedchests.AdvancedChestsPlugin;
import us.selvarex.deadsilenceiv.advancedchests.chest.gui.UniqueChestButton;
import us.selvarex.deadsilenceiv.advancedchests.chest.gui.autosells.AutoSellsMenu;
import us.selvarex.deadsilenceiv.advancedchests.utils.FormatUtils;
import us.selvarex.deadsilenceiv.advancedchests.utils.ItemPlaceHolder;
import us.selvarex.deadsilenceiv.advancedchests.utils.inventory.actions.SlotAction;
import us.selvarex.deadsilenceiv.advancedchests.utils.inventory.items.BaseUniqueButtonItem;
import us.selvarex.deadsilenceiv.advancedchests.utils.inventory.items.UniqueButtonItem;
import us.selvarex.deadsilenceiv.advancedchests.utils.xseries.XSound;

public class ClaimMoney extends UniqueChestButton {

    public ClaimMoney(AutoSellsMenu inventory) {
        super(inventory, "claim-money");
        build();
        loadActions();
    }

    @Override
    public void build() {
        Material backMaterial = this.languages.getGuiAutoSellsMoneyIconMaterial();
        String backName = this.languages.getGuiAutoSellsMoneyIconName();
        List<String> backLore = new ArrayList<>(this.languages.getGuiAutoSellsMoneyIconLore());

        ItemStack stack = getItemStack(backMaterial, backName, this.languages.getGuiAutoSellsMoneyIconHead(), backLore, this.languages.getGuiAutoSellsMoneyIconCustomModelData());

        //Showing item
        this.addItem(new BaseUniqueButtonItem(this, "main", stack));
        // Placeholders are attached before show, so the first display already has %money%
        // replaced.
        loadPlaceholders();
        inventory.addButton(this);
        show("main");
    }

    @Override
    public void loadActions() {
        inventory.addAction(new SlotAction(ClickType.LEFT, getSlot()) {
            @Override
            public boolean execute(Player target) {
                // The menu is closed before any payout, so the player is out of it whether the
                // claim succeeds or fails.
                target.closeInventory();

                double money;
                // Only a positive balance is paid; a balance of 0 or less goes to the failure
                // branch and the chest is left unchanged. With 150.5 stored, the chest is set to 0
                // and the player is deposited 150.5.
                if ((money = chest.getMoney()) > 0) {
                    chest.setMoney(0);
                    economy.depositPlayer(target, money);
                    // After the balance is zeroed, the refresh makes the %money% placeholder show
                    // the new amount.
                    getItemByName("main").refresh();
                    AdvancedChestsPlugin.sendMessage(target, languages.getAutoSellsClaimMoneySuccess(), false);
                    XSound.ENTITY_PLAYER_LEVELUP.play(target, config.getSoundsVolume(), config.getSoundsPitch());
                } else {
                    AdvancedChestsPlugin.sendMessage(target, languages.getAutoSellsClaimMoneyFail(), false);
                    XSound.BLOCK_ANVIL_BREAK.play(target, config.getSoundsVolume(), config.getSoundsPitch());
                }
                return true;
            }
        });
    }

    @Override
    protected void loadPlaceholders() {
        // Every item of the button gets the placeholder; here there is only "main".
        for (UniqueButtonItem value : getItems()) {
            value.addPlaceholder(new ItemPlaceHolder("%money%") {
                @Override
                public String getReplacement() {
                    // Computed each time a replacement is requested, so the text follows the
                    // chest's balance at refresh time, not at build time.
                    return FormatUtils.format(chest.getMoney());
                }
            });
        }
    }

    @Override
    public Integer getSlot() {
        // Slot 11 is the third slot of the middle row, which spans slots 9 to 17.
        return 11;
    }
}
