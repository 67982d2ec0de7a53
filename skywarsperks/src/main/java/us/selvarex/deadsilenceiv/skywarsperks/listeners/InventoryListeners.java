/*
 * Connects player input to the skill selector menu. A right click with an item that matches the
 * configured menu item, by both material and display name, opens page 1 of that player's selector.
 * While the configured menu title is on top, clicks are sent to the action registered for the
 * clicked slot and click type on the selector's current page.
 */
package us.selvarex.deadsilenceiv.skywarsperks.listeners;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

import us.selvarex.deadsilenceiv.skywarsperks.SkywarsPerks;
import us.selvarex.deadsilenceiv.skywarsperks.gui.SelectorPage;
import us.selvarex.deadsilenceiv.skywarsperks.gui.SkillSelector;
import us.selvarex.deadsilenceiv.skywarsperks.managers.plugin.ConfigManager;
import us.selvarex.deadsilenceiv.skywarsperks.managers.plugin.SkillSelectorManager;

public class InventoryListeners implements Listener {
    /**
     * Both managers are fetched from the plugin once, when the listener is built, and are reused
     * for every event.
     */
    private ConfigManager config = SkywarsPerks.getInstance().getConfigManager();
    private SkillSelectorManager skillSelectorManager = SkywarsPerks.getInstance().getSkillSelectorManager();

    public InventoryListeners() {
    }

    @EventHandler
    public void onInteract(PlayerInteractEvent e) {
        Player p = e.getPlayer();

        if (e.getAction() == Action.RIGHT_CLICK_AIR || e.getAction() == Action.RIGHT_CLICK_BLOCK) {
            // Items without meta are skipped before getItemMeta is read, so plain items of the
            // same material never open the menu.
            if (e.getItem() != null && e.getItem().hasItemMeta()) {
                ItemStack stack = e.getItem();
                ItemStack guiItem = config.getGuiItem();
                if (stack.getType() == guiItem.getType()) {
                    if (stack.getItemMeta().hasDisplayName() && stack.getItemMeta().getDisplayName().equals(guiItem.getItemMeta().getDisplayName()))
                        skillSelectorManager.getSkillSelectorByPlayer(p).openPage(1);
                }
            }
        }
    }

    @EventHandler
    public void onInventoryClick(InventoryClickEvent e){
        Player p = (Player) e.getWhoClicked();
        Inventory inventory = e.getClickedInventory();
        ItemStack itemStack = e.getCurrentItem();
        if(inventory != null){
            // The menu is recognised by its title. The configured name, with its & colour codes
            // translated, only has to appear somewhere in the top inventory's name.
            if(p.getOpenInventory().getTopInventory().getName().contains(ChatColor.translateAlternateColorCodes('&', "" + config.getGuiName()))) {
                if (skillSelectorManager.getSkillSelectorByPlayer(p).getPlayerPage() != null){
                    if(itemStack != null) {
                        if (!inventory.equals(p.getInventory())) {
                            SkillSelector selector = skillSelectorManager.getSkillSelectorByPlayer(p);
                            SelectorPage selectorPage = selector.getPlayerPage();
                            // The action is looked up by the raw slot number and the exact click
                            // type. A slot with no action for that click type does nothing, but
                            // the click is still cancelled below.
                            if (selectorPage.getSlotAction(e.getSlot(), e.getClick()) != null) {
                                selectorPage.getSlotAction(e.getSlot(), e.getClick()).execute();
                            }
                        }
                        // This cancel also covers clicks in the player's own inventory while the
                        // menu is open, so items cannot be moved. Clicks on empty slots are not
                        // cancelled.
                        e.setCancelled(true);
                    }
                }
            }
        }
    }
    public ConfigManager getConfig() {
        return config;
    }
}
