/*
 * Sells the items in the input slots of a set of pages and returns the sold items together with
 * the batch's total value. For each slot, sellItem asks the sell service for a unit price, clears
 * the slot and returns price times amount, or returns null when nothing was sold. process adds
 * each returned value to the total and notifies the service. The service is captured once in the
 * constructor, so a later setService on the chest seller does not reach an existing instance.
 */
package us.selvarex.deadsilenceiv.advancedchests.services.chest.sells;

import java.util.HashSet;
import java.util.Iterator;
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
        this.sellService = plugin.getChestSeller().getService();
    }

    public Pair<Set<SoldItem>, Double> process(Set<ChestPage<?>> pages, OfflinePlayer player) {
        Set<SoldItem> soldItems = new HashSet();
        double batchValue = 0.0D;
        Iterator pageIterator = pages.iterator();

        while(pageIterator.hasNext()) {
            ChestPage<?> page = (ChestPage)pageIterator.next();
            Inventory inventory = page.getBukkitInventory();
            int[] inputSlots = page.getInputSlots();
            int length = inputSlots.length;

            for(int i = 0; i < length; ++i) {
                int slot = inputSlots[i];
                ItemStack item = inventory.getItem(slot);
                Double price = this.sellItem(inventory, slot, player, item);
                if (price != null) {
                    batchValue += price;
                    // The item is the stack read before its slot was cleared, so the service still
                    // receives the sold stack.
                    this.sellService.onSell(player, item);
                    // With this option off the returned set stays empty, but the total still
                    // counts every sale.
                    if (this.configuration.getCallPostChestSellEvent()) {
                        soldItems.add(new SoldItem(item, price, page, slot));
                    }
                }
            }
        }

        return new Pair(soldItems, batchValue);
    }

    private Double sellItem(final Inventory inventory, final int slot, final OfflinePlayer player, final ItemStack item) {
        if (item != null) {
            // With ignore-meta on, items with meta or enchantments are left in place and unsold,
            // even when worthless-item removal is also on.
            if (this.configuration.getSellIgnoreMeta() && (item.hasItemMeta() || !item.getEnchantments().isEmpty())) {
                return null;
            }

            Double price;
            // A unit price of 2.5 on a stack of 16 clears the slot and returns 40.0.
            if ((price = this.sellService.getSellPrice(player, item)) > 0.0D) {
                inventory.setItem(slot, null);
                return price *= (double) item.getAmount();
            }
            // Items priced at zero or below are deleted without value when this option is on, and
            // null is still returned.
            if (this.configuration.getSellsRemoveWorthlessItems()) {
                inventory.setItem(slot, null);
            }
        }

        return null;
    }
}
