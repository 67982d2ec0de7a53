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
import us.selvarex.deadsilenceiv.advancedchests.utils.xseries.XMaterial;

public class CraftingHandler implements Listener {

    private AdvancedChestsPlugin plugin = AdvancedChestsPlugin.getInstance();
    private DataManager dataManager = plugin.getDataManager();

    @EventHandler
    public void onCraft(CraftItemEvent event) {

        // Check if crafted item was an AdvancedChest item
        if (handleChestCrafting(event)) return;

        // Check if it was an shulker box dyeing item
        handleShulkerDyeing(event);

    }

    /**
     * Handle AdvancedChest crafting
     *
     * @param event {@link CraftItemEvent} Event instance
     */
    public boolean handleChestCrafting(CraftItemEvent event) {

        if (plugin.isNbtApiAvailable() && plugin.getConfiguration().getUseNBTApi()) {

            // Get crafted recipe
            Recipe recipe = event.getRecipe();

            // Check if crafted recipe was shaped
            if (recipe instanceof ShapedRecipe) {

                ShapedRecipe shapedRecipe = ((ShapedRecipe) recipe);

                try {

                    // Get crafted item NamespacedKey
                    NamespacedKey namespacedKey = shapedRecipe.getKey();

                    // Check if crafted item namespace is equals to the plugin one
                    if (namespacedKey.getNamespace().equals("advancedchests")) {

                        // Set recipe result
                        event.getInventory().setResult(ChestsProvider.getAdvancedChest(namespacedKey.getKey()));

                    }

                } catch (Throwable e) {

                    // Final ItemStack fetched after craft
                    ItemStack result = shapedRecipe.getResult();

                    if (ContainerType.isAContainerItemMaterial(result.getType())) {

                        for (String chestName : dataManager.getAdvancedChestNames()) {

                            // Configured ItemStack in chest configuration
                            ItemStack configuredItem = dataManager.getIcon(chestName);

                            if (configuredItem.isSimilar(result)) {

                                // Set recipe result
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

    /**
     * Handle shulker box dyeing
     *
     * @param event {@link CraftItemEvent} Event instance
     */
    public void handleShulkerDyeing(CraftItemEvent event) {

        // Get crafting inventory
        CraftingInventory inventory = event.getInventory();

        // Get crafting matrix
        ItemStack[] matrix = inventory.getMatrix();

        for (ItemStack craftedItem : matrix) {

            // Check if is dying item
            if (craftedItem != null && XMaterial.matchXMaterial(craftedItem).name().contains("DYE")) {

                // Get matrix again
                matrix = inventory.getMatrix();

                for (ItemStack upgradeItem : matrix) {

                    // If an advanced chest item was found cancel event
                    if (ChestsProvider.getAdvancedChestTypeByItem(upgradeItem) != null) {

                        event.setCancelled(true);
                        return;

                    }

                }

            }

        }

    }

}
