/*
 * End-to-end tests of the chest page buttons. Each test places the example chest, fills its first
 * page, clicks slots as the test player, and checks titles, chat messages, page contents and
 * economy balances. Slot 46 opens the upgrade, 47 sorts (a right click opens the sort menu), 48
 * sells, 49 opens automatic sells, 50 smelts, 51 compresses and 52 searches; the confirm menus
 * confirm at slot 13. Some actions finish only after ticks, so those tests advance the server
 * clock before checking.
 */
package us.selvarex.deadsilenceiv.advancedchests;

import static org.bukkit.event.inventory.ClickType.LEFT;
import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;

/** The buttons of a page of the example chest (54 slots: a page of 45 and one of 9). */
class ButtonsTest extends ChestTestBase {

    /** Places the example chest and opens it with these items on its first page. */
    Block open(ItemStack... items) {
        // The chest's block ends up at 0, 64, 0, where later tests read it back.
        Block block = place("example", 0, 0);
        steve.rightClick(block);
        // Items go straight into the top inventory, so the i-th argument fills slot i of the first
        // page.
        for (int i = 0; i < items.length; i++) top().setItem(i, items[i]);
        return block;
    }

    /**
     * Colour codes are stripped so that the assertions compare plain text.
     */
    String title() { return ChatColor.stripColor(top().getTitle()); }
    String last() { return ChatColor.stripColor(steve.lastMessage()); }

    @Test void aClickOutsideDepositsTheInventory() {
        open(new ItemStack(Material.DIAMOND, 2));
        steve.getInventory().setItem(3, new ItemStack(Material.IRON_INGOT, 18));
        steve.getInventory().setItem(10, new ItemStack(Material.DIAMOND, 5));
        // -999 is Bukkit's raw slot for a click outside the window. The outside action moves the
        // whole player inventory into the chest, merging the 5 diamonds with the 2 already there
        // into one stack of 7.
        steve.click(-999, LEFT);
        assertEquals(List.of("DIAMOND x7", "IRON_INGOT x18"), items(top()));
        assertTrue(steve.getInventory().isEmpty());
    }

    @Test void searchTellsThePagesOfTheTypedItem() {
        open();
        // Slot 53 changes the page; the emerald placed next is reported by the search as being on
        // page 2.
        steve.click(53, LEFT);
        top().setItem(0, new ItemStack(Material.EMERALD));
        steve.click(9, LEFT);
        // Slot 52 asks for the item name in chat; the answer is handled after a tick.
        steve.click(52, LEFT);
        assertEquals("[AdvancedChests] Type in the chat the item to search", last());
        steve.clearMessages();
        steve.chat("emerald");
        server.tick();
        assertEquals(List.of("Results of the search:", "- Page 2"), steve.getMessages().stream().map(ChatColor::stripColor).toList());
        steve.rightClick(world.getBlockAt(0, 64, 0));
        steve.click(52, LEFT);
        // A name that matches nothing gets the no-items message instead of a result list.
        steve.chat("stone");
        server.tick();
        assertEquals("[AdvancedChests] No items found for stone!", last());
    }

    @Test void theSortersMenuSortsByMaterialAmountDamageAndAll() {
        open(new ItemStack(Material.DIAMOND, 10), new ItemStack(Material.COBBLESTONE, 5), new ItemStack(Material.DIAMOND, 64),
            new ItemStack(Material.IRON_SWORD, 1, (short) 3), new ItemStack(Material.IRON_SWORD, 1, (short) 9));
        steve.click(47, ClickType.RIGHT);
        assertEquals("Sort the chest", title());
        // Slot 12 of the sort menu gives cobblestone, then the two swords, then the diamonds by
        // rising amount.
        steve.click(12, LEFT);
        assertEquals(List.of("COBBLESTONE x5", "IRON_SWORD x1", "IRON_SWORD x1", "DIAMOND x10", "DIAMOND x64"), items(top()));
        steve.click(47, ClickType.RIGHT);
        // Slot 14 gives the exact reverse of the slot 12 order.
        steve.click(14, LEFT);
        assertEquals(List.of("DIAMOND x64", "DIAMOND x10", "IRON_SWORD x1", "IRON_SWORD x1", "COBBLESTONE x5"), items(top()));
        steve.click(47, ClickType.RIGHT);
        // Slot 16 only reorders the swords, so the damage 9 sword comes before the damage 3 sword
        // at slots 2 and 3.
        steve.click(16, LEFT);
        assertEquals(9, top().getItem(2).getDurability());
        assertEquals(3, top().getItem(3).getDurability());
        steve.click(47, ClickType.RIGHT);
        // Slot 10 puts the damage 3 sword first of the two swords, and the 64 diamonds before the
        // 10.
        steve.click(10, LEFT);
        assertEquals(List.of("COBBLESTONE x5", "IRON_SWORD x1", "IRON_SWORD x1", "DIAMOND x64", "DIAMOND x10"), items(top()));
        assertEquals(3, top().getItem(1).getDurability());
        // A left click on 47 sorts directly; a chest that is already in order only gets a message.
        steve.click(47, LEFT);
        assertEquals("[AdvancedChests] The chest is already sorted!", last());
    }

