package us.selvarex.deadsilenceiv.advancedchests.utils;

/**
 * A text placeholder of a button item, replaced each time the item is refreshed
 */
public abstract class ItemPlaceHolder {

    private final String placeholder;

    public ItemPlaceHolder(String placeholder) {
        this.placeholder = placeholder;
    }

    public String getPlaceholder() {
        return placeholder;
    }

    /**
     * Called on every refresh, so the replacement can change between refreshes.
     */
    public abstract String getReplacement();
}
