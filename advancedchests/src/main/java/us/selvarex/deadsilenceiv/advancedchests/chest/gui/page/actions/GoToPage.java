/*
 * Asks the player for a page number on a sign and opens that page of the chest. If the answer
 * can't be used, it falls back to the last page they had open. The sign lines and the index of the
 * line to read come from the language settings.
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
import com.cryptomorin.xseries.XSound;

public class GoToPage extends SlotAction {
    private BaseChest<?, ?> chest;
    private AdvancedChestsPlugin plugin;
    private LanguagesManager languagesManager;
    private Configuration configuration;

    public GoToPage(final AdvancedChest<?, ?> chest, final ClickType click, final int slot) {
        super(click, slot);
        this.chest = (BaseChest<?, ?>) chest;
        plugin = AdvancedChestsPlugin.getInstance();
        languagesManager = plugin.getLanguagesManager();
        configuration = plugin.getConfiguration();
    }

    @Override
    public boolean execute(final Player player) {
        final Pair<String[], Integer> pair = languagesManager.getGuiGoToPage();
        final String[] lines = pair.getKey();
        final int inputLine = pair.getValue();
        // An input line of -1 means no sign is shown at all, yet the click is still reported as
        // handled.
        if (inputLine != -1) {
            SignGUI.builder().handler(event -> {
                final String input = event.getLines()[inputLine];
                try {
                    // The typed number is 1-based while pages are 0-based. With 5 pages, typing 3
                    // opens index 2, while 0, 6 or text such as "abc" falls through to the
                    // fallback below.
                    int number = Integer.parseInt(input);
                    int amountOfPages = chest.getPages().size();
                    if (number > 0 && number <= amountOfPages) {
                        chest.openPage(player, number - 1);
                        return;
                    }
                } catch (NumberFormatException ignored) {
                }
                // Reached on any invalid input. It reopens the player's last opened page, or page
                // 0 if none is recorded, and plays an anvil sound as feedback.
                chest.openPage(player, chest.lastOpenedPages.getOrDefault(player.getUniqueId(), 0));
                XSound.BLOCK_ANVIL_LAND.play(player, configuration.getSoundsVolume(), configuration.getSoundsPitch());
            }).withLines(lines).uuid(player.getUniqueId()).plugin(plugin).build().open();
        }
        return true;
    }
}
