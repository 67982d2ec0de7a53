// Stand-in for UltraEconomy's API (no registry serves it): a currency, by name.
package me.TechsCode.UltraEconomy.objects;

public class Currency {
    private final String name;

    public Currency(String name) { this.name = name; }

    public String getName() { return name; }
}
