// Stand-in for the Bukkit API (no registry serves it): the members the project's code calls.
package org.bukkit.inventory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;

public interface RecipeChoice extends Predicate<ItemStack>, Cloneable {

    /** Matches items that are similar to one of its items. */
    class ExactChoice implements RecipeChoice {
        private final List<ItemStack> choices = new ArrayList<>();

        public ExactChoice(ItemStack... stacks) { for (ItemStack s : stacks) choices.add(s.clone()); }

        public boolean test(ItemStack t) { for (ItemStack s : choices) if (s.isSimilar(t)) return true; return false; }
    }

    /** Matches items of one of its materials. */
    class MaterialChoice implements RecipeChoice {
        private final List<org.bukkit.Material> choices;

        public MaterialChoice(org.bukkit.Material... choices) { this.choices = new ArrayList<>(Arrays.asList(choices)); }

        public boolean test(ItemStack t) { return t != null && choices.contains(t.getType()); }
    }
}
