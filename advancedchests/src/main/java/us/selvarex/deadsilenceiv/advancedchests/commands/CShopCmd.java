/*
 * Handles the shop command for players by checking economy availability, then the configured
 * permissions, and finally opening the player's shop at page zero. Shops are looked up per player
 * in the inventory manager and are created and registered only when none exists, so repeated
 * commands reuse one shop object. The inventory manager, configuration and language manager are
 * fetched once from the plugin instance in the constructor.
 */
package us.selvarex.deadsilenceiv.advancedchests.commands;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

import us.selvarex.deadsilenceiv.advancedchests.AdvancedChestsPlugin;
import us.selvarex.deadsilenceiv.advancedchests.managers.InventoryManager;
import us.selvarex.deadsilenceiv.advancedchests.managers.LanguagesManager;
import us.selvarex.deadsilenceiv.advancedchests.managers.yml.config.Configuration;
import us.selvarex.deadsilenceiv.advancedchests.services.economy.PluginEconomy;
import us.selvarex.deadsilenceiv.advancedchests.shop.IShop;
import us.selvarex.deadsilenceiv.advancedchests.shop.Shop;

public class CShopCmd implements CommandExecutor {

    private InventoryManager inventoryManager;
    private Configuration configuration;
    private LanguagesManager languagesManager;

    public CShopCmd() {
        AdvancedChestsPlugin advancedChestsPlugin = AdvancedChestsPlugin.getInstance();
        this.inventoryManager = advancedChestsPlugin.getInventoryManager();
        this.configuration = advancedChestsPlugin.getConfiguration();
        this.languagesManager = advancedChestsPlugin.getLanguagesManager();
    }

    @Override
    public boolean onCommand(CommandSender commandSender, Command command, String s, String[] strings) {
        // Senders that are not players, such as the console, get no output. True is still
        // returned, so Bukkit shows no usage text.
        if (commandSender instanceof Player){

            Player player = (Player) commandSender;

            if (configuration.getServicePluginEconomy("shop_economy") == PluginEconomy.MONEY) {
                // When money is the shop economy but no economy is loaded, only players with the
                // admin permission are told and stopped here. Other players continue on to the
                // permission check and the shop.
                if (AdvancedChestsPlugin.getInstance().getEcon() == null){
                    if (player.hasPermission("advancedchests.admin")) {
                        AdvancedChestsPlugin.sendMessage(player, "&cYou need vault to use this functionality&6!");
                        return true;
                    }
                }
            }

            if (configuration.getUsePermissions()){
                // Either of the two permissions is enough to open the shop; this check runs only
                // when permissions are enabled in the configuration.
                if (!player.hasPermission("advancedchests.shop.open") && !player.hasPermission("advancedchests.user")){
                    AdvancedChestsPlugin.sendMessage(player, languagesManager.getShopWithoutPermsToOpen());
                    return true;
                }
            }

            IShop shop;
            if ((shop = inventoryManager.getChestsShopByPlayer(player)) == null){
                shop = new Shop(player);
                inventoryManager.register(shop);
            }

            // Page zero is always the page opened, whether the shop was just created or reused.
            shop.open(0);
        }

        return true;
    }
}
