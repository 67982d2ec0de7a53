/*
 * Runs a two-page perk menu: right-clicking while holding the configured, specially named item
 * opens page one. Clicks inside any inventory whose title matches the configured GUI name are
 * matched by item type, display name and slot to a page turn, an ability on/off toggle or a level
 * purchase. The interact handler creates each player's page map in plugin.PlayersGUI under the
 * keys "GUI1" and "GUI2", and the click handler's page buttons read that same map, so a player
 * must open the menu through the interact handler first. Toggles and purchases both go through a
 * PlayerData built for the clicking player, and the fields p, data and playerdata are overwritten
 * by every event, so they hold only the latest event's values.
 */
package us.selvarex.deadsilenceiv.Listeners;

import java.util.HashMap;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.Material;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

import us.selvarex.deadsilenceiv.Data.PlayerData;
import us.selvarex.deadsilenceiv.GUI.GUI;
import us.selvarex.deadsilenceiv.GUI.GUI2;
import us.selvarex.deadsilenceiv.GUI.PerkGUI;
import us.selvarex.deadsilenceiv.SkywarsPerks;

/**
 * Keeps no per-player state itself; the per-player page objects live in the plugin's PlayersGUI
 * map, keyed by the Player object.
 */
public class GUIListener implements Listener {

    /**
     * Gives the constructor its configuration and both handlers the PlayersGUI map.
     */
    private final SkywarsPerks plugin; // Pointer to our main class
    /**
     * Player of the event being handled; each handler reassigns it before any use, so it never
     * carries meaning from one event to the next.
     */
    Player p;
    /**
     * Configuration captured once in the constructor; the handlers read the ItemGUI, ItemName and
     * GUIName settings from it.
     */
    FileConfiguration conf;
    /**
     * PlayerData for the current player, replaced by new PlayerData(p, plugin) at several points
     * in each handler rather than kept between events.
     */
    PlayerData data;
    /**
     * Filled from data.getdata(p) just before a page is opened, mapping String keys to Double
     * values.
     */
    HashMap<String, Double> playerdata;

    /**
     * Stores the plugin instance and caches its configuration in conf, so both handlers read
     * settings through the same object.
     */
    public GUIListener(SkywarsPerks main) {
        plugin = main; // Set our instance of main
        conf = plugin.getConfig();
    }





    /**
     * Opens the perk menu on a right-click with the configured item; left clicks and other actions
     * fall through, and this handler never cancels the event.
     */
    @EventHandler
    public void oninteract(PlayerInteractEvent e) {
        p = e.getPlayer();
        // Right clicks in the air and on a block both count, so the menu opens whether or not the
        // player is aiming at a block.
        if (e.getAction() == Action.RIGHT_CLICK_AIR || e.getAction() == Action.RIGHT_CLICK_BLOCK) {
            // The item type comes from the ItemGUI setting, upper-cased so a value such as diamond
            // resolves to Material.DIAMOND; Material.valueOf throws IllegalArgumentException when
            // the result names no constant. hasItemMeta is tested before the display name is read
            // on the next line.
            if (p.getItemInHand().getType() == Material.valueOf(conf.getString("ItemGUI").toUpperCase()) && p.getItemInHand().hasItemMeta()) {
                // ItemName goes through translateAlternateColorCodes, which turns & codes into
                // section-sign codes (&6Perks becomes §6Perks), so it can equal the stored display
                // name exactly; an item of the right type with another name opens nothing.
                if (p.getItemInHand().getItemMeta().getDisplayName().equals(ChatColor.translateAlternateColorCodes('&', conf.getString("ItemName")))) {
                    // A new PlayerData is built for this player and passed to the page so it
                    // renders from that player's stored data.
                    data = new PlayerData(p, plugin);
                    playerdata = data.getdata(p);
                    // Reuses the page map stored for this Player, so the same GUI and GUI2
                    // instances serve every later open and page turn.
                    if (plugin.PlayersGUI.get(p) != null) {
                        plugin.PlayersGUI.get(p).get("GUI1").openGUI(p, data);
                    } else {
                        // First open for this player: both pages are created now, under the exact
                        // keys GUI1 and GUI2 that the click handler's page buttons look up.
                        HashMap<String, PerkGUI> perkgui = new HashMap<>();
                        perkgui.put("GUI1", new GUI(plugin));
                        perkgui.put("GUI2", new GUI2(plugin));
                        // e.getPlayer() is the same player as p, so the map is stored under the
                        // key the following get reads back.
                        plugin.PlayersGUI.put(e.getPlayer(), perkgui);
                        // A first open always starts on page one; from here, page two is reached
                        // through the Next Page button.
                        plugin.PlayersGUI.get(p).get("GUI1").openGUI(p, data);
                    }

                }
            }
        }
    }


