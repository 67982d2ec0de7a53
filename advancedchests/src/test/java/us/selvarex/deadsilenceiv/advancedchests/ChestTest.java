/*
 * Drives placed advanced chests through a simulated server: crafting and dyeing them, placing,
 * breaking and blowing them up, loading their chunk late, paging their inventory, and moving items
 * with hoppers, dispensers and pistons. A test that needs a type other than example writes its
 * file into the chests folder and runs ac reload. It then acts through the player and the world
 * and checks blocks, drops, the chest record, the balance and logged errors. The ChestTestBase
 * helpers place a chest at height 64 and look its record up by location; the lookup gives null
 * once the chest is gone.
 */
package us.selvarex.deadsilenceiv.advancedchests;

import static org.bukkit.event.inventory.ClickType.LEFT;
import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.util.List;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.block.data.Directional;
import org.bukkit.block.data.Openable;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Item;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.player.PlayerTeleportEvent.TeleportCause;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.RecipeChoice;
import org.bukkit.inventory.ShapedRecipe;
import org.junit.jupiter.api.Test;
import us.selvarex.deadsilenceiv.advancedchests.services.chest.ChestsProvider;

class ChestTest extends ChestTestBase {

    /**
     * Dropped item stacks in the order the world lists them; the breaking test relies on the chest
     * item coming before its contents.
     */
    List<ItemStack> drops() { return world.getDroppedItems().stream().map(Item::getItemStack).toList(); }
    /**
     * The cast throws ClassCastException if the block's state holds no inventory, so it is used
     * only on chests, hoppers and dispensers.
     */
    Inventory inventory(Block block) { return ((InventoryHolder) block.getState()).getInventory(); }

    @Test void craftingByItsRecipeMakesTheChestItem() throws Exception {
        // The recipe is a ring of eight iron ingots around an advanced chest of type example; key
        // C names a chest type rather than a material.
        Files.writeString(dataFolder().resolve("chests/crafted.yml"), "inventory: {size: 27}\nitem: {name: Crafted}\ncrafting:\n  enable: true\n"
            + "  items: {I: {material: IRON_INGOT}, C: {chest: example}}\n  recipe: [III, ICI, III]\n");
        steve.command("ac reload");
        // Two ticks pass after the reload before the recipe is tried.
        server.tick(2);
        ItemStack i = new ItemStack(Material.IRON_INGOT);
        // A plain chest in the middle slot must not match, so the recipe checks the advanced chest
        // item and not just its material.
        assertNull(steve.craft(i, i, i, i, new ItemStack(Material.CHEST), i, i, i, i));
        ItemStack crafted = steve.craft(i, i, i, i, ChestsProvider.getAdvancedChest("example"), i, i, i, i);
        // isSimilar ignores the amount, so only the kind of item the new type gives is compared.
        assertTrue(crafted.isSimilar(ChestsProvider.getAdvancedChest("crafted")));
        steve.setItemInHand(crafted);
        assertTrue(steve.placeBlock(world.getBlockAt(0, 64, 0).getLocation()));
        // Placing the crafted item registers a chest of type crafted, which shows the item carries
        // its type.
        assertEquals("crafted", chest(world.getBlockAt(0, 64, 0)).getConfigType());
        assertTrue(server.errors.isEmpty(), server.errors.toString());
    }

    @Test void anAdvancedChestCannotBeDyed() throws Exception {
        Files.writeString(dataFolder().resolve("chests/box.yml"), "inventory: {size: 27}\nitem: {name: Box}\ncontainer: {type: SHULKER_BOX}\n");
        steve.command("ac reload");
        // A dyeing recipe is registered by hand: red dye plus any shulker box gives a red shulker
        // box.
        ShapedRecipe dyeing = new ShapedRecipe(new ItemStack(Material.RED_SHULKER_BOX)).shape("DS");
        server.addRecipe(dyeing.setIngredient('D', new RecipeChoice.MaterialChoice(Material.RED_DYE)).setIngredient('S', new RecipeChoice.MaterialChoice(Material.SHULKER_BOX)));
        // The same recipe with the advanced box item yields nothing, while a plain box right after
        // still crafts, so only the advanced item is refused.
        assertNull(steve.craft(new ItemStack(Material.RED_DYE), ChestsProvider.getAdvancedChest("box")));
        assertNotNull(steve.craft(new ItemStack(Material.RED_DYE), new ItemStack(Material.SHULKER_BOX)));
    }

    @Test void placingMakesAnAdvancedChestFacingThePlayer() {
        // Yaw 180 makes the player at z = 3 look north toward z = 0, so the placed chest must face
        // back south at him.
        steve.teleport(new Location(world, 0, 64, 3, 180, 0), TeleportCause.PLUGIN);
        Block block = place("example", 0, 0);
        assertEquals(Material.CHEST, block.getType());
        assertEquals(BlockFace.SOUTH, ((Directional) block.getBlockData()).getFacing());
        // The chest record keeps the same direction as the block data.
        assertEquals(BlockFace.SOUTH, chest(block).getDirection());
        assertEquals("example", chest(block).getConfigType());
        // The block's inventory is filled from the record; slot 0 holds string for the example
        // type.
        assertEquals(Material.STRING, inventory(block).getItem(0).getType());
        // The one chest item in hand is used up by the placement.
        assertTrue(steve.getInventory().isEmpty());
    }

