/*
 * Toggle for a chest's automatic selling, at slot 15 of the automatic-sells menu. build creates an
 * "on-status" item and an "off-status" item and shows the one matching the chest's current flag.
 * The left-click action changes the AutomaticSell task held by the task manager and the session
 * owner, flips the flag, and shows the other item. When permissions are enabled in config, a
 * player holding neither the toggle permission nor the general user permission gets a failure
 * message instead.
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
import us.selvarex.deadsilenceiv.advancedchests.tasks.AutomaticSell;
import us.selvarex.deadsilenceiv.advancedchests.utils.inventory.actions.SlotAction;
import us.selvarex.deadsilenceiv.advancedchests.utils.inventory.items.BaseUniqueButtonItem;
import com.cryptomorin.xseries.XSound;

public class StatusChanger extends UniqueChestButton {
    
    public StatusChanger(AutoSellsMenu menu) {
        super(menu, "status-changer");
        build();
        loadActions();
    }
    
    @Override
    public void build() {
        BaseUniqueButtonItem onStatus = new BaseUniqueButtonItem(this, "on-status", getOnStatusItem());
        BaseUniqueButtonItem offStatus = new BaseUniqueButtonItem(this, "off-status", getOffStatusItem());
    
        addItem(onStatus);
        addItem(offStatus);
    
        inventory.addButton(this);
    
        // Both items stay registered, and the visible one follows chest.isAutomaticSellsStatus(),
        // so a newly built menu reflects the state stored on the chest.
        show(chest.isAutomaticSellsStatus() ? "on-status" : "off-status");
    }
    
    @Override
    public void loadActions() {
        inventory.addAction(new SlotAction(ClickType.LEFT, getSlot()) {
            
            @Override
            public boolean execute(Player player) {
                // With permissions in use, either "advancedchests.autosells.toggle" or
                // "advancedchests.user" is enough. The check is skipped entirely when config turns
                // permissions off.
                if (config.getUsePermissions() && !player.hasPermission("advancedchests.autosells.toggle") && !player.hasPermission("advancedchests.user")) {
                    player.closeInventory();
                    AdvancedChestsPlugin.sendMessage(player, languages.getAutoSellsToggleFail(), false);
                    XSound.BLOCK_ANVIL_LAND.play(player, config.getSoundsVolume(), config.getSoundsPitch());
                } else {
                    // This branch reads the status before it is flipped. Turning off clears the
                    // session owner, stops the chest's AutomaticSell task and unregisters it.
                    // Turning on records the clicking player as session owner and registers a new
                    // task.
                    if (chest.isAutomaticSellsStatus()) {
                        chest.setAutomaticSellsSessionOwner(null);
                        
                        AutomaticSell automaticSell;
                        (automaticSell = taskManager.getAutomaticSellByChest(chest)).stopTask();
    
                        taskManager.unRegister(automaticSell);
                    } else {
                        chest.setAutomaticSellsSessionOwner(player.getUniqueId());
                        
                        taskManager.register(new AutomaticSell(chest));
                    }
                    
                    // The flag is flipped only after the task work, because the branch above
                    // depends on the old value. For example, status true leads to the task being
                    // stopped and unregistered, then status false, then "off-status" shown.
                    chest.setAutomaticSellsStatus(!chest.isAutomaticSellsStatus());
                    
                    show(chest.isAutomaticSellsStatus() ? "on-status" : "off-status");
                    
                    XSound.UI_BUTTON_CLICK.play(player, config.getSoundsVolume(), config.getSoundsPitch());
                }
                return true;
            }
        });
    }
    
    /**
     * Each status item is built from its own material, name, lore, head and custom model data
     * entries in the language settings. The lore is copied into a new list before being handed to
     * getItemStack.
     */
    private ItemStack getOnStatusItem() {
        Material material = languages.getGuiAutoSellsToggleIconOnMaterial();
        String name = languages.getGuiAutoSellsToggleIconOnName();
        List<String> lore = new ArrayList<>(languages.getGuiAutoSellsToggleIconOnLore());
        
        return getItemStack(material, name, languages.getGuiAutoSellsToggleIconOnHead(), lore, languages.getGuiAutoSellsToggleIconOnCustomModelData());
    }
    
    private ItemStack getOffStatusItem() {
        Material material = languages.getGuiAutoSellsToggleIconOffMaterial();
        String name = languages.getGuiAutoSellsToggleIconOffName();
        List<String> lore = new ArrayList<>(languages.getGuiAutoSellsToggleIconOffLore());
        
        return getItemStack(material, name, languages.getGuiAutoSellsToggleIconOffHead(), lore, languages.getGuiAutoSellsToggleIconOffCustomModelData());
    }
    
    @Override
    public Integer getSlot() {
        // Slot 15 is in the middle row, opposite the claim button at slot 11.
        return 15;
    }
}
