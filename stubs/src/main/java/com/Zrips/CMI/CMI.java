// Stand-in for the CMI plugin (no registry serves it): its worth list (plugins/CMI/prices.yml) and its holograms.
package com.Zrips.CMI;

import com.Zrips.CMI.Modules.Holograms.CMIHologram;
import com.Zrips.CMI.Modules.Worth.WorthItem;
import java.util.LinkedHashMap;
import java.util.Map;
import org.bukkit.inventory.ItemStack;
import standin.StandInShopPlugin;

public class CMI extends StandInShopPlugin {
    private static CMI instance;
    private final WorthManager worthManager = new WorthManager();
    private final HologramManager hologramManager = new HologramManager();

    public void onEnable() { super.onEnable(); instance = this; }
    public void onDisable() { instance = null; }
    public static CMI getInstance() { return instance; }
    public WorthManager getWorthManager() { return worthManager; }
    public HologramManager getHologramManager() { return hologramManager; }

    public class WorthManager {
        public WorthItem getWorth(ItemStack item) {
            Double price = price(null, item);
            return price == null ? null : new WorthItem(price);
        }
    }

    /** The holograms shown, by name. */
    public static class HologramManager {
        public final Map<String, CMIHologram> holograms = new LinkedHashMap<>();

        public void addHologram(CMIHologram hologram) { holograms.put(hologram.getName(), hologram); }
        public void removeHolo(CMIHologram hologram) { holograms.remove(hologram.getName()); }
    }
}
