/*
 * Asks the Spigot legacy update service for the latest version string of a resource and compares
 * it with the running plugin's version; any network failure counts as no update.
 */
package us.selvarex.deadsilenceiv.skywarsperks.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;

import org.bukkit.plugin.java.JavaPlugin;

public class UpdateChecker {

    private JavaPlugin plugin;
    private int resourceId;

    public UpdateChecker(JavaPlugin plugin, int resourceId) {
        this.plugin = plugin;
        this.resourceId = resourceId;
    }

    public boolean checkForUpdates() {
        try {
            URLConnection con = new URL("https://api.spigotmc.org/legacy/update.php?resource=" + resourceId).openConnection();
            // The five-second connect and read limits keep a slow service from holding the caller;
            // a timeout is an IOException and yields false.
            con.setConnectTimeout(5000);
            con.setReadTimeout(5000);
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(con.getInputStream()))) {
                String version = reader.readLine();
                // This is a plain string comparison after trimming, so any text that differs from
                // the plugin.yml version counts as an update. A reply with no line at all gives
                // false.
                return version != null && !version.trim().equals(plugin.getDescription().getVersion());
            }
        } catch (IOException e) {
            // No answer from the update service: the plugin starts as usual
            return false;
        }
    }

    public String getResourceURL() {
        return "https://www.spigotmc.org/resources/" + resourceId;
    }
}
