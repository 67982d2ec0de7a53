/*
 * Handles a click on the go-to-page slot. It opens a sign editor whose lines come from the
 * language settings, reads a page number from one line, and opens that page of the chest. When the
 * input is not a number in range, it reopens the page the player last had open and plays an anvil
 * sound. The sign's result is handled later in a callback, so execute only sets up the sign and
 * returns true.
 */
package us.selvarex.deadsilenceiv.advancedchests.chest.gui.page.actions;

import org.bukkit.entity.Player;
import org.bukkit.event.inventory.ClickType;

import us.selvarex.deadsilenceiv.advancedchests.AdvancedChestsPlugin;
import us.selvarex.deadsilenceiv.advancedchests.chest.AdvancedChest;
import us.selvarex.deadsilenceiv.advancedchests.chest.BaseChest;
import us.selvarex.deadsilenceiv.advancedchests.managers.LanguagesManager;
import us.selvarex.deadsilenceiv.advancedchests.managers.yml.config.Configuration;
import us.selvarex.deadsilenceiv.advancedchests.utils.Pair;
import us.selvarex.deadsilenceiv.advancedchests.utils.inventory.actions.SlotAction;
import us.selvarex.deadsilenceiv.advancedchests.utils.packets.protocol.sign.SignGUI;
import us.selvarex.deadsilenceiv.advancedchests.utils.xseries.XSound;

public class GoToPage extends SlotAction {
    private BaseChest<?, ?> baseChest;
    private AdvancedChestsPlugin plugin;
    private LanguagesManager languagesManager;
    private Configuration configuration;

    public GoToPage(AdvancedChest<?, ?> baseChest, ClickType clickType, int slot) {
        super(clickType, slot);
        this.baseChest = (BaseChest<?, ?>) baseChest;
        this.plugin = AdvancedChestsPlugin.getInstance();
        this.languagesManager = plugin.getLanguagesManager();
        this.configuration = plugin.getConfiguration();
    }

    @Override
    public boolean execute(Player whoClicked) {
        Pair<String[], Integer> signGui = languagesManager.getGuiGoToPage();
        String[] lines = signGui.getKey();
        int editLine = signGui.getValue();

        // A value of -1 for the editable line means no sign is opened. The click is still consumed
        // by returning true.
        if (editLine != -1) {
            SignGUI.builder()
                    .handler(signEvent -> {
                        String input = signEvent.getLines()[editLine];

                        try {
                            // The player types a 1-based page number and openPage takes a 0-based
                            // index. With 5 pages, typing "3" opens index 2, while "0", "6" or
                            // "abc" fall through to the fallback below.
                            int page = Integer.parseInt(input);
                            int maxPages = baseChest.getPages().size();

                            if (0 < page && page <= maxPages) {
                                baseChest.openPage(whoClicked, page - 1);
                                return;
                            }
                        } catch (NumberFormatException ignored) {
                        }
                        // The fallback reopens the page recorded for this player, or the first
                        // page (index 0) if none is recorded.
                        int previousPage = baseChest.lastOpenedPages.getOrDefault(whoClicked.getUniqueId(), 0);
                        baseChest.openPage(whoClicked, previousPage);
                        XSound.BLOCK_ANVIL_LAND.play(whoClicked, configuration.getSoundsVolume(), configuration.getSoundsPitch());
                    })
                    .withLines(lines)
                    .uuid(whoClicked.getUniqueId())
                    .plugin(plugin)
                    .build()
                    .open();
        }

        return true;
    }
}
