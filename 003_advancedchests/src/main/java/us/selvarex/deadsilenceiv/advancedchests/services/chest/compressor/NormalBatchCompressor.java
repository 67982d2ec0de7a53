/*
 * Compresses the items in the input slots of a chest's pages into recipe results, turning each
 * stack into as many results as its amount allows. process walks every page and input slot, finds
 * the first recipe with an ingredient matching the item, and delegates to tryToCompress. Leftover
 * ingredients are sent back into the chest through the chest type's dispenser service. The pass
 * stops entirely at the first slot that reports missing space.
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
import us.selvarex.deadsilenceiv.advancedchests.utils.xseries.XMaterial;

public class NormalBatchCompressor extends BaseBatchCompressor<ItemStack> {

    @Override
    public CompressionStatus process(AdvancedChest<?, ?> chest, Set<ChestPage<?>> containers) {
        for (ChestPage<?> container : containers) {
            int[] inputSlots = container.getInputSlots();
            for (int slot : inputSlots) {
                ItemStack item = container.getBukkitInventory().getItem(slot);

                if (item != null) {
                    // Check for compression
                    recipeLoop:
                    for (RecipeItem result : recipeMap.keySet()) {
                        // For one result, each accepted ingredient is tried in turn, and a null
                        // outcome (too few items) moves on to the next ingredient or recipe.
                        for (RecipeItem ingredient : recipeMap.get(result)) {
                            if (!ingredient.isSimilarMaterial(item)) continue;
                            Boolean success = tryToCompress(chest, container, inputSlots, slot, item, ingredient, result);
                            if (success == null) {
                                continue;
                            }
                            // A false outcome aborts the whole pass, so any remaining slots and
                            // pages are left uncompressed.
                            if (!success) {
                                return CompressionStatus.NOT_ENOUGH_SPACE;
                            }
                            // After one successful compression, no further recipes are checked for
                            // this slot.
                            break recipeLoop;
                        }
                    }
                }
            }
        }
        // Also returned when nothing matched or nothing was compressed, since only a false outcome
        // changes the status.
        return CompressionStatus.COMPRESSED;
    }

    @Override
    protected Boolean tryToCompress(AdvancedChest<?, ?> chest, ChestPage<?> container, int[] slots, int actualSlot,
                                    ItemStack item, RecipeItem ingredient, RecipeItem result) {
        Inventory inv = container.getBukkitInventory();
        if (item.getAmount() >= ingredient.getAmount()) {
            boolean legacy = AdvancedChestsPlugin.getInstance().isLegacyVersion();
            // Example: 20 items with a 9-item ingredient give compressed = 2 and extra = 20 - 18 =
            // 2, and 64 items give 7 compressed with 1 extra.
            int compressed = (int) Math.floor((double) item.getAmount() / ingredient.getAmount());
            int extra = item.getAmount() - compressed * ingredient.getAmount();

            XMaterial resultMat = result.getXMaterial();
            // The result stack is built fresh from the recipe's material, so the source item's
            // other properties are not carried over.
            ItemStack compressedStack = new ItemStack(resultMat.parseMaterial());
            compressedStack.setAmount(compressed);
            // On legacy servers, the material's data value is stored as durability to select the
            // right variant.
            if (legacy)
                compressedStack.setDurability((short) resultMat.getData());

            if (extra > 0) {
                XMaterial extraMat = ingredient.getXMaterial();
                ItemStack extraItem = new ItemStack(extraMat.parseMaterial());
                extraItem.setAmount(extra);
                if (legacy)
                    extraItem.setDurability((short) extraMat.getData());
                DispenserService service = chest.getChestType().getDispenserService();
                // The slot is overwritten only after room for the leftovers is confirmed, so a
                // failed check leaves the original stack untouched.
                if (service.hasSpaceForItem(chest, extraItem)) {
                    inv.setItem(actualSlot, compressedStack);
                    service.dispenseItemToChest(chest, extraItem);
                } else {
                    // Missing space is only reported for the first input slot.
                    return slots[0] != actualSlot;
                }
            } else {
                inv.setItem(actualSlot, compressedStack);
            }
            return true;
        }
        // The item holds fewer than one batch, for example 5 items against a 9-item ingredient.
        return null;
    }
}
