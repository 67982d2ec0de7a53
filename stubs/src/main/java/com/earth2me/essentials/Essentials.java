// Stand-in for the EssentialsX plugin (no registry serves it): its worth list, read from plugins/Essentials/prices.yml.
package com.earth2me.essentials;

import standin.StandInShopPlugin;

public class Essentials extends StandInShopPlugin {
    private final Worth worth = new Worth();

    public Worth getWorth() { return worth; }
}
