/*
 * Sorts a normal chest's content across all pages. Similar partial stacks are merged first, then
 * the list is ordered by a cached comparator for the chosen sort type, and the result is written
 * back to the chest. The returned status says whether the chest was empty, already in order, or
 * changed.
 */
package us.selvarex.deadsilenceiv.advancedchests.services.chest.sorter;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;

import org.bukkit.inventory.ItemStack;

import us.selvarex.deadsilenceiv.advancedchests.chest.AdvancedChest;
import us.selvarex.deadsilenceiv.advancedchests.chest.NormalChest;
import us.selvarex.deadsilenceiv.advancedchests.services.chest.SortStatus;

public class NormalChestSorter extends BaseSorter<ItemStack> {


    @Override
    public SortStatus sort(AdvancedChest<?, ?> advancedChest, SortType type) {
        SortStatus response;
        List<ItemStack> content;

        NormalChest normalChest = (NormalChest) advancedChest;
        content = normalChest.getAllContent();
        // An empty list also passes allMatch; the content is still written back before nothing to
        // sort is reported.
        if (content.stream().allMatch(Objects::isNull)) {
            normalChest.setContent(content);
            return SortStatus.ANYTHING_TO_SORT;
        }

        // The copy holds the same ItemStack objects, so amount changes made by mergeStacks show in
        // it too; the comparison only sees slots that were nulled or moved.
        List<ItemStack> previousSnapshot = new ArrayList<>(content);

        mergeStacks(content);
        content = sort(content, type);

        if (content.equals(previousSnapshot)) {
            response = SortStatus.ALREADY_SORTED;
        } else {
            response = SortStatus.EXECUTED;
        }

        normalChest.setContent(content);


        return response;
    }

    private static void mergeStacks(List<ItemStack> content) {
        for (int i = 0; i <= content.size() - 1; i++) {
            ItemStack itemStack1 = content.get(i);
            if (itemStack1 == null
                    || itemStack1.getAmount() >= itemStack1.getMaxStackSize())
                continue;

            int maxStackSize = itemStack1.getMaxStackSize();
            int spaceLeft = maxStackSize - itemStack1.getAmount();

            for (int i2 = i + 1; i2 <= content.size() - 1; i2++) {
                ItemStack itemStack2 = content.get(i2);
                // After an overflow merge the first stack is full and spaceLeft is not recomputed,
                // so this check ends the scan.
                if (itemStack1.getAmount() == maxStackSize) break;

                if (itemStack2 == null
                        || itemStack2.getAmount() >= maxStackSize
                        || !itemStack2.isSimilar(itemStack1))
                    continue;
                // if stack2 amount is higher than spaceLeft for filling itemStack1 to max
                // we set itemStack1 amount to full stack and reduce itemStack2 amount
                // by the space left
                int amount2 = itemStack2.getAmount();
                // With a max of 64, if slot A holds 40 (spaceLeft 24) and slot B holds 30, A
                // becomes 64 and B becomes 6; had B held 10, A would become 50, B would be
                // cleared, and spaceLeft would drop to 14.
                if (amount2 > spaceLeft) {
                    itemStack1.setAmount(maxStackSize);
                    itemStack2.setAmount(amount2 - spaceLeft);
                } else {
                    // otherwise we add the amount of itemStack2 and set itemStack2 to null
                    // because it will be empty and we need to update the space left
                    itemStack1.setAmount(itemStack1.getAmount() + amount2);
                    content.set(i2, null);
                    spaceLeft = maxStackSize - itemStack1.getAmount();
                }
            }
        }
    }

    @Override
    protected Comparator<ItemStack> getComparator(SortType sortType) {
        if (cache.containsKey(sortType)) return cache.get(sortType);
        // The primary key is the item type's position in materials, and a type absent from that
        // list gets -1. Each reversed() flips the whole chain built so far.
        Comparator<ItemStack> comparator = Comparator
                .comparing(itemStack -> materials.indexOf(itemStack.getType()));
        switch (sortType) {
            case BYDAMAGE:
                // Both material position and durability end up descending.
                comparator = comparator
                        .thenComparing(ItemStack::getDurability)
                        .reversed();
                break;
            case BYAMOUNT:
                comparator = comparator
                        .thenComparing(ItemStack::getAmount)
                        .reversed();
                break;
            case BYALL:
                // The net order is material and durability ascending with amount descending,
                // because the second reversed() undoes the first for the earlier keys.
                comparator = comparator
                        .thenComparing(ItemStack::getDurability)
                        .reversed()
                        .thenComparing(ItemStack::getAmount)
                        .reversed();
                break;
            case BYMATERIAL:
            default:
                break;
        }
        cache.put(sortType, comparator);
        return comparator;
    }

}