    /**
     * Routes clicks inside the perk menu. Each test below runs in order on every click, with no
     * early return, and a click that matches none of them is left uncancelled.
     */
    @EventHandler
    public void onclickinventory(InventoryClickEvent e) {
        // The item in the clicked slot; it can be null, and the check below screens that case out
        // before any method is called on it.
        ItemStack clicked = e.getCurrentItem();
        // The view's top inventory, so its title identifies the menu even when the clicked slot is
        // somewhere else in the view.
        Inventory inv = e.getInventory();
        // getWhoClicked returns a HumanEntity; the cast treats it as a Player for the messages and
        // the PlayersGUI lookup below.
        p = (Player) e.getWhoClicked();
        if (clicked != null) {
            // The menu is recognised by title alone: GUIName with & codes translated. All page-two
            // branches sit inside this same test, so page two must carry the same title for its
            // buttons to respond.
            if (inv.getName().equals(ChatColor.translateAlternateColorCodes('&', conf.getString("GUIName")))) {
                // Built once for each menu click here; several branches below build another one
                // before using it.
                data = new PlayerData(p, plugin);
                // A diamond at slot 49 or 40 is display-only: the click is cancelled so the item
                // stays in place, and nothing else happens.
                if (clicked.getType() == Material.DIAMOND && (e.getSlot() == 49 || e.getSlot() == 40)) {
                    e.setCancelled(true);
                }
                // A book at slot 53 or 44 is a close button; the cancel comes before closing so
                // the book is not moved out of the menu.
                if (clicked.getType() == Material.BOOK && (e.getSlot() == 53 || e.getSlot() == 44)) {
                    e.setCancelled(true);
                    p.closeInventory();
                }
                // Next Page button: a skull at slot 50 whose display name equals §6Next Page
                // exactly, colour code included.
                if (clicked.getType() == Material.SKULL_ITEM && e.getSlot() == 50) {
                    if (clicked.getItemMeta().getDisplayName().equals("§6Next Page")) {
                        e.setCancelled(true);
                        // Rebuilt so page two renders from a PlayerData made for this click.
                        data = new PlayerData(p, plugin);
                        playerdata = data.getdata(p);
                        // Needs the player's page map in PlayersGUI, which the interact handler
                        // creates when the menu is first opened.
                        plugin.PlayersGUI.get(p).get("GUI2").openGUI(p, data);
                    }
                }
                // Previous Page button at slot 39. Lucky Charm level 3 also sits at slot 39 on
                // page one, so the skull type and the §6Previous Page name are what keep the two
                // branches apart.
                if (clicked.getType() == Material.SKULL_ITEM && e.getSlot() == 39) {
                    if (clicked.getItemMeta().getDisplayName().equals("§6Previous Page")) {
                        e.setCancelled(true);
                        data = new PlayerData(p, plugin);
                        playerdata = data.getdata(p);
                        // Opens the same GUI1 instance the interact handler stored, which returns
                        // the player to page one.
                        plugin.PlayersGUI.get(p).get("GUI1").openGUI(p, data);
                    }
                }
                // Every name and lore test below needs item meta, so items without it skip all of
                // them.
                if (clicked.hasItemMeta()) {
                    // Items whose lore carries the §8§lDISABLED marker are cancelled and the
                    // player is told why; hasLore is checked first so getLore is read only when
                    // lore exists. The level branches below test the same marker and skip their
                    // purchase, leaving the cancel to this block.
                    if (clicked.getItemMeta().hasLore() && clicked.getItemMeta().getLore().contains("§8§lDISABLED")) {
                        e.setCancelled(true);
                        p.sendMessage("§cYou Cannot purchase any of this ability if you have it disabled!");
                    }
                    // Toggle for the first row. Layout on both pages: row r has its toggle (red
                    // name) at slot 9r and levels 1 to 8 at slots 9r+1 to 9r+8. So Triple arrows
                    // uses slots 0 to 8, and Bridger level 3 sits at 9*1+3 = 12.
                    if (clicked.getItemMeta().getDisplayName().equals("§cTriple arrows") && e.getSlot() == 0) {
                        e.setCancelled(true);
                        // Replaces the PlayerData from the top of the handler before the flag is
                        // read.
                        data = new PlayerData(p, plugin);
                        // getBoolean returns false when the path is absent, so a player with no
                        // stored flag gets the ability enabled on the first click.
                        if (data.getconf(p).getBoolean("abilities.TripleArrows.enabled")) {
                            // The flag is set, save is called, and then the inventory is closed.
                            // The player sees the new state by reopening the menu, which builds a
                            // new PlayerData.
                            data.getconf(p).set("abilities.TripleArrows.enabled", false);
                            data.save();
                            p.closeInventory();
                            p.sendMessage("§aDisabled triple arrows!");
                        } else {
                            // The false branch of the toggle: it runs the same set, save and close
                            // steps, with the flag set to true.
                            data.getconf(p).set("abilities.TripleArrows.enabled", true);
                            data.save();
                            p.closeInventory();
                            p.sendMessage("§aEnabled triple arrows!");
                        }

                    }
                    // Triple arrows level 1 at slot 1. The purchase runs only when the lore lacks
                    // the DISABLED marker; getLore is read here without a hasLore check, so these
                    // level items need lore.
                    if (clicked.getItemMeta().getDisplayName().equals("§aTriple arrows level 1") && e.getSlot() == 1) {
                        if (!clicked.getItemMeta().getLore().contains("§8§lDISABLED")) {
                            e.setCancelled(true);
                            // purchasekit receives the ability key used in the abilities.<key>
                            // config paths, the level, and a boolean that is true for level 1 and
                            // false for levels 2 to 8 in every row.
                            data.purchasekit(p, "TripleArrows", 1, true);
                        }
                    }
                    // Levels 2 to 8 repeat the level 1 steps, with level n at slot n in this row.
                    if (clicked.getItemMeta().getDisplayName().equals("§aTriple arrows level 2") && e.getSlot() == 2) {
                        if (!clicked.getItemMeta().getLore().contains("§8§lDISABLED")) {
                            e.setCancelled(true);
                            data.purchasekit(p, "TripleArrows", 2, false);
                        }
                    }
                    if (clicked.getItemMeta().getDisplayName().equals("§aTriple arrows level 3") && e.getSlot() == 3) {
                        if (!clicked.getItemMeta().getLore().contains("§8§lDISABLED")) {
                            e.setCancelled(true);
                            data.purchasekit(p, "TripleArrows", 3, false);
                        }
                    }
                    if (clicked.getItemMeta().getDisplayName().equals("§aTriple arrows level 4") && e.getSlot() == 4) {
                        if (!clicked.getItemMeta().getLore().contains("§8§lDISABLED")) {
                            e.setCancelled(true);
                            data.purchasekit(p, "TripleArrows", 4, false);
                        }
                    }
                    if (clicked.getItemMeta().getDisplayName().equals("§aTriple arrows level 5") && e.getSlot() == 5) {
                        if (!clicked.getItemMeta().getLore().contains("§8§lDISABLED")) {
                            e.setCancelled(true);
                            data.purchasekit(p, "TripleArrows", 5, false);
                        }
                    }
                    if (clicked.getItemMeta().getDisplayName().equals("§aTriple arrows level 6") && e.getSlot() == 6) {
                        if (!clicked.getItemMeta().getLore().contains("§8§lDISABLED")) {
                            e.setCancelled(true);
                            data.purchasekit(p, "TripleArrows", 6, false);
                        }
                    }
                    if (clicked.getItemMeta().getDisplayName().equals("§aTriple arrows level 7") && e.getSlot() == 7) {
                        if (!clicked.getItemMeta().getLore().contains("§8§lDISABLED")) {
                            e.setCancelled(true);
                            data.purchasekit(p, "TripleArrows", 7, false);
                        }
                    }
                    if (clicked.getItemMeta().getDisplayName().equals("§aTriple arrows level 8") && e.getSlot() == 8) {
                        if (!clicked.getItemMeta().getLore().contains("§8§lDISABLED")) {
                            e.setCancelled(true);
                            data.purchasekit(p, "TripleArrows", 8, false);
                        }
                    }
                    // Toggle for row 1 (slot 9); the Bridger levels occupy slots 10 to 17.
                    if (clicked.getItemMeta().getDisplayName().equals("§cBridger") && e.getSlot() == 9) {
                        e.setCancelled(true);
                        data = new PlayerData(p, plugin);
                        // Reads abilities.Bridger.enabled, the same Bridger key the purchases
                        // below pass to purchasekit.
                        if (data.getconf(p).getBoolean("abilities.Bridger.enabled")) {
                            data.getconf(p).set("abilities.Bridger.enabled", false);
                            data.save();
                            p.closeInventory();
                            p.sendMessage("§aDisabled Bridger!");
                        } else {
                            data.getconf(p).set("abilities.Bridger.enabled", true);
                            data.save();
                            p.closeInventory();
                            p.sendMessage("§aEnabled Bridger!");
                        }

                    }
                    // Bridger level 1 at slot 10 is the only Bridger level that passes true to
                    // purchasekit.
                    if (clicked.getItemMeta().getDisplayName().equals("§aBridger level 1") && e.getSlot() == 10) {
                        if (!clicked.getItemMeta().getLore().contains("§8§lDISABLED")) {
                            e.setCancelled(true);
                            data.purchasekit(p, "Bridger", 1, true);
                        }
                    }
                    if (clicked.getItemMeta().getDisplayName().equals("§aBridger level 2") && e.getSlot() == 11) {
                        if (!clicked.getItemMeta().getLore().contains("§8§lDISABLED")) {
                            e.setCancelled(true);
                            data.purchasekit(p, "Bridger", 2, false);
                        }
                    }
                    if (clicked.getItemMeta().getDisplayName().equals("§aBridger level 3") && e.getSlot() == 12) {
                        if (!clicked.getItemMeta().getLore().contains("§8§lDISABLED")) {
                            e.setCancelled(true);
                            data.purchasekit(p, "Bridger", 3, false);
                        }
                    }
                    if (clicked.getItemMeta().getDisplayName().equals("§aBridger level 4") && e.getSlot() == 13) {
                        if (!clicked.getItemMeta().getLore().contains("§8§lDISABLED")) {
                            e.setCancelled(true);
                            data.purchasekit(p, "Bridger", 4, false);
                        }
                    }
                    if (clicked.getItemMeta().getDisplayName().equals("§aBridger level 5") && e.getSlot() == 14) {
                        if (!clicked.getItemMeta().getLore().contains("§8§lDISABLED")) {
                            e.setCancelled(true);
                            data.purchasekit(p, "Bridger", 5, false);
                        }
                    }
                    if (clicked.getItemMeta().getDisplayName().equals("§aBridger level 6") && e.getSlot() == 15) {
                        if (!clicked.getItemMeta().getLore().contains("§8§lDISABLED")) {
                            e.setCancelled(true);
                            data.purchasekit(p, "Bridger", 6, false);
                        }
                    }
                    if (clicked.getItemMeta().getDisplayName().equals("§aBridger level 7") && e.getSlot() == 16) {
                        if (!clicked.getItemMeta().getLore().contains("§8§lDISABLED")) {
                            e.setCancelled(true);
                            data.purchasekit(p, "Bridger", 7, false);
                        }
                    }
                    if (clicked.getItemMeta().getDisplayName().equals("§aBridger level 8") && e.getSlot() == 17) {
                        if (!clicked.getItemMeta().getLore().contains("§8§lDISABLED")) {
                            e.setCancelled(true);
                            data.purchasekit(p, "Bridger", 8, false);
                        }
                    }
                    // Toggle for row 2 (slot 18); the Juggernaut levels occupy slots 19 to 26.
                    if (clicked.getItemMeta().getDisplayName().equals("§cJuggernaut") && e.getSlot() == 18) {
                        e.setCancelled(true);
                        data = new PlayerData(p, plugin);
                        if (data.getconf(p).getBoolean("abilities.Juggernaut.enabled")) {
                            data.getconf(p).set("abilities.Juggernaut.enabled", false);
                            data.save();
                            p.closeInventory();
                            p.sendMessage("§aDisabled Juggernaut!");
                        } else {
                            data.getconf(p).set("abilities.Juggernaut.enabled", true);
                            data.save();
                            p.closeInventory();
                            p.sendMessage("§aEnabled Juggernaut!");
                        }

                    }
                    // Juggernaut level n sits at slot 18 + n, so level 1 is at 19 and level 8 at
                    // 26.
                    if (clicked.getItemMeta().getDisplayName().equals("§aJuggernaut level 1") && e.getSlot() == 19) {
                        if (!clicked.getItemMeta().getLore().contains("§8§lDISABLED")) {
                            e.setCancelled(true);
                            data.purchasekit(p, "Juggernaut", 1, true);
                        }
                    }
                    if (clicked.getItemMeta().getDisplayName().equals("§aJuggernaut level 2") && e.getSlot() == 20) {
                        if (!clicked.getItemMeta().getLore().contains("§8§lDISABLED")) {
                            e.setCancelled(true);
                            data.purchasekit(p, "Juggernaut", 2, false);
                        }
                    }
                    if (clicked.getItemMeta().getDisplayName().equals("§aJuggernaut level 3") && e.getSlot() == 21) {
                        if (!clicked.getItemMeta().getLore().contains("§8§lDISABLED")) {
                            e.setCancelled(true);
                            data.purchasekit(p, "Juggernaut", 3, false);
                        }
                    }
                    if (clicked.getItemMeta().getDisplayName().equals("§aJuggernaut level 4") && e.getSlot() == 22) {
                        if (!clicked.getItemMeta().getLore().contains("§8§lDISABLED")) {
                            e.setCancelled(true);
                            data.purchasekit(p, "Juggernaut", 4, false);
                        }
                    }
                    if (clicked.getItemMeta().getDisplayName().equals("§aJuggernaut level 5") && e.getSlot() == 23) {
                        if (!clicked.getItemMeta().getLore().contains("§8§lDISABLED")) {
                            e.setCancelled(true);
                            data.purchasekit(p, "Juggernaut", 5, false);
                        }
                    }
                    if (clicked.getItemMeta().getDisplayName().equals("§aJuggernaut level 6") && e.getSlot() == 24) {
                        if (!clicked.getItemMeta().getLore().contains("§8§lDISABLED")) {
                            e.setCancelled(true);
                            data.purchasekit(p, "Juggernaut", 6, false);
                        }
                    }
                    if (clicked.getItemMeta().getDisplayName().equals("§aJuggernaut level 7") && e.getSlot() == 25) {
                        if (!clicked.getItemMeta().getLore().contains("§8§lDISABLED")) {
                            e.setCancelled(true);
                            data.purchasekit(p, "Juggernaut", 7, false);
                        }
                    }
                    if (clicked.getItemMeta().getDisplayName().equals("§aJuggernaut level 8") && e.getSlot() == 26) {
                        if (!clicked.getItemMeta().getLore().contains("§8§lDISABLED")) {
                            e.setCancelled(true);
                            data.purchasekit(p, "Juggernaut", 8, false);
                        }
                    }
                    // Toggle for row 3 (slot 27). The display name is Arrow Recovery, with a
                    // space, while the config and purchase key is ArrowRecovery.
                    if (clicked.getItemMeta().getDisplayName().equals("§cArrow Recovery") && e.getSlot() == 27) {
                        e.setCancelled(true);
                        data = new PlayerData(p, plugin);
                        if (data.getconf(p).getBoolean("abilities.ArrowRecovery.enabled")) {
                            data.getconf(p).set("abilities.ArrowRecovery.enabled", false);
                            data.save();
                            p.closeInventory();
                            p.sendMessage("§aDisabled ArrowRecovery!");
                        } else {
                            data.getconf(p).set("abilities.ArrowRecovery.enabled", true);
                            data.save();
                            p.closeInventory();
                            p.sendMessage("§aEnabled ArrowRecovery!");
                        }

                    }
                    // Arrow Recovery level n sits at slot 27 + n, so level 8 lands on 35, the last
                    // slot of row 3.
                    if (clicked.getItemMeta().getDisplayName().equals("§aArrow Recovery level 1") && e.getSlot() == 28) {
                        if (!clicked.getItemMeta().getLore().contains("§8§lDISABLED")) {
                            e.setCancelled(true);
                            data.purchasekit(p, "ArrowRecovery", 1, true);
                        }
                    }
                    if (clicked.getItemMeta().getDisplayName().equals("§aArrow Recovery level 2") && e.getSlot() == 29) {
                        if (!clicked.getItemMeta().getLore().contains("§8§lDISABLED")) {
                            e.setCancelled(true);
                            data.purchasekit(p, "ArrowRecovery", 2, false);
                        }
                    }
                    if (clicked.getItemMeta().getDisplayName().equals("§aArrow Recovery level 3") && e.getSlot() == 30) {
                        if (!clicked.getItemMeta().getLore().contains("§8§lDISABLED")) {
                            e.setCancelled(true);
                            data.purchasekit(p, "ArrowRecovery", 3, false);
                        }
                    }
                    if (clicked.getItemMeta().getDisplayName().equals("§aArrow Recovery level 4") && e.getSlot() == 31) {
                        if (!clicked.getItemMeta().getLore().contains("§8§lDISABLED")) {
                            e.setCancelled(true);
                            data.purchasekit(p, "ArrowRecovery", 4, false);
                        }
                    }
                    if (clicked.getItemMeta().getDisplayName().equals("§aArrow Recovery level 5") && e.getSlot() == 32) {
                        if (!clicked.getItemMeta().getLore().contains("§8§lDISABLED")) {
                            e.setCancelled(true);
                            data.purchasekit(p, "ArrowRecovery", 5, false);
                        }
                    }
                    if (clicked.getItemMeta().getDisplayName().equals("§aArrow Recovery level 6") && e.getSlot() == 33) {
                        if (!clicked.getItemMeta().getLore().contains("§8§lDISABLED")) {
                            e.setCancelled(true);
                            data.purchasekit(p, "ArrowRecovery", 6, false);
                        }
                    }
                    if (clicked.getItemMeta().getDisplayName().equals("§aArrow Recovery level 7") && e.getSlot() == 34) {
                        if (!clicked.getItemMeta().getLore().contains("§8§lDISABLED")) {
                            e.setCancelled(true);
                            data.purchasekit(p, "ArrowRecovery", 7, false);
                        }
                    }
                    if (clicked.getItemMeta().getDisplayName().equals("§aArrow Recovery level 8") && e.getSlot() == 35) {
                        if (!clicked.getItemMeta().getLore().contains("§8§lDISABLED")) {
                            e.setCancelled(true);
                            data.purchasekit(p, "ArrowRecovery", 8, false);
                        }
                    }
                    // Toggle for row 4 (slot 36), the last ability row on page one; its levels
                    // fill slots 37 to 44.
                    if (clicked.getItemMeta().getDisplayName().equals("§cLucky Charm") && e.getSlot() == 36) {
                        e.setCancelled(true);
                        data = new PlayerData(p, plugin);
                        if (data.getconf(p).getBoolean("abilities.LuckyCharm.enabled")) {
                            data.getconf(p).set("abilities.LuckyCharm.enabled", false);
                            data.save();
                            p.closeInventory();
                            p.sendMessage("§aDisabled LuckyCharm!");
                        } else {
                            data.getconf(p).set("abilities.LuckyCharm.enabled", true);
                            data.save();
                            p.closeInventory();
                            p.sendMessage("§aEnabled LuckyCharm!");
                        }

                    }
                    if (clicked.getItemMeta().getDisplayName().equals("§aLucky Charm level 1") && e.getSlot() == 37) {
                        if (!clicked.getItemMeta().getLore().contains("§8§lDISABLED")) {
                            e.setCancelled(true);
                            data.purchasekit(p, "LuckyCharm", 1, true);
                        }
                    }
                    if (clicked.getItemMeta().getDisplayName().equals("§aLucky Charm level 2") && e.getSlot() == 38) {
                        if (!clicked.getItemMeta().getLore().contains("§8§lDISABLED")) {
                            e.setCancelled(true);
                            data.purchasekit(p, "LuckyCharm", 2, false);
                        }
                    }
                    // Slot 39 is shared with the Previous Page skull tested above; the display
                    // name decides which branch runs.
                    if (clicked.getItemMeta().getDisplayName().equals("§aLucky Charm level 3") && e.getSlot() == 39) {
                        if (!clicked.getItemMeta().getLore().contains("§8§lDISABLED")) {
                            e.setCancelled(true);
                            data.purchasekit(p, "LuckyCharm", 3, false);
                        }
                    }
                    // Slot 40 is also a diamond slot above. That test goes by the DIAMOND type,
                    // this one by the level name, and each decides on its own whether to run.
                    if (clicked.getItemMeta().getDisplayName().equals("§aLucky Charm level 4") && e.getSlot() == 40) {
                        if (!clicked.getItemMeta().getLore().contains("§8§lDISABLED")) {
                            e.setCancelled(true);
                            data.purchasekit(p, "LuckyCharm", 4, false);
                        }
                    }
                    if (clicked.getItemMeta().getDisplayName().equals("§aLucky Charm level 5") && e.getSlot() == 41) {
                        if (!clicked.getItemMeta().getLore().contains("§8§lDISABLED")) {
                            e.setCancelled(true);
                            data.purchasekit(p, "LuckyCharm", 5, false);
                        }
                    }
                    if (clicked.getItemMeta().getDisplayName().equals("§aLucky Charm level 6") && e.getSlot() == 42) {
                        if (!clicked.getItemMeta().getLore().contains("§8§lDISABLED")) {
                            e.setCancelled(true);
                            data.purchasekit(p, "LuckyCharm", 6, false);
                        }
                    }
                    if (clicked.getItemMeta().getDisplayName().equals("§aLucky Charm level 7") && e.getSlot() == 43) {
                        if (!clicked.getItemMeta().getLore().contains("§8§lDISABLED")) {
                            e.setCancelled(true);
                            data.purchasekit(p, "LuckyCharm", 7, false);
                        }
                    }
                    // Slot 44 is also a close-button slot above. That test goes by the BOOK type,
                    // this one by the level name.
                    if (clicked.getItemMeta().getDisplayName().equals("§aLucky Charm level 8") && e.getSlot() == 44) {
                        if (!clicked.getItemMeta().getLore().contains("§8§lDISABLED")) {
                            e.setCancelled(true);
                            data.purchasekit(p, "LuckyCharm", 8, false);
                        }
                    }
                    //second page
                    if (clicked.getItemMeta().getDisplayName().equals("§cBlazing Arrows") && e.getSlot() == 0) {
                        // Page two reuses slots 0 to 35 from page one. Only the display name tells
                        // Blazing Arrows apart from Triple arrows at slot 0, and the same holds
                        // for every slot pair down each row.
                        e.setCancelled(true);
                        data = new PlayerData(p, plugin);
                        // Reads abilities.BlazingArrows.enabled; as on page one, a missing path
                        // reads as false, so the first click enables the ability.
                        if (data.getconf(p).getBoolean("abilities.BlazingArrows.enabled")) {
                            data.getconf(p).set("abilities.BlazingArrows.enabled", false);
                            data.save();
                            p.closeInventory();
                            p.sendMessage("§aDisabled Blazing Arrows!");
                        } else {
                            data.getconf(p).set("abilities.BlazingArrows.enabled", true);
                            data.save();
                            p.closeInventory();
                            p.sendMessage("§aEnabled Blazing Arrows!");
                        }

                    }
                    // Blazing Arrows level n sits at slot n, the same positions the Triple arrows
                    // levels use on page one.
                    if (clicked.getItemMeta().getDisplayName().equals("§aBlazing Arrows level 1") && e.getSlot() == 1) {
                        if (!clicked.getItemMeta().getLore().contains("§8§lDISABLED")) {
                            e.setCancelled(true);
                            data.purchasekit(p, "BlazingArrows", 1, true);
                        }
                    }
                    if (clicked.getItemMeta().getDisplayName().equals("§aBlazing Arrows level 2") && e.getSlot() == 2) {
                        if (!clicked.getItemMeta().getLore().contains("§8§lDISABLED")) {
                            e.setCancelled(true);
                            data.purchasekit(p, "BlazingArrows", 2, false);
                        }
                    }
                    if (clicked.getItemMeta().getDisplayName().equals("§aBlazing Arrows level 3") && e.getSlot() == 3) {
                        if (!clicked.getItemMeta().getLore().contains("§8§lDISABLED")) {
                            e.setCancelled(true);
                            data.purchasekit(p, "BlazingArrows", 3, false);
                        }
                    }
                    if (clicked.getItemMeta().getDisplayName().equals("§aBlazing Arrows level 4") && e.getSlot() == 4) {
                        if (!clicked.getItemMeta().getLore().contains("§8§lDISABLED")) {
                            e.setCancelled(true);
                            data.purchasekit(p, "BlazingArrows", 4, false);
                        }
                    }
                    if (clicked.getItemMeta().getDisplayName().equals("§aBlazing Arrows level 5") && e.getSlot() == 5) {
                        if (!clicked.getItemMeta().getLore().contains("§8§lDISABLED")) {
                            e.setCancelled(true);
                            data.purchasekit(p, "BlazingArrows", 5, false);
                        }
                    }
                    if (clicked.getItemMeta().getDisplayName().equals("§aBlazing Arrows level 6") && e.getSlot() == 6) {
                        if (!clicked.getItemMeta().getLore().contains("§8§lDISABLED")) {
                            e.setCancelled(true);
                            data.purchasekit(p, "BlazingArrows", 6, false);
                        }
                    }
                    if (clicked.getItemMeta().getDisplayName().equals("§aBlazing Arrows level 7") && e.getSlot() == 7) {
                        if (!clicked.getItemMeta().getLore().contains("§8§lDISABLED")) {
                            e.setCancelled(true);
                            data.purchasekit(p, "BlazingArrows", 7, false);
                        }
                    }
                    if (clicked.getItemMeta().getDisplayName().equals("§aBlazing Arrows level 8") && e.getSlot() == 8) {
                        if (!clicked.getItemMeta().getLore().contains("§8§lDISABLED")) {
                            e.setCancelled(true);
                            data.purchasekit(p, "BlazingArrows", 8, false);
                        }
                    }
                    // Page two, row 1 (slot 9): the Revenge toggle, with its levels at slots 10 to
                    // 17.
                    if (clicked.getItemMeta().getDisplayName().equals("§cRevenge") && e.getSlot() == 9) {
                        e.setCancelled(true);
                        data = new PlayerData(p, plugin);
                        if (data.getconf(p).getBoolean("abilities.Revenge.enabled")) {
                            data.getconf(p).set("abilities.Revenge.enabled", false);
                            data.save();
                            p.closeInventory();
                            p.sendMessage("§aDisabled Revenge!");
                        } else {
                            data.getconf(p).set("abilities.Revenge.enabled", true);
                            data.save();
                            p.closeInventory();
                            p.sendMessage("§aEnabled Revenge!");
                        }

                    }
                    // Revenge level 1 passes true to purchasekit, like level 1 in every other row.
                    if (clicked.getItemMeta().getDisplayName().equals("§aRevenge level 1") && e.getSlot() == 10) {
                        if (!clicked.getItemMeta().getLore().contains("§8§lDISABLED")) {
                            e.setCancelled(true);
                            data.purchasekit(p, "Revenge", 1, true);
                        }
                    }
                    if (clicked.getItemMeta().getDisplayName().equals("§aRevenge level 2") && e.getSlot() == 11) {
                        if (!clicked.getItemMeta().getLore().contains("§8§lDISABLED")) {
                            e.setCancelled(true);
                            data.purchasekit(p, "Revenge", 2, false);
                        }
                    }
                    if (clicked.getItemMeta().getDisplayName().equals("§aRevenge level 3") && e.getSlot() == 12) {
                        if (!clicked.getItemMeta().getLore().contains("§8§lDISABLED")) {
                            e.setCancelled(true);
                            data.purchasekit(p, "Revenge", 3, false);
                        }
                    }
                    if (clicked.getItemMeta().getDisplayName().equals("§aRevenge level 4") && e.getSlot() == 13) {
                        if (!clicked.getItemMeta().getLore().contains("§8§lDISABLED")) {
                            e.setCancelled(true);
                            data.purchasekit(p, "Revenge", 4, false);
                        }
                    }
                    if (clicked.getItemMeta().getDisplayName().equals("§aRevenge level 5") && e.getSlot() == 14) {
                        if (!clicked.getItemMeta().getLore().contains("§8§lDISABLED")) {
                            e.setCancelled(true);
                            data.purchasekit(p, "Revenge", 5, false);
                        }
                    }
                    if (clicked.getItemMeta().getDisplayName().equals("§aRevenge level 6") && e.getSlot() == 15) {
                        if (!clicked.getItemMeta().getLore().contains("§8§lDISABLED")) {
                            e.setCancelled(true);
                            data.purchasekit(p, "Revenge", 6, false);
                        }
                    }
                    if (clicked.getItemMeta().getDisplayName().equals("§aRevenge level 7") && e.getSlot() == 16) {
                        if (!clicked.getItemMeta().getLore().contains("§8§lDISABLED")) {
                            e.setCancelled(true);
                            data.purchasekit(p, "Revenge", 7, false);
                        }
                    }
                    if (clicked.getItemMeta().getDisplayName().equals("§aRevenge level 8") && e.getSlot() == 17) {
                        if (!clicked.getItemMeta().getLore().contains("§8§lDISABLED")) {
                            e.setCancelled(true);
                            data.purchasekit(p, "Revenge", 8, false);
                        }
                    }
                    // Page two, row 2 (slot 18): the Notoriety toggle, with its levels at slots 19
                    // to 26.
                    if (clicked.getItemMeta().getDisplayName().equals("§cNotoriety") && e.getSlot() == 18) {
                        e.setCancelled(true);
                        data = new PlayerData(p, plugin);
                        if (data.getconf(p).getBoolean("abilities.Notoriety.enabled")) {
                            data.getconf(p).set("abilities.Notoriety.enabled", false);
                            data.save();
                            p.closeInventory();
                            p.sendMessage("§aDisabled Notoriety!");
                        } else {
                            data.getconf(p).set("abilities.Notoriety.enabled", true);
                            data.save();
                            p.closeInventory();
                            p.sendMessage("§aEnabled Notoriety!");
                        }

                    }
                    // Notoriety level n sits at slot 18 + n, so level 1 is at 19.
                    if (clicked.getItemMeta().getDisplayName().equals("§aNotoriety level 1") && e.getSlot() == 19) {
                        if (!clicked.getItemMeta().getLore().contains("§8§lDISABLED")) {
                            e.setCancelled(true);
                            data.purchasekit(p, "Notoriety", 1, true);
                        }
                    }
                    if (clicked.getItemMeta().getDisplayName().equals("§aNotoriety level 2") && e.getSlot() == 20) {
                        if (!clicked.getItemMeta().getLore().contains("§8§lDISABLED")) {
                            e.setCancelled(true);
                            data.purchasekit(p, "Notoriety", 2, false);
                        }
                    }
                    if (clicked.getItemMeta().getDisplayName().equals("§aNotoriety level 3") && e.getSlot() == 21) {
                        if (!clicked.getItemMeta().getLore().contains("§8§lDISABLED")) {
                            e.setCancelled(true);
                            data.purchasekit(p, "Notoriety", 3, false);
                        }
                    }
                    if (clicked.getItemMeta().getDisplayName().equals("§aNotoriety level 4") && e.getSlot() == 22) {
                        if (!clicked.getItemMeta().getLore().contains("§8§lDISABLED")) {
                            e.setCancelled(true);
                            data.purchasekit(p, "Notoriety", 4, false);
                        }
                    }
                    if (clicked.getItemMeta().getDisplayName().equals("§aNotoriety level 5") && e.getSlot() == 23) {
                        if (!clicked.getItemMeta().getLore().contains("§8§lDISABLED")) {
                            e.setCancelled(true);
                            data.purchasekit(p, "Notoriety", 5, false);
                        }
                    }
                    if (clicked.getItemMeta().getDisplayName().equals("§aNotoriety level 6") && e.getSlot() == 24) {
                        if (!clicked.getItemMeta().getLore().contains("§8§lDISABLED")) {
                            e.setCancelled(true);
                            data.purchasekit(p, "Notoriety", 6, false);
                        }
                    }
                    if (clicked.getItemMeta().getDisplayName().equals("§aNotoriety level 7") && e.getSlot() == 25) {
                        if (!clicked.getItemMeta().getLore().contains("§8§lDISABLED")) {
                            e.setCancelled(true);
                            data.purchasekit(p, "Notoriety", 7, false);
                        }
                    }
                    if (clicked.getItemMeta().getDisplayName().equals("§aNotoriety level 8") && e.getSlot() == 26) {
                        if (!clicked.getItemMeta().getLore().contains("§8§lDISABLED")) {
                            e.setCancelled(true);
                            data.purchasekit(p, "Notoriety", 8, false);
                        }
                    }
                    // Page two, row 3 (slot 27): the Enderproof toggle, the last ability row; no
                    // page-two branch tests a slot past 35.
                    if (clicked.getItemMeta().getDisplayName().equals("§cEnderproof") && e.getSlot() == 27) {
                        e.setCancelled(true);
                        data = new PlayerData(p, plugin);
                        if (data.getconf(p).getBoolean("abilities.Enderproof.enabled")) {
                            data.getconf(p).set("abilities.Enderproof.enabled", false);
                            data.save();
                            p.closeInventory();
                            p.sendMessage("§aDisabled Enderproof!");
                        } else {
                            data.getconf(p).set("abilities.Enderproof.enabled", true);
                            data.save();
                            p.closeInventory();
                            p.sendMessage("§aEnabled Enderproof!");
                        }

                    }
                    // Enderproof level n sits at slot 27 + n, matching the Arrow Recovery slots on
                    // page one.
                    if (clicked.getItemMeta().getDisplayName().equals("§aEnderproof level 1") && e.getSlot() == 28) {
                        if (!clicked.getItemMeta().getLore().contains("§8§lDISABLED")) {
                            e.setCancelled(true);
                            data.purchasekit(p, "Enderproof", 1, true);
                        }
                    }
                    if (clicked.getItemMeta().getDisplayName().equals("§aEnderproof level 2") && e.getSlot() == 29) {
                        if (!clicked.getItemMeta().getLore().contains("§8§lDISABLED")) {
                            e.setCancelled(true);
                            data.purchasekit(p, "Enderproof", 2, false);
                        }
                    }
                    if (clicked.getItemMeta().getDisplayName().equals("§aEnderproof level 3") && e.getSlot() == 30) {
                        if (!clicked.getItemMeta().getLore().contains("§8§lDISABLED")) {
                            e.setCancelled(true);
                            data.purchasekit(p, "Enderproof", 3, false);
                        }
                    }
                    if (clicked.getItemMeta().getDisplayName().equals("§aEnderproof level 4") && e.getSlot() == 31) {
                        if (!clicked.getItemMeta().getLore().contains("§8§lDISABLED")) {
                            e.setCancelled(true);
                            data.purchasekit(p, "Enderproof", 4, false);
                        }
                    }
                    if (clicked.getItemMeta().getDisplayName().equals("§aEnderproof level 5") && e.getSlot() == 32) {
                        if (!clicked.getItemMeta().getLore().contains("§8§lDISABLED")) {
                            e.setCancelled(true);
                            data.purchasekit(p, "Enderproof", 5, false);
                        }
                    }
                    if (clicked.getItemMeta().getDisplayName().equals("§aEnderproof level 6") && e.getSlot() == 33) {
                        if (!clicked.getItemMeta().getLore().contains("§8§lDISABLED")) {
                            e.setCancelled(true);
                            data.purchasekit(p, "Enderproof", 6, false);
                        }
                    }
                    if (clicked.getItemMeta().getDisplayName().equals("§aEnderproof level 7") && e.getSlot() == 34) {
                        if (!clicked.getItemMeta().getLore().contains("§8§lDISABLED")) {
                            e.setCancelled(true);
                            data.purchasekit(p, "Enderproof", 7, false);
                        }
                    }
                    // Last branch: Enderproof level 8 at slot 35. A menu click that reaches this
                    // point without matching any branch is left uncancelled.
                    if (clicked.getItemMeta().getDisplayName().equals("§aEnderproof level 8") && e.getSlot() == 35) {
                        if (!clicked.getItemMeta().getLore().contains("§8§lDISABLED")) {
                            e.setCancelled(true);
                            data.purchasekit(p, "Enderproof", 8, false);
                        }
                    }
                }

            }
        }
    }

}
