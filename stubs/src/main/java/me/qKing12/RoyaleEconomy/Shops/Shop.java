// Stand-in for RoyaleEconomy's API (no registry serves it): a shop, by name.
package me.qKing12.RoyaleEconomy.Shops;

public class Shop {
    private final String name;

    public Shop(String name) { this.name = name; }

    public String getName() { return name; }
}
