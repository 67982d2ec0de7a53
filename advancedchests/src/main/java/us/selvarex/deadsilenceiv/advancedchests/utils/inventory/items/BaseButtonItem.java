/*
 * The template item is never changed. Each render clones it, replaces placeholder tokens in the
 * clone's display name and lore, and keeps the result as the item to show.
 */
package us.selvarex.deadsilenceiv.advancedchests.utils.inventory.items;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

import us.selvarex.deadsilenceiv.advancedchests.utils.ItemPlaceHolder;

/**
 * A named item of a button, shown with its placeholders replaced in its name and lore
 */
public abstract class BaseButtonItem {

    private final String name;
    private final ItemStack item;
    /**
     * Applied in add order. A replacement that contains a later placeholder's token has that token
     * replaced too.
     */
    private final List<ItemPlaceHolder> placeholders = new ArrayList<>();
    /**
     * Starts as the template itself until the first render.
     */
    private ItemStack itemStack;

    protected BaseButtonItem(String name, ItemStack item) {
        this.name = name;
        this.item = item;
        this.itemStack = item;
    }

    public String getName() {
        return name;
    }

    public void addPlaceholder(ItemPlaceHolder placeHolder) {
        placeholders.add(placeHolder);
    }

    /**
     * @return The item as last rendered
     */
    public ItemStack getItemStack() {
        return itemStack;
    }

    /**
     * Renders the item again, with the current replacements of the placeholders
     */
    protected ItemStack render() {
        // The clone keeps the tokens in the template for later renders.
        ItemStack stack = item.clone();
        ItemMeta meta = stack.getItemMeta();
        // An item with no meta, such as air, is returned as an unchanged clone.
        if (meta != null) {
            if (meta.hasDisplayName()) meta.setDisplayName(replace(meta.getDisplayName()));
            if (meta.hasLore()) meta.setLore(meta.getLore().stream().map(this::replace).collect(Collectors.toList()));
            stack.setItemMeta(meta);
        }
        return itemStack = stack;
    }

    private String replace(String text) {
        for (ItemPlaceHolder placeholder : placeholders) {
            // Replaces every occurrence of the token: "Price {money}" with "{money}" mapped to
            // "10" becomes "Price 10".
            if (text.contains(placeholder.getPlaceholder())) text = text.replace(placeholder.getPlaceholder(), placeholder.getReplacement());
        }
        return text;
    }
}
