/*
 * Adjusts crafting that involves advanced chest items. When a shaped recipe is recognised as an
 * advanced chest recipe, its result is replaced by the configured chest item. The craft then also
 * passes a check that cancels any recipe combining a dye with an advanced chest item. Only the
 * fallback icon match in handleChestCrafting returns true, so the dye check is skipped in that
 * case alone.
 */
package us.selvarex.deadsilenceiv.advancedchests.listeners;

import org.bukkit.NamespacedKey;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.CraftItemEvent;
import org.bukkit.inventory.CraftingInventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.Recipe;
import org.bukkit.inventory.ShapedRecipe;

import us.selvarex.deadsilenceiv.advancedchests.AdvancedChestsPlugin;
import us.selvarex.deadsilenceiv.advancedchests.chest.ContainerType;
import us.selvarex.deadsilenceiv.advancedchests.managers.DataManager;
import us.selvarex.deadsilenceiv.advancedchests.services.chest.ChestsProvider;
import com.cryptomorin.xseries.XMaterial;

public class CraftingHandler implements Listener {

    private AdvancedChestsPlugin plugin = AdvancedChestsPlugin.getInstance();
    private DataManager dataManager = plugin.getDataManager();

    @EventHandler
    public void onCraft(CraftItemEvent event) {
        if (handleChestCrafting(event)) {
            return;
        }

        handleShulkerDyeing(event);
    }

    @SuppressWarnings("deprecation")
    public boolean handleChestCrafting(CraftItemEvent event) {
        // Replacement happens only when the NBT API is available and enabled in the configuration;
        // otherwise the craft is left unchanged and false is returned.
        if (plugin.isNbtApiAvailable() && plugin.getConfiguration().getUseNBTApi()) {
            Recipe recipe = event.getRecipe();

            if (recipe instanceof ShapedRecipe) {
                ShapedRecipe shapedRecipe = (ShapedRecipe) recipe;

                try {
                    NamespacedKey namespacedKey = shapedRecipe.getKey();

                    // The key part of the namespaced key is passed as the chest name that selects
                    // the item to hand out.
                    if (namespacedKey.getNamespace().equals("advancedchests")) {
                        event.getInventory().setResult(ChestsProvider.getAdvancedChest(namespacedKey.getKey()));
                    }
                } catch (Throwable ignored) {
                    ItemStack itemStack = shapedRecipe.getResult();

                    if (ContainerType.isAContainerItemMaterial(itemStack.getType())) {
                        for (String chestName : dataManager.getAdvancedChestNames()) {
                            ItemStack chestSample = dataManager.getIcon(chestName);

                            if (chestSample.isSimilar(itemStack)) {
                                event.getInventory().setResult(ChestsProvider.getAdvancedChest(chestName));
                                return true;
                            }
                        }
                    }
                }
            }
        }

        return false;
    }

    public void handleShulkerDyeing(CraftItemEvent event) {
        CraftingInventory inventory = event.getInventory();
        for (ItemStack itemStack : inventory.getMatrix()) {
            // Looks for any grid item whose material name contains DYE, then scans the grid again
            // for any item that maps to an advanced chest type; finding both cancels the craft.
            if (itemStack != null && XMaterial.matchXMaterial(itemStack).name().contains("DYE")) {
                for (ItemStack itemAux : inventory.getMatrix()) {
                    if (ChestsProvider.getAdvancedChestTypeByItem(itemAux) != null) {
                        event.setCancelled(true);
                        return;
                    }
                }
            }
        }
    }

}
