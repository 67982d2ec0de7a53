// Stand-in for the MVdWPlaceholderAPI plugin (no registry serves it): placeholders registered by name replace their {name} in a text.
package be.maximvdw.placeholderapi;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import org.bukkit.OfflinePlayer;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.java.JavaPlugin;

public class PlaceholderAPI extends JavaPlugin {
    private static final Map<String, PlaceholderReplacer> replacers = new ConcurrentHashMap<>();

    public static boolean registerPlaceholder(Plugin plugin, String placeholder, PlaceholderReplacer replacer) {
        replacers.put(placeholder.toLowerCase(), replacer);
        return true;
    }

    public static String replacePlaceholders(OfflinePlayer player, String text) {
        for (Map.Entry<String, PlaceholderReplacer> e : replacers.entrySet()) {
            String token = "{" + e.getKey() + "}";
            if (text.contains(token)) text = text.replace(token, String.valueOf(e.getValue().onPlaceholderReplace(new PlaceholderReplaceEvent(player))));
        }
        return text;
    }
}
