/*
 * Exposes advanced chests to the WildTools container hook so their contents can be sold. WildTools
 * asks isContainer whether a block is a registered advanced chest. sellContainer then prices each
 * item and builds a SellInfo keyed by an integer that packs page id and slot. removeContainer
 * later decodes those keys to empty the sold slots. The chest is found again by block location in
 * every call, and the packed key is the only state carried from pricing to removal.
 */
package us.selvarex.deadsilenceiv.advancedchests.hooks.wildtools.compatibility;

import com.bgsoftware.wildtools.api.hooks.ContainerProvider;
import com.bgsoftware.wildtools.api.hooks.SellInfo;
import com.bgsoftware.wildtools.api.hooks.SoldItem;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.OfflinePlayer;
import org.bukkit.block.BlockState;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

import us.selvarex.deadsilenceiv.advancedchests.AdvancedChestsPlugin;
import us.selvarex.deadsilenceiv.advancedchests.chest.AdvancedChest;
import us.selvarex.deadsilenceiv.advancedchests.chest.NormalChestType;
import us.selvarex.deadsilenceiv.advancedchests.chest.gui.page.ChestPage;
import us.selvarex.deadsilenceiv.advancedchests.chest.title.ChestTitle;
import us.selvarex.deadsilenceiv.advancedchests.managers.yml.config.Configuration;
import us.selvarex.deadsilenceiv.advancedchests.services.chest.sells.SellService;

public class WildToolsProvider implements ContainerProvider {

    /**
     * These fields are read from the plugin singleton when the provider is constructed, so the
     * plugin's configuration and chest seller must already exist at that point.
     */
    private AdvancedChestsPlugin plugin = AdvancedChestsPlugin.getInstance();
    private Configuration configuration = plugin.getConfiguration();
    private SellService sellService = plugin.getChestSeller().getService();

    @Override
    public boolean isContainer(BlockState blockState) {
        return plugin.getChestsManager().getAdvancedChest(blockState.getLocation()) != null;
    }

    @Override
    public SellInfo sellContainer(BlockState blockState, org.bukkit.inventory.Inventory inventory, Player player) {
        AdvancedChest<?, ?> chest = plugin.getChestsManager().getAdvancedChest(blockState.getLocation());
        double total = 0;
        HashMap<Integer, SoldItem> soldItems = new HashMap<>();
        // Only normal chest types are priced; any other type yields an empty SellInfo with a total
        // of 0.
        if (chest.getChestType() instanceof NormalChestType) {
                    for (ChestPage<?> page : chest.getPages().values()) {
                        // Reads inventory indices 0 up to the number of input slots on the page,
                        // skipping empty indices.
                        for (int slot = 0; slot<page.getInputSlots().length; slot++) {
                            ItemStack i = page.getBukkitInventory().getItem(slot);
                            if (i==null) continue;
                            double price = sellService.getSellPrice((OfflinePlayer) player, i);
                            if (price > 0) {
                                // When sells.ignore_meta is false, every priced item is sold; when
                                // it is true, only items with no meta and no enchantments are
                                // sold.
                                if (!(boolean) ((Map) configuration.getOptions().get("sells")).get("ignore_meta") || (!i.hasItemMeta() && i.getEnchantments().isEmpty()) ) {
                                    // The SoldItem keeps the unit price while the total adds price
                                    // times amount, e.g. 2.5 each for 16 items adds 40.0.
                                    double price_global = price*i.getAmount();
                                    total+=price_global;
                                    SoldItem soldItem = new SoldItem(i, price);
                                    // Packs page and slot into one key by string concatenation:
                                    // page 2, slot 14 gives "2" + "909" + "14" = 290914, which
                                    // removeContainer splits apart again on "909".
                                    soldItems.put(Integer.parseInt((page.getId()+"909"+slot)), soldItem);

                                }
                            } else if(configuration.getSellsRemoveWorthlessItems()) {
                                /**
                                 * Remove the worthless item
                                 */
                                page.getBukkitInventory().setItem(slot, null);
                            }
                        }
                    }
        }
        return new SellInfo(soldItems, total);
    }

    @Override
    public void removeContainer(BlockState blockState, Inventory inventory, SellInfo sellInfo) {
        // Sold slots are cleared only if a chest is still registered at that location; otherwise
        // the SellInfo is ignored.
        AdvancedChest<?, ?> chest = plugin.getChestsManager().getAdvancedChest(blockState.getLocation());
        Map<Integer, SoldItem> data = sellInfo.getSoldItems();
        if (chest != null) {
            for (Integer k : data.keySet()) {
                int pageId = 0;
                try {
                    // Splitting 290914 on "909" gives ["2", "14"]: the first part is the page id,
                    // with page 0 used if it does not parse, and the second part is the slot.
                    pageId = Integer.parseInt(k.toString().split("909")[0]);
                }catch(NumberFormatException ex) {
                    // page id stays 0
                }
                int slot = Integer.parseInt(k.toString().split("909")[1]);
                ChestPage<?> theChestPage = chest.getPageById(pageId);
                theChestPage.getBukkitInventory().setItem(slot, null);
                ChestTitle chestTitle = chest.getChestTitle();
                // The title is refreshed once per cleared slot when it uses refreshable
                // placeholders.
                if (chestTitle != null && chestTitle.isUsingRefreshablePlaceholders()) {
                    chestTitle.update();
                }
            }
        }
    }
}
