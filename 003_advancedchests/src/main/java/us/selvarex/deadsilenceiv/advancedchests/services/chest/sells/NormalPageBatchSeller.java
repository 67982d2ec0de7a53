/*
 * Sells the items in the input slots of a batch of chest pages and totals the earnings. Each sold
 * item is cleared from the chest and passed to the service's onSell. When the post-sell event is
 * enabled, the item is also recorded as a SoldItem with its price, page and slot.
 */
package us.selvarex.deadsilenceiv.advancedchests.services.chest.sells;

import java.util.HashSet;
import java.util.Set;

import org.bukkit.OfflinePlayer;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

import us.selvarex.deadsilenceiv.advancedchests.AdvancedChestsPlugin;
import us.selvarex.deadsilenceiv.advancedchests.chest.gui.page.ChestPage;
import us.selvarex.deadsilenceiv.advancedchests.managers.yml.config.Configuration;
import us.selvarex.deadsilenceiv.advancedchests.utils.Pair;
import us.selvarex.deadsilenceiv.advancedchests.utils.SoldItem;

public class NormalPageBatchSeller implements PageBatchSeller {

    private Configuration configuration;
    private SellService sellService;

    public NormalPageBatchSeller() {
        AdvancedChestsPlugin plugin = AdvancedChestsPlugin.getInstance();
        this.configuration = plugin.getConfiguration();
        // The service is read once here, so this instance keeps it even if ChestSeller.setService
        // later replaces it.
        this.sellService = plugin.getChestSeller().getService();
    }

    @Override
    public Pair<Set<SoldItem>, Double> process(Set<ChestPage<?>> pages, OfflinePlayer offlinePlayer) {
        Set<SoldItem> soldItems = new HashSet<>();
        double totalSellPrice = 0;
        for (ChestPage<?> page : pages) {
            Inventory chestInventory = page.getBukkitInventory();
            for (int i : page.getInputSlots()) {
                ItemStack item = chestInventory.getItem(i);
                Double price = this.sellItem(chestInventory, i, offlinePlayer, item);
                if (price != null) {
                    totalSellPrice = totalSellPrice + price;
                    // item still refers to the stack read before its slot was cleared, so onSell
                    // receives that stack.
                    this.sellService.onSell(offlinePlayer, item);
                    if (this.configuration.getCallPostChestSellEvent()) {
                        soldItems.add(new SoldItem(item, price, page, i));
                    }
                }
            }
        }
        return new Pair<>(soldItems, totalSellPrice);
    }

    private Double sellItem(Inventory chestInventory, int slot, OfflinePlayer offlinePlayer, ItemStack item) {
        if (item != null) {
            // With ignore-meta on, items carrying meta or enchantments stay in place and are not
            // counted.
            if (this.configuration.getSellIgnoreMeta() && (item.hasItemMeta() || !item.getEnchantments().isEmpty())) {
                return null;
            }
            double sellPrice;
            if ((sellPrice = this.sellService.getSellPrice(offlinePlayer, item)) > 0) {
                chestInventory.setItem(slot, null);
                // The unit price is multiplied by the stack size: 2.5 per item on a stack of 16
                // gives 40.0.
                return sellPrice * item.getAmount();
            }
            if (this.configuration.getSellsRemoveWorthlessItems()) {
                // A worthless item is removed but still yields null, so it adds nothing to the
                // total and never reaches onSell.
                chestInventory.setItem(slot, null);
            }
        }
        return null;
    }

}
