/*
 * Drives items from a hopper into an advanced chest and checks where they land: overflow onto the
 * next page, partial stacks, a chest flagged as full, and a chest type with hoppers disabled.
 * hopperAbove builds the chest and a downward hopper above it, and hopperTicks then makes that
 * hopper attempt transfers. Pages are opened through steve, and slot 53 leads to the next page.
 */
package us.selvarex.deadsilenceiv.advancedchests;

import static org.bukkit.event.inventory.ClickType.LEFT;
import static org.junit.jupiter.api.Assertions.*;

import java.util.Collections;
import java.util.List;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.event.inventory.InventoryMoveItemEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;
import us.selvarex.deadsilenceiv.advancedchests.chest.BaseChest;

/** Where the items a hopper brings go. */
class RulesTest extends ChestTestBase {
    Block block;
    Inventory hopper;

    /**
     * Must run before hopperTicks, which looks the hopper up at the same spot; the hopper faces
     * down, into the chest below it.
     */
    void hopperAbove(ItemStack... items) {
        block = place("example", 0, 0);
        Block above = world.setBlock(0, 65, 0, Material.HOPPER, (byte) 0, BlockFace.DOWN);
        hopper = ((InventoryHolder) above.getState()).getInventory();
        hopper.addItem(items);
    }

    /**
     * Each round is one transfer attempt by the hopper.
     */
    void hopperTicks(int n) { for (int i = 0; i < n; i++) world.hopperTick(world.getBlockAt(0, 65, 0)); }

    @Test void aFullPageSendsItemsToTheNextPageAndUnstackableItemsTakeASlotEach() {
        hopperAbove(new ItemStack(Material.DIAMOND, 2), new ItemStack(Material.IRON_SWORD), new ItemStack(Material.IRON_SWORD));
        steve.rightClick(block);
        for (int i = 0; i < 45; i++) top().setItem(i, new ItemStack(Material.STONE, 64));
        steve.closeInventory();
        // Four rounds move four items: both diamonds end up in one slot, and each sword takes its
        // own slot.
        hopperTicks(4);
        assertTrue(hopper.isEmpty());
        steve.rightClick(block);
        steve.click(53, LEFT);
        assertEquals(List.of("DIAMOND x2", "IRON_SWORD x1", "IRON_SWORD x1"), items(top()));
        for (int i = 3; i < 9; i++) top().setItem(i, new ItemStack(Material.STONE, 64));
        top().setItem(0, new ItemStack(Material.DIAMOND, 64));
        steve.closeInventory();
        // With slots 0 to 8 of the second page filled, the test expects this diamond to stay in
        // the hopper.
        hopper.addItem(new ItemStack(Material.DIAMOND));
        hopperTicks(1);
        assertEquals(new ItemStack(Material.DIAMOND), hopper.getItem(0));
    }

    @Test void aStackThatPartlyFitsAndAFullHopperNeitherDuplicateNorLoseItems() {
        hopperAbove();
        steve.rightClick(block);
        for (int i = 0; i < 45; i++) top().setItem(i, new ItemStack(Material.STONE, 64));
        steve.click(53, LEFT);
        for (int i = 1; i < 9; i++) top().setItem(i, new ItemStack(Material.STONE, 64));
        top().setItem(0, new ItemStack(Material.DIAMOND, 60));
        steve.closeInventory();
        hopper.addItem(new ItemStack(Material.DIAMOND, 10));
        // The move event is fired directly with ten diamonds; only four fit on top of the 60 in
        // slot 0, so six stay in the hopper.
        server.getPluginManager().callEvent(new InventoryMoveItemEvent(hopper, new ItemStack(Material.DIAMOND, 10), ((InventoryHolder) block.getState()).getInventory(), true));
        server.tick(1);
        assertEquals(new ItemStack(Material.DIAMOND, 6), hopper.getItem(0));
        // This hopper under the chest holds only dirt and a full stack of stone, so nothing in the
        // chest can join its slots, and the chest's stone must stay where it was.
        Block below = world.setBlock(0, 63, 0, Material.HOPPER, (byte) 0, BlockFace.DOWN);
        Inventory full = ((InventoryHolder) below.getState()).getInventory();
        for (int i = 0; i < 4; i++) full.setItem(i, new ItemStack(Material.DIRT));
        full.setItem(4, new ItemStack(Material.STONE, 64));
        world.hopperTick(below);
        steve.rightClick(block);
        steve.click(53, LEFT);
        assertEquals(Collections.nCopies(8, "STONE x64"), items(top()).subList(1, 9));
    }

    @Test void afterSixRefusalsTheChestCountsAsFullUntilAPlayerTakesSomething() {
        hopperAbove(new ItemStack(Material.DIAMOND, 2));
        BaseChest<?, ?> chest = (BaseChest<?, ?>) chest(block);
        // Six refusals recorded just now make the chest count as full, so the next transfer is
        // refused.
        for (int i = 0; i < 6; i++) chest.increaseFullChecker(System.currentTimeMillis());
        hopperTicks(1);
        assertEquals(new ItemStack(Material.DIAMOND, 2), hopper.getItem(0));
        steve.rightClick(block);
        top().setItem(0, new ItemStack(Material.STONE));
        // Taking the stone counts as a player removing something, which clears the full state and
        // lets one diamond in.
        steve.click(0, LEFT);
        steve.closeInventory();
        hopperTicks(1);
        assertEquals(new ItemStack(Material.DIAMOND, 1), hopper.getItem(0));
        steve.rightClick(block);
        assertEquals(List.of("DIAMOND x1"), items(top()));
    }

    @Test void hoppersDoNothingWhenTheChestTypeForbidsThem() throws Exception {
        set("chests/example.yml", "hoppers.enable", false);
        hopperAbove(new ItemStack(Material.DIAMOND, 2));
        hopperTicks(1);
        assertEquals(new ItemStack(Material.DIAMOND, 2), hopper.getItem(0));
    }
}