    @Test void sellingAfterTheConfirmationPaysTheWorthOfTheItems() {
        open(new ItemStack(Material.DIAMOND, 3), new ItemStack(Material.STONE, 10));
        steve.click(48, LEFT);
        assertEquals("Sell the chest?", title());
        steve.click(13, LEFT);
        // The sale is done within two ticks. 3 diamonds pay 300, so each is worth 100; stone has
        // no worth and stays in the chest.
        server.tick(2);
        assertEquals(300, economy().getBalance(steve), 0.001);
        assertEquals(List.of("STONE x10"), items(top()));
        assertEquals("The chest was sold for 300!", last());
    }

    @Test void automaticSellsSellAtTheirFrequencyAndTheMoneyIsClaimed() {
        Block block = open(new ItemStack(Material.DIAMOND, 2));
        steve.click(49, LEFT);
        assertEquals("Automatic sells", title());
        // Slot 15 turns automatic sells on, shown by lime dye.
        steve.click(15, LEFT);
        assertEquals(Material.LIME_DYE, top().getItem(15).getType());
        steve.closeInventory();
        // Nothing is sold after 1190 ticks, but the diamonds are gone after 1210, so the selling
        // interval lies between the two.
        server.tick(1190);
        steve.rightClick(block);
        assertEquals(List.of("DIAMOND x2"), items(top()));
        steve.closeInventory();
        server.tick(20);
        steve.rightClick(block);
        assertEquals(List.of(), items(top()));
        // The money waits in the chest until it is claimed at slot 11: 2 diamonds at 100 give 200.
        // A second claim finds nothing.
        steve.click(49, LEFT);
        steve.click(11, LEFT);
        assertEquals("You claimed the money of the chest!", last());
        assertEquals(200, economy().getBalance(steve), 0.001);
        steve.rightClick(block);
        steve.click(49, LEFT);
        steve.click(11, LEFT);
        assertEquals("There is no money to claim!", last());
    }

    @Test void automaticSellsGoOnAfterARestartAndCanBeTurnedOff() {
        open();
        steve.click(49, LEFT);
        steve.click(15, LEFT);
        steve.closeInventory();
        // Automatic selling survives a restart and sells at the same interval afterwards.
        restart();
        Block block = world.getBlockAt(0, 64, 0);
        steve.rightClick(block);
        top().setItem(0, new ItemStack(Material.DIAMOND, 2));
        steve.closeInventory();
        server.tick(1210);
        steve.rightClick(block);
        assertEquals(List.of(), items(top()));
        steve.click(49, LEFT);
        // A second click on 15 turns selling off, and the whole run must log no server error.
        steve.click(15, LEFT);
        assertNotEquals(Material.LIME_DYE, top().getItem(15).getType());
        assertTrue(server.errors.isEmpty(), server.errors.toString());
    }

    @Test void theCompressorMakesBlocksOfNineItems() {
        open(new ItemStack(Material.IRON_INGOT, 20), new ItemStack(Material.DIAMOND, 3));
        steve.click(51, LEFT);
        assertEquals("Compress the chest?", title());
        // 20 ingots make 2 blocks of 9, with 2 ingots left over. The 3 diamonds, fewer than nine,
        // stay as they are, and the blocks come first.
        steve.click(13, LEFT);
        server.tick(2);
        assertEquals(List.of("IRON_BLOCK x2", "DIAMOND x3", "IRON_INGOT x2"), items(top()));
        assertEquals("[AdvancedChests] The chest was compressed!", last());
    }

