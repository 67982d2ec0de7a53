// Stand-in for the RoyaleEconomy plugin (no registry serves it): its shops are the sections of plugins/RoyaleEconomy/prices.yml.
package me.qKing12.RoyaleEconomy;

import me.qKing12.RoyaleEconomy.API.APIHandler;
import standin.StandInShopPlugin;

public class RoyaleEconomy extends StandInShopPlugin {
    public static APIHandler apiHandler;

    public void onEnable() {
        super.onEnable();
        apiHandler = new APIHandler(this);
    }
}
