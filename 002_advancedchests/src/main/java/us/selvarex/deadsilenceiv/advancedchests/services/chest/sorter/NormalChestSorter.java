package us.selvarex.deadsilenceiv.advancedchests.services.chest.sorter;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;

import org.bukkit.inventory.ItemStack;

import us.selvarex.deadsilenceiv.advancedchests.chest.AdvancedChest;
import us.selvarex.deadsilenceiv.advancedchests.chest.BaseChest;
import us.selvarex.deadsilenceiv.advancedchests.chest.NormalChest;
import us.selvarex.deadsilenceiv.advancedchests.services.chest.SortStatus;

public class NormalChestSorter extends BaseSorter<ItemStack> {

    @Override
    public SortStatus sort(AdvancedChest<?, ?> chest, SortType type) {
        // Parse the chest to get all content
        NormalChest normalChest = (NormalChest) chest;
        List<ItemStack> allContent = normalChest.getAllContent();
        SortStatus status = SortStatus.ANYTHING_TO_SORT;

        if (!allContent.stream().allMatch(Objects::isNull)) {
            List<ItemStack> oldContent = new ArrayList<>(allContent);

            mergeStacks(allContent);

            // Resort the array
            allContent = sort(allContent, type);

            // Check if there has been a sort.
            if (allContent.equals(oldContent)) {
                status = SortStatus.ALREADY_SORTED;
            } else {
                status = SortStatus.EXECUTED;
                ((BaseChest) chest).resetFullChecker();
            }
        }

        // Set content + last checked positions
        normalChest.setContent(allContent);
        normalChest.resetLastCheckedPages();

        return status;
    }

    /**
     * Merge itemstacks with same types :
     * <p>
     * Example with max stack size of 256 :
     * <p>
     * Before :
     * <p>
     * [Dirt 200, NULL, Dirt 25, NULL, NULL, Dirt 31]
     * <p>
     * After :
     * <p>
     * [Dirt 256, NULL, NULL, NULL, NULL, NULL]
     * <p>
     *
     * @param content the list of stacks, merged in place
     */
    private static void mergeStacks(List<ItemStack> content) {

        // Filter every content :
        for (int i = 0; i <= content.size() - 1; i++) {

            // Checking if we are not checking a null material, beside.. checking if the stack size is already to max.
            ItemStack item = content.get(i);
            if (item == null || item.getAmount() >= item.getMaxStackSize()) {
                continue;
            }
            int maxSize = item.getMaxStackSize();
            int sizeLeft = maxSize - item.getAmount();
            // For every item of this material, merge to the item from the first loop
            for (int z = i + 1; z <= content.size() - 1 && item.getAmount() != maxSize; z++) {

                // Checking if present and not max size
                ItemStack changing = content.get(z);
                if (changing == null || changing.getAmount() >= maxSize || !changing.isSimilar(item)) {
                    continue;
                }

                // If after getting this stack we have a stack size > the max stack size, we will set the second stack size to the left value :
                int s = changing.getAmount();
                if (s > sizeLeft) {
                    item.setAmount(maxSize);
                    changing.setAmount(s - sizeLeft);
                } else {
                    item.setAmount(item.getAmount() + s);
                    content.set(z, null);

                    // Subtract the latest size from the maxStackSize, to know how much we could add later
                    sizeLeft = maxSize - item.getAmount();
                }
            }
        }
    }

    @Override
    protected Comparator<ItemStack> getComparator(SortType sortType) {
        if (cache.containsKey(sortType))
            return cache.get(sortType);
        Comparator<ItemStack> comparator = Comparator.comparing(item -> materials.indexOf(item.getType()));
        switch (sortType) {
            case BYDAMAGE:
                comparator = comparator.thenComparing(ItemStack::getDurability).reversed();
                break;
            case BYAMOUNT:
                comparator = comparator.thenComparing(ItemStack::getAmount).reversed();
                break;
            case BYALL:
                comparator = comparator.thenComparing(ItemStack::getDurability).reversed()
                        .thenComparing(ItemStack::getAmount).reversed();
                break;
        }
        cache.put(sortType, comparator);
        return comparator;
    }
}