    @Test void theContainerIsTheConfiguredOne() throws Exception {
        Files.writeString(dataFolder().resolve("chests/barrel.yml"), "inventory: {size: 9}\nitem: {name: Barrel}\ncontainer: {type: BARREL}\n");
        Files.writeString(dataFolder().resolve("chests/box.yml"), "inventory: {size: 9}\nitem: {name: Box}\ncontainer: {type: SHULKER_BOX}\n");
        steve.command("ac reload");
        Block barrel = place("barrel", 0, 0);
        assertEquals(Material.BARREL, barrel.getType());
        steve.rightClick(barrel);
        // Opening the page opens the barrel lid, and closing the inventory shuts it again.
        assertTrue(((Openable) barrel.getBlockData()).isOpen());
        steve.closeInventory();
        assertFalse(((Openable) barrel.getBlockData()).isOpen());
        assertEquals(Material.SHULKER_BOX, place("box", 5, 0).getType());
        steve.rightClick(world.getBlockAt(5, 64, 0));
        // The box has 9 storage slots but its page has 18, because the last row of 9 holds
        // buttons, as items() in ChestTestBase assumes.
        assertEquals(18, top().getSize());
    }

    @Test void breakingDropsTheChestItemAndTheContentsAndPaysItsMoney() throws Exception {
        Block block = place("example", 0, 0);
        steve.rightClick(block);
        top().setItem(0, new ItemStack(Material.DIAMOND, 5));
        steve.closeInventory();
        // Money is set straight on the record after the page is closed, and breaking the chest
        // pays all 40 to the breaker.
        chest(block).setMoney(40);
        steve.breakBlock(block);
        assertEquals(40, economy().getBalance(steve), 0.001);
        assertEquals(Material.AIR, block.getType());
        assertNull(chest(block));
        assertTrue(drops().get(0).isSimilar(ChestsProvider.getAdvancedChest("example")));
        assertEquals(new ItemStack(Material.DIAMOND, 5), drops().get(1));
        assertEquals(2, drops().size());
        // The chest's file under data is deleted along with the chest, leaving the folder empty.
        assertEquals(0, Files.list(dataFolder().resolve("data")).count());
    }

    @Test void creepersAndTntBlowTheChestUpOtherExplosionsDoNot() throws Exception {
        Block block = place("example", 0, 0);
        // The stone next to the chest shows that the fireball blast is strong enough to break a
        // plain block.
        world.setBlock(1, 64, 0, Material.STONE, (byte) 0, null);
        world.explode(world.spawnEntity(block.getLocation(), EntityType.FIREBALL), block.getLocation(), 1);
        // The fireball destroys the stone but leaves the chest, so only some explosion sources
        // count.
        assertEquals(Material.CHEST, block.getType());
        assertEquals(Material.AIR, world.getBlockAt(1, 64, 0).getType());
        set("config.yml", "options.explosions.tnt", false);
        world.explode(world.spawnEntity(block.getLocation(), EntityType.PRIMED_TNT), block.getLocation(), 1);
        assertNotNull(chest(block));
        // Diamonds go in before the creeper blast so the drops can show that the contents spill
        // out too.
        steve.rightClick(block);
        top().setItem(0, new ItemStack(Material.DIAMOND, 5));
        steve.closeInventory();
        world.explode(world.spawnEntity(block.getLocation(), EntityType.CREEPER), block.getLocation(), 1);
        assertEquals(Material.AIR, block.getType());
        assertNull(chest(block));
        assertTrue(drops().stream().anyMatch(d -> d.isSimilar(ChestsProvider.getAdvancedChest("example"))));
        assertTrue(drops().contains(new ItemStack(Material.DIAMOND, 5)));
    }

    @Test void anExplosionHandlesEachAdvancedChestItReaches() throws Exception {
        Files.writeString(dataFolder().resolve("chests/barrel.yml"), "inventory: {size: 9}\nitem: {name: Barrel}\ncontainer: {type: BARREL}\n");
        steve.command("ac reload");
        Block first = place("barrel", 0, 0), second = place("barrel", 0, 1);
        // One creeper blast at the first barrel also reaches the second barrel a block away.
        world.explode(world.spawnEntity(first.getLocation(), EntityType.CREEPER), first.getLocation(), 1);
        assertNull(chest(first));
        assertNull(chest(second));
        // There are exactly two drops, because empty barrels spill no contents, only one chest
        // item each.
        assertEquals(2, drops().size());
        assertTrue(drops().stream().allMatch(d -> d.isSimilar(ChestsProvider.getAdvancedChest("barrel"))));
    }

