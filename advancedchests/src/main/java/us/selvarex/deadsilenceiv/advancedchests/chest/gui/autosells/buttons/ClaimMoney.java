/*
 * Claim-money button of the automatic-sells menu, placed at slot 11. Its constructor builds the
 * "main" item, gives it a %money% placeholder fed by the chest's stored balance, and shows it. It
 * then registers a left-click action. Clicking pays the whole balance to the player through the
 * economy and resets the chest's balance to zero, or reports failure when there is nothing to
 * claim.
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
import com.cryptomorin.xseries.XSound;

public class ClaimMoney extends UniqueChestButton {
    
    public ClaimMoney(AutoSellsMenu menu) {
        super(menu, "claim-money");
        build();
        loadActions();
    }
    
    @Override
    public void build() {
        Material material = languages.getGuiAutoSellsMoneyIconMaterial();
        String name = languages.getGuiAutoSellsMoneyIconName();
        List<String> lore = new ArrayList<>(languages.getGuiAutoSellsMoneyIconLore());
        
        ItemStack item = getItemStack(material, name, languages.getGuiAutoSellsMoneyIconHead(), lore, languages.getGuiAutoSellsMoneyIconCustomModelData());
        
        //Main item
        BaseUniqueButtonItem mainItem = new BaseUniqueButtonItem(this, "main", item);
        addItem(mainItem);
        // Runs after the item is added, because loadPlaceholders walks getItems(). The replacement
        // is computed when the item is refreshed, so the lore shows the balance at that moment,
        // formatted by FormatUtils.
        loadPlaceholders();
        
        inventory.addButton(this);
        show("main");
    }
    
    @Override
    public void loadActions() {
        
        inventory.addAction(new SlotAction(ClickType.LEFT, getSlot()) {
            
            @Override
            public boolean execute(Player player) {
                // The inventory is closed before either outcome, so the player sees the chat
                // message and sound instead of the menu.
                player.closeInventory();
                double chestMoney;
                // Only a strictly positive balance is claimed, and zero goes to the failure
                // branch. For example, a balance of 150.5 is first set to 0 on the chest, then
                // 150.5 is deposited to the player.
                if ((chestMoney = chest.getMoney()) > 0.0D) {
                    chest.setMoney(0.0);
                    economy.depositPlayer(player, chestMoney);
    
                    // Refreshing re-evaluates %money%, so the item shows the zeroed balance the
                    // next time the menu is viewed.
                    getItemByName("main").refresh();
                    
                    AdvancedChestsPlugin.sendMessage(player, languages.getAutoSellsClaimMoneySuccess(), false);
                    
                    XSound.ENTITY_PLAYER_LEVELUP.play(player, config.getSoundsVolume(), config.getSoundsPitch());
                } else {
                    
                    AdvancedChestsPlugin.sendMessage(player, languages.getAutoSellsClaimMoneyFail(), false);
                    XSound.BLOCK_ANVIL_BREAK.play(player, config.getSoundsVolume(), config.getSoundsPitch());
                }
                return true;
            }
        });
    }
    
    @Override
    protected void loadPlaceholders() {
        for (UniqueButtonItem item : getItems()) {
            item.addPlaceholder(new ItemPlaceHolder("%money%") {
                @Override
                public String getReplacement() {
                    return FormatUtils.format(chest.getMoney());
                }
            });
        }
    }
    
    @Override
    public Integer getSlot() {
        // Slot 11 is the third slot of the middle row, to the left of the status toggle at 15.
        return 11;
    }
}
