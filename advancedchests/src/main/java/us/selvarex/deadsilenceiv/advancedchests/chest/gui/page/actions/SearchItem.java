/*
 * Starts an item search in a chest through one of two input paths. When ProtocolLib is available
 * and sign search is enabled, the query is typed on a sign and passed to the chest browser.
 * Otherwise the chest's location is stored on the player's profile as a search intention and the
 * player is prompted in chat to type the query.
 */
package us.selvarex.deadsilenceiv.advancedchests.chest.gui.page.actions;

import org.bukkit.entity.Player;
import org.bukkit.event.inventory.ClickType;

import us.selvarex.deadsilenceiv.advancedchests.AdvancedChestsPlugin;
import us.selvarex.deadsilenceiv.advancedchests.Profile;
import us.selvarex.deadsilenceiv.advancedchests.chest.AdvancedChest;
import us.selvarex.deadsilenceiv.advancedchests.chest.BaseChest;
import us.selvarex.deadsilenceiv.advancedchests.managers.LanguagesManager;
import us.selvarex.deadsilenceiv.advancedchests.managers.ProfileManager;
import us.selvarex.deadsilenceiv.advancedchests.managers.yml.config.Configuration;
import us.selvarex.deadsilenceiv.advancedchests.services.chest.search.ChestBrowser;
import us.selvarex.deadsilenceiv.advancedchests.utils.Pair;
import us.selvarex.deadsilenceiv.advancedchests.utils.inventory.actions.SlotAction;
import us.selvarex.deadsilenceiv.advancedchests.utils.packets.protocol.sign.SignGUI;
import com.cryptomorin.xseries.XSound;

public class SearchItem extends SlotAction {
    private BaseChest<?, ?> chest;
    private AdvancedChestsPlugin plugin;
    private LanguagesManager languagesManager;
    private Configuration configuration;
    private ProfileManager profileManager;
    private ChestBrowser chestBrowser;

    public SearchItem(final AdvancedChest<?, ?> chest, final ClickType click, final int slot) {
        super(click, slot);
        this.chest = (BaseChest<?, ?>) chest;
        plugin = AdvancedChestsPlugin.getInstance();
        languagesManager = plugin.getLanguagesManager();
        configuration = plugin.getConfiguration();
        profileManager = plugin.getProfileManager();
        chestBrowser = plugin.getChestBrowser();
    }

    @Override
    public boolean execute(final Player player) {
        if (plugin.isProtocolLibAvailable() && configuration.getUseSearchSign()) {
            final Pair<String[], Integer> pair = languagesManager.getGuiSearchSignInput();
            final String[] lines = pair.getKey();
            final int inputLine = pair.getValue();
            // With an input line of -1 no sign opens and nothing else happens; the chat path is
            // not used in that case.
            if (inputLine != -1) {
                SignGUI.builder().handler(event -> {
                    final String input;
                    // An empty input line cancels the search: the player goes back to their last
                    // opened page, or page 0, with an anvil sound.
                    if ((input = event.getLines()[inputLine]).isEmpty()) {
                        chest.openPage(player, chest.lastOpenedPages.getOrDefault(player.getUniqueId(), 0));
                        XSound.BLOCK_ANVIL_LAND.play(player, configuration.getSoundsVolume(), configuration.getSoundsPitch());
                        return;
                    }
                    // Any non-empty text, including text made only of spaces, is passed unchanged
                    // to the chest browser after the chest view is closed.
                    player.closeInventory();
                    chestBrowser.search(player, chest, input);
                }).withLines(lines).uuid(player.getUniqueId()).plugin(plugin).build().open();
            }
        } else {
            final Profile profile = profileManager.get(player);
            // Records this chest's location as the player's search intention before the view
            // closes and the chat prompt is sent.
            profile.setSearchIntention(chest.getLocation());
            player.closeInventory();
            AdvancedChestsPlugin.sendMessage(player, languagesManager.getSearchTypeQuery(), true);
        }
        return true;
    }
}
