/*
 * Reports the results of an item search in a chest to a player. The chest type's search service
 * returns the matching page ids, and each one becomes a clickable chat line that runs the
 * opensearch command with the chest's coordinates and that page id. With no matches, a single
 * no-results message is sent with the query filled in. Either way a lava pop sound plays at the
 * configured volume and pitch.
 */
package us.selvarex.deadsilenceiv.advancedchests.services.chest.search;

import java.util.Set;

import net.md_5.bungee.api.chat.ClickEvent;
import net.md_5.bungee.api.chat.ComponentBuilder;
import net.md_5.bungee.api.chat.HoverEvent;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.entity.Player;

import us.selvarex.deadsilenceiv.advancedchests.AdvancedChestsPlugin;
import us.selvarex.deadsilenceiv.advancedchests.chest.AdvancedChest;
import us.selvarex.deadsilenceiv.advancedchests.managers.LanguagesManager;
import us.selvarex.deadsilenceiv.advancedchests.managers.yml.config.Configuration;
import com.cryptomorin.xseries.XSound;

public class ChestBrowser {

    private final LanguagesManager languagesManager;
    private final Configuration configuration;

    /**
     * Both managers are read from the plugin instance, so that instance must be set before any
     * browser is built.
     */
    public ChestBrowser() {
        AdvancedChestsPlugin plugin = AdvancedChestsPlugin.getInstance();
        this.languagesManager = plugin.getLanguagesManager();
        this.configuration = plugin.getConfiguration();
    }

    public void search(Player player, AdvancedChest<?, ?> chest, String query) {
        Set<Integer> pageIds = chest.getChestType().getSearchService().searchPageIds(chest, query);
        if (!pageIds.isEmpty()) {
            Location chestLocation = chest.getLocation();
            // The casts drop any fraction, so the command always carries whole coordinates.
            int x = (int) chestLocation.getX(), y = (int) chestLocation.getY(), z = (int) chestLocation.getZ();
            String headerMessage = languagesManager.getSearchFoundResultsHeader();
            AdvancedChestsPlugin.sendMessage(player, headerMessage, false);

            String resultHoverMessage = languagesManager.getSearchFoundResultsResultHover();
            // The hover text is built once and reused on every result line.
            TextComponent resultHover = new TextComponent(TextComponent.fromLegacyText(ChatColor.translateAlternateColorCodes('&', resultHoverMessage)));

            for (Integer pageId : pageIds) {
                String resultMessage = languagesManager.getSearchFoundResultsResultMessage();
                if (resultMessage.contains("%page%")) {
                    // The shown page number is one-based while the command keeps the zero-based
                    // id, so id 0 shows as 1 but runs opensearch with 0.
                    resultMessage = resultMessage.replaceAll("%page%", (pageId + 1) + "");
                }
                TextComponent textComponent = new TextComponent(TextComponent.fromLegacyText(ChatColor.translateAlternateColorCodes('&', resultMessage)));
                textComponent.setClickEvent(new ClickEvent(ClickEvent.Action.RUN_COMMAND, "/advancedchests opensearch " + x + " " + y + " " + z + " " + pageId));
                textComponent.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT, new ComponentBuilder(resultHover).create()));
                player.spigot().sendMessage(textComponent);
            }
        } else {
            String noResultsMessage = languagesManager.getSearchNoResults();
            if (noResultsMessage.contains("%query%")) {
                noResultsMessage = noResultsMessage.replace("%query%", query);
            }
            AdvancedChestsPlugin.sendMessage(player, noResultsMessage, true);
        }
        XSound.BLOCK_LAVA_POP.play(player, this.configuration.getSoundsVolume(), this.configuration.getSoundsPitch());
    }

}
