/*
 * Sends a player the chat result of searching an advanced chest. The chest type's search service
 * returns the zero-based page numbers whose items match the query, and each page becomes a
 * clickable line that runs the open-search command with the chest's block coordinates and that
 * page. With no matches, a no-results message quoting the query is sent instead. A sound plays in
 * both cases, at the configured volume and pitch.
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
import us.selvarex.deadsilenceiv.advancedchests.utils.xseries.XSound;

public class ChestBrowser {

    private final LanguagesManager languagesManager;
    private final Configuration configuration;

    public ChestBrowser() {
        final AdvancedChestsPlugin plugin = AdvancedChestsPlugin.getInstance();
        this.languagesManager = plugin.getLanguagesManager();
        this.configuration = plugin.getConfiguration();
    }

    public void search(final Player player, final AdvancedChest<?, ?> chest, final String query) {
        final Set<Integer> result = chest.getChestType().getSearchService().search(chest, query);
        if (!result.isEmpty()) {
            final Location location = chest.getLocation();
            // The cast truncates toward zero, so -3.7 becomes -3 rather than -4, and these
            // truncated values are what go into the command text.
            final int x = (int) location.getX(),
                    y = (int) location.getY(),
                    z = (int) location.getZ();

            AdvancedChestsPlugin.sendMessage(player, languagesManager.getSearchFoundResultsHeader(), false);

            // The hover text is built once and attached to every page line.
            final TextComponent hover = new TextComponent(TextComponent.fromLegacyText(
                    ChatColor.translateAlternateColorCodes('&', languagesManager.getSearchFoundResultsResultHover())));
            for (Integer page : result) {
                String pageFormat = languagesManager.getSearchFoundResultsResultMessage();
                if (pageFormat.contains("%page%")) {
                    // Pages are shown one-based, so index 0 appears as 1, while the click command
                    // keeps the zero-based index.
                    pageFormat = pageFormat.replaceAll("%page%", page + 1 + "");
                }

                final TextComponent component = new TextComponent(TextComponent.fromLegacyText(
                        ChatColor.translateAlternateColorCodes('&', pageFormat)));
                component.setClickEvent(new ClickEvent(ClickEvent.Action.RUN_COMMAND,"/advancedchests opensearch " + x + " " + y + " " + z + " " + page));
                component.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT, new ComponentBuilder(hover).create()));

                player.spigot().sendMessage(component);
            }
        } else {
            String noResultMessage = languagesManager.getSearchNoResults();
            if (noResultMessage.contains("%query%")) {
                // literal replacement so '$' or '\' in the query are not read as group references
                noResultMessage = noResultMessage.replace("%query%", query);
            }

            AdvancedChestsPlugin.sendMessage(player, noResultMessage, true);
        }

        XSound.BLOCK_LAVA_POP.play(player, this.configuration.getSoundsVolume(), this.configuration.getSoundsPitch());
    }
}
