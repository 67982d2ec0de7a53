/*
 * Compresses stacks in a chest's input slots by recipe. process walks each page's input slots and
 * matches every non-empty stack against the recipes from the base class. For each match it asks
 * tryToCompress to replace the stack with its compressed result. Leftover inputs that don't fill a
 * whole recipe go back into the chest through the chest type's dispenser service, so a lack of
 * room there can stop the whole batch.
 */
package us.selvarex.deadsilenceiv.advancedchests.services.chest.compressor;

import java.util.Set;

import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

import us.selvarex.deadsilenceiv.advancedchests.AdvancedChestsPlugin;
import us.selvarex.deadsilenceiv.advancedchests.chest.AdvancedChest;
import us.selvarex.deadsilenceiv.advancedchests.chest.gui.page.ChestPage;
import us.selvarex.deadsilenceiv.advancedchests.managers.yml.config.RecipeItem;
import us.selvarex.deadsilenceiv.advancedchests.services.chest.CompressionStatus;
import us.selvarex.deadsilenceiv.advancedchests.services.chest.dispenser.DispenserService;
import com.cryptomorin.xseries.XMaterial;

public class NormalBatchCompressor extends BaseBatchCompressor<ItemStack> {

    @SuppressWarnings("unchecked")
    @Override
    public CompressionStatus process(AdvancedChest<?, ?> chest, Set<ChestPage<?>> pages) {
        // The raw page type is what the unchecked suppression covers. A false attempt returns
        // NOT_ENOUGH_SPACE at once and leaves later slots and pages untouched. Otherwise the
        // result is COMPRESSED, even when nothing matched.
        for (ChestPage page : pages) {
            ChestPage<?> currentPage = page;
            int inputs[] = currentPage.getInputSlots();
            for(int slot : inputs) {
                ItemStack item = currentPage.getBukkitInventory().getItem(slot);

                if (item == null) {
                    continue;
                }

                // The label lets a true attempt end the search over all recipes for this slot.
                // Each stack is therefore compressed at most once per call, while null moves on to
                // the next candidate recipe.
                loop:
                for (RecipeItem result : recipeMap.keySet()) {
                    for (RecipeItem recipeItem : recipeMap.get(result)) {
                        if (!recipeItem.isSimilarMaterial(item)) {
                            continue;
                        }

                        Boolean compressed = tryToCompress(chest, currentPage, inputs, slot, item, recipeItem, result);

                        if (compressed == null) {
                            continue;
                        }

                        if (!compressed) {
                            return CompressionStatus.NOT_ENOUGH_SPACE;
                        }

                        break loop;
                    }
                }
            }
        }
        return CompressionStatus.COMPRESSED;
    }

    @Override
    protected Boolean tryToCompress(AdvancedChest<?, ?> chest, ChestPage<?> page, int[] slots, int slot, ItemStack item, RecipeItem recipeItem, RecipeItem result) {
        Inventory inventory = page.getBukkitInventory();

        // For example, 20 items against a 9-item recipe give floor(20/9) = 2 results and 20 - 18 =
        // 2 excess. With fewer than 9 items the method returns null so that the caller tries other
        // recipes.
        if (item.getAmount() >= recipeItem.getAmount()) {
            boolean isLegacy = AdvancedChestsPlugin.getInstance().isLegacyVersion();
            int amountOfCompression = (int) Math.floor((double)item.getAmount() / recipeItem.getAmount());
            int amountOfExcess = item.getAmount() - (amountOfCompression * recipeItem.getAmount());

            XMaterial resultMaterial = result.getXMaterial();
            ItemStack compression = new ItemStack(resultMaterial.parseMaterial());
            compression.setAmount(amountOfCompression);

            // On legacy servers the variant is carried in the durability data value, so both the
            // result and the excess stacks copy it from their XMaterial.
            if (isLegacy) {
                compression.setDurability((short) resultMaterial.getData());
            }

            if (amountOfExcess > 0) {
                XMaterial recipeItemMaterial = recipeItem.getXMaterial();

                ItemStack excess = new ItemStack(recipeItemMaterial.parseMaterial());
                excess.setAmount(amountOfExcess);

                if (isLegacy) {
                    excess.setDurability((short) recipeItemMaterial.getData());
                }

                DispenserService dispenser = chest.getChestType().getDispenserService();

                if (!dispenser.hasSpaceForItem(chest, excess)) {
                    // When the excess has nowhere to go, the slot is left unchanged. Only the
                    // first input slot reports false, which aborts the batch; any other slot
                    // reports true, so process simply moves to the next slot.
                    return slots[0] != slot;
                }

                inventory.setItem(slot, compression);
                dispenser.dispenseItemToChest(chest, excess);
            } else {
                inventory.setItem(slot, compression);
            }

            return true;
        }
        return null;
    }
}
