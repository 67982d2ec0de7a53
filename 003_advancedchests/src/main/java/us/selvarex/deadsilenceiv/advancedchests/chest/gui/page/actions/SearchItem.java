/*
 * Handles a click on the search slot of a chest page. When ProtocolLib is present and sign search
 * is enabled, it opens a sign editor and passes the typed query to the chest browser. An empty
 * query reopens the player's last page with an anvil sound. Otherwise it falls back to chat: it
 * stores the chest location as the player's search intention on their profile, closes the
 * inventory and asks for the query as a chat message.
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
import us.selvarex.deadsilenceiv.advancedchests.utils.xseries.XSound;

public class SearchItem extends SlotAction {
    private BaseChest<?, ?> baseChest;
    private AdvancedChestsPlugin plugin;
    private LanguagesManager languagesManager;
    private Configuration configuration;
    private ProfileManager profileManager;
    private ChestBrowser chestBrowser;

    public SearchItem(AdvancedChest<?, ?> baseChest, ClickType clickType, int slot) {
        super(clickType, slot);
        this.baseChest = (BaseChest<?, ?>) baseChest;
        this.plugin = AdvancedChestsPlugin.getInstance();
        this.languagesManager = plugin.getLanguagesManager();
        this.configuration = plugin.getConfiguration();
        this.profileManager = plugin.getProfileManager();
        this.chestBrowser = plugin.getChestBrowser();
    }

    @Override
    public boolean execute(Player whoClicked) {
        // Both conditions must hold for the sign path, because the sign editor depends on
        // ProtocolLib being available.
        if (plugin.isProtocolLibAvailable() && configuration.getUseSearchSign()) {

            Pair<String[], Integer> signGui = languagesManager.getGuiSearchSignInput();
            String[] lines = signGui.getKey();
            int querryLine = signGui.getValue();


            // A value of -1 for the query line means no sign is opened. The click is still
            // consumed.
            if (querryLine != -1) {
                SignGUI.builder()
                        .handler(signEvent -> {
                            String input = signEvent.getLines()[querryLine];

                            // An empty query does not start a search. The player returns to the
                            // page recorded for them, or to index 0 if none is recorded.
                            if (input.isEmpty()) {
                                int previousPage = baseChest.lastOpenedPages.getOrDefault(whoClicked.getUniqueId(), 0);
                                baseChest.openPage(whoClicked, previousPage);
                                XSound.BLOCK_ANVIL_LAND.play(whoClicked, configuration.getSoundsVolume(), configuration.getSoundsPitch());
                                return;
                            }

                            // The inventory is closed before the browser runs the search with the
                            // raw sign text.
                            whoClicked.closeInventory();


                            chestBrowser.search(whoClicked, baseChest, input);
                        })
                        .withLines(lines)
                        .uuid(whoClicked.getUniqueId())
                        .plugin(plugin)
                        .build()
                        .open();
            }
        } else {
            // In the chat fallback, the profile keeps the chest location as the search target. The
            // query the player types afterwards can then be matched to this chest.
            Profile profile = profileManager.get(whoClicked);
            profile.setSearchIntention(baseChest.getLocation());
            whoClicked.closeInventory();
            AdvancedChestsPlugin.sendMessage(whoClicked, "&aPlease type the query of the items you're searching for!", true);
        }
        return true;
    }
}