    @Test void aChestInAChunkThatLoadsLaterIsBuiltThen() {
        // Yaw 180 again, three blocks south of the chest, so the chest at (40, 64, 40) faces
        // south.
        steve.teleport(new Location(world, 40, 64, 43, 180, 0), TeleportCause.PLUGIN);
        place("example", 40, 40);
        // The plugin is stopped and started, so the chest must survive a restart before its chunk
        // is unloaded.
        stop();
        start();
        // Block x and z of 40 fall in chunk 2, 2, since 40 / 16 rounds down to 2.
        world.unloadChunk(2, 2);
        server.tick(2);
        Block block = world.getBlockAt(40, 64, 40);
        assertNotNull(chest(block));
        // The record exists while the chunk is unloaded, but the block reads as air until the
        // chunk loads.
        assertEquals(Material.AIR, block.getType());
        world.loadChunk(2, 2);
        // Loading the chunk builds the block with its saved facing and contents.
        assertEquals(Material.CHEST, block.getType());
        assertEquals(BlockFace.SOUTH, ((Directional) block.getBlockData()).getFacing());
        assertEquals(Material.STRING, inventory(block).getItem(0).getType());
    }

    @Test void rightClickOpensTheFirstPageAndTheArrowsTurnThePages() {
        Block block = place("example", 0, 0);
        steve.rightClick(block);
        // Page 1 of the example chest is a full 54-slot page; slot 53, its last, is the next-page
        // arrow.
        assertEquals("Advanced Chest 1", ChatColor.stripColor(top().getTitle()));
        assertEquals(54, top().getSize());
        steve.click(53, LEFT);
        assertEquals("Advanced Chest 2", ChatColor.stripColor(top().getTitle()));
        // Page 2 has 18 slots, so its button row starts at slot 9, where the previous-page arrow
        // sits.
        assertEquals(18, top().getSize());
        steve.click(9, LEFT);
        assertEquals("Advanced Chest 1", ChatColor.stripColor(top().getTitle()));
        // After a shift-left click on the next arrow of page 1 and a close, the next right-click
        // opens page 2 instead of page 1.
        steve.click(53, ClickType.SHIFT_LEFT);
        steve.closeInventory();
        steve.rightClick(block);
        assertEquals("Advanced Chest 2", ChatColor.stripColor(top().getTitle()));
        steve.closeInventory();
        steve.setSneaking(true);
        steve.rightClick(block);
        // While the player sneaks, the right-click opens no chest page, so the top inventory stays
        // the player's own crafting view.
        assertEquals("Crafting", top().getTitle());
    }

    @Test void hoppersMoveItemsIntoAndOutOfTheChest() {
        Block block = place("example", 0, 0);
        // A hopper above, pointing down, feeds the chest one item per hopperTick, so two ticks
        // move both diamonds.
        Block above = world.setBlock(0, 65, 0, Material.HOPPER, (byte) 0, BlockFace.DOWN);
        inventory(above).addItem(new ItemStack(Material.DIAMOND, 2));
        world.hopperTick(above);
        world.hopperTick(above);
        assertTrue(inventory(above).isEmpty());
        Block below = world.setBlock(0, 63, 0, Material.HOPPER, (byte) 0, BlockFace.DOWN);
        // A hopper below pulls one diamond out in one tick, leaving one diamond in the chest.
        world.hopperTick(below);
        assertEquals(new ItemStack(Material.DIAMOND, 1), inventory(below).getItem(0));
        steve.rightClick(block);
        // items() skips the button row, so only the remaining diamond is listed.
        assertEquals(List.of("DIAMOND x1"), items(top()));
        assertTrue(server.errors.isEmpty(), server.errors.toString());
    }

    @Test void dispensersKeepAdvancedShulkerBoxesAndPistonsCannotPushAChest() throws Exception {
        Files.writeString(dataFolder().resolve("chests/box.yml"), "inventory: {size: 9}\nitem: {name: Box}\ncontainer: {type: SHULKER_BOX}\n");
        steve.command("ac reload");
        Block dispenser = world.setBlock(5, 64, 5, Material.DISPENSER, (byte) 0, BlockFace.NORTH);
        // The advanced box is added first and sits in slot 0, so it is the item the first dispense
        // tries.
        inventory(dispenser).addItem(ChestsProvider.getAdvancedChest("box"), new ItemStack(Material.SHULKER_BOX));
        // Dispensing the advanced box is cancelled, so it stays in the dispenser.
        assertTrue(world.dispense(dispenser).isCancelled());
        // With slot 0 emptied, the plain box dispenses normally and lands as a dropped item.
        inventory(dispenser).setItem(0, null);
        assertFalse(world.dispense(dispenser).isCancelled());
        assertEquals(Material.SHULKER_BOX, drops().get(0).getType());
        Block block = place("example", 0, 0);
        // The piston at z = -1 faces south, so extending it would push the chest at z = 0; the
        // event is cancelled, and both the block and the record stay.
        Block piston = world.setBlock(0, 64, -1, Material.PISTON, (byte) 0, BlockFace.SOUTH);
        assertTrue(world.pistonExtend(piston, BlockFace.SOUTH).isCancelled());
        assertNotNull(chest(block));
        assertEquals(Material.CHEST, block.getType());
    }
}
