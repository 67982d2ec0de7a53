package us.selvarex.deadsilenceiv.skywarsperks.util;

import java.util.Map;
import java.util.concurrent.Callable;

import org.bukkit.plugin.java.JavaPlugin;

/**
 * The old bStats Metrics API, handed on to bStats 3 (org.bstats:bstats-bukkit).
 */
public class Metrics extends org.bstats.bukkit.Metrics {

    // bStats 3 needs the plugin's service id from bstats.org; the sources do not give it
    private static final int SERVICE_ID = 0;

    /**
     * bStats 3 takes the plugin and its service id together; the old constructor took the plugin
     * alone.
     */
    public Metrics(JavaPlugin plugin) {
        super(plugin, SERVICE_ID);
    }

    /**
     * Keeps the old nested chart name so existing callers still compile; the chart itself is
     * bStats 3's.
     */
    public static class AdvancedPie extends org.bstats.charts.AdvancedPie {

        public AdvancedPie(String chartId, Callable<Map<String, Integer>> callable) {
            super(chartId, callable);
        }
    }
}