    @Test void theSmelterSmeltsWhatAFurnaceWould() {
        open(new ItemStack(Material.COBBLESTONE, 10), new ItemStack(Material.IRON_ORE, 3), new ItemStack(Material.OAK_LOG, 2), new ItemStack(Material.DIAMOND));
        steve.click(50, LEFT);
        assertEquals("Smelt the chest?", title());
        // Each stack turns into its furnace result with the same amount; diamond has no result and
        // is kept. No ticks are needed.
        steve.click(13, LEFT);
        assertEquals(List.of("STONE x10", "IRON_INGOT x3", "CHARCOAL x2", "DIAMOND x1"), items(top()));
        assertEquals("[AdvancedChests] The chest was smelted!", last());
    }

    @Test void anUpgradeIsPaidAndMakesTheChestTheNextSize() throws Exception {
        set("chests/example.yml", "upgrades.price", 100.0);
        Block block = open(new ItemStack(Material.DIAMOND, 3));
        steve.click(46, LEFT);
        assertEquals("Upgrade the chest?", title());
        // With no money the upgrade is refused. With 150 it costs the set price of 100, leaving
        // 50.
        steve.click(13, LEFT);
        assertEquals("[AdvancedChests] You don't have enough money to upgrade!", last());
        economy().depositPlayer(steve, 150);
        steve.click(13, LEFT);
        assertEquals("[AdvancedChests] The chest was upgraded!", last());
        assertEquals(50, economy().getBalance(steve), 0.001);
        // The upgraded chest gets a new title, keeps its items, and grows to 108 slots over 3
        // pages.
        steve.rightClick(block);
        assertEquals("Big Advanced Chest 1", title());
        assertEquals(List.of("DIAMOND x3"), items(top()));
        assertEquals(3, chest(block).getPages().size());
        assertEquals(108, chest(block).getSize());
    }

    @Test void removingAfterTheConfirmationDropsTheChest() throws Exception {
        set("config.yml", "options.actions.onbreak_confirmation", true);
        Block block = place("example", 0, 0);
        // With break confirmation on, breaking only opens a menu and the block stays. Confirming
        // at 13 turns the block to air, removes the chest record and drops one item.
        steve.breakBlock(block);
        assertEquals("Remove the chest?", title());
        assertEquals(Material.CHEST, block.getType());
        steve.click(13, LEFT);
        assertEquals(Material.AIR, block.getType());
        assertNull(chest(block));
        assertEquals(1, world.getDroppedItems().size());
    }

    @Test void aDisabledButtonIsAbsentAndAPaidOneNeedsTheMoney() throws Exception {
        set("config.yml", "options.sounds.volume", 0.5);
        set("chests/example.yml", "compressor.enable", false);
        set("chests/example.yml", "sorters.price", 50.0);
        open(new ItemStack(Material.DIAMOND, 1), new ItemStack(Material.COBBLESTONE, 1));
        // The disabled compressor leaves a gray pane in its slot, and clicking it keeps the chest
        // page open.
        assertEquals(Material.GRAY_STAINED_GLASS_PANE, top().getItem(51).getType());
        steve.click(51, LEFT);
        assertEquals("Advanced Chest 1", title());
        steve.click(47, LEFT);
        // With sorting priced at 50, a player without money is refused and the order stays. After
        // a deposit of 60 the sort runs and leaves 10.
        assertEquals("[AdvancedChests] You don't have enough money to sort!", last());
        assertEquals(List.of("DIAMOND x1", "COBBLESTONE x1"), items(top()));
        economy().depositPlayer(steve, 60);
        steve.click(47, LEFT);
        assertEquals(List.of("COBBLESTONE x1", "DIAMOND x1"), items(top()));
        assertEquals(10, economy().getBalance(steve), 0.001);
        // The changed sound volume must not cause any server error.
        assertEquals(List.of(), server.errors);
    }
}
