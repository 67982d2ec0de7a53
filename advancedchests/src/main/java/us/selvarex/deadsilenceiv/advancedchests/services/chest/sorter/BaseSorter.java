/*
 * Base for sorters over items of type I: subclasses supply a comparator for each SortType, and
 * sort orders the non-null items with it, then pads the result back to the input size with nulls.
 */
package us.selvarex.deadsilenceiv.advancedchests.services.chest.sorter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import org.bukkit.Material;

public abstract class BaseSorter<I> implements SorterService {

    /**
     * Comparators by sort type, kept for subclasses to fill and reuse; this base class only
     * creates the empty map.
     */
    protected Map<SortType, Comparator<I>> cache = new EnumMap<>(SortType.class);
    /* Order of the materials when sorting */
    protected List<Material> materials = Arrays.asList(Material.values());

    protected abstract Comparator<I> getComparator(SortType sortType);

    /**
     * @return The items sorted, with the empty slots (nulls) at the end
     */
    protected List<I> sort(List<I> items, SortType sortType) {
        // Example: [B, null, A] becomes [A, B] after filtering and sorting, then one null is
        // appended so the result has size 3 like the input.
        List<I> sorted = items.stream().filter(Objects::nonNull).sorted(getComparator(sortType)).collect(Collectors.toCollection(ArrayList::new));
        while (sorted.size() < items.size()) sorted.add(null);
        return sorted;
    }
}
