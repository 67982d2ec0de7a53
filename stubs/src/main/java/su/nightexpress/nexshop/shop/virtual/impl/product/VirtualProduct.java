// Stand-in for ExcellentShop's API (no registry serves it): a product and its prices.
package su.nightexpress.nexshop.shop.virtual.impl.product;

public class VirtualProduct {
    private final Pricer pricer;

    public VirtualProduct(double sellPrice) { pricer = new Pricer(sellPrice); }

    public Pricer getPricer() { return pricer; }

    public static class Pricer {
        private final double sell;

        Pricer(double sell) { this.sell = sell; }

        public double getPriceSell() { return sell; }
    }
}
