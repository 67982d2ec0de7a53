/*
 * Places each kit block with a real /cbc get item and checks BlockData.yml. It then drives the
 * opened menu by clicks in its top inventory. The armor chest equips a class row, and the anvil
 * saves, restores and clears kit 2 in the player's kit file. The brewing stand fills the inventory
 * with potions. Each test places its block at a different x.
 */
package us.selvarex.deadsilenceiv.cubecore;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;

import standin.StandInPlayer;

class KitTest extends ServerTest {

	/**
	 * Hands out the named item and places it at (x, 64, 0) in "world". It returns the placed block
	 * for the later clicks.
	 */
	Block place(StandInPlayer p, String what, int x) {
		p.command("cbc get " + what);
		Location at = new Location(server.getWorld("world"), x, 64, 0);
		assertTrue(p.placeBlock(at));
		return at.getBlock();
	}

	/**
	 * The file is read again on each call, so it shows the block store's latest save.
	 */
	YamlConfiguration blocks() {
		return YamlConfiguration.loadConfiguration(folder.resolve("plugins/CubeCore/BlockData.yml").toFile());
	}

	@Test
	void armorsChestIsRecordedOpensAndEquipsAClass() {
		start();
		StandInPlayer steve = op("Steve");
		Block chest = place(steve, "armors", 0);
		// The first recorded chest is stored under the key 1 as a Location.
		assertEquals(0.0, ((Location) blocks().get("KitChest.1")).getX());
		steve.rightClick(chest);
		assertEquals("Armors", steve.getOpenInventory().getTitle());
		// Slot 9 opens the second class row, so the helmet comes from slot 10 and the boots from
		// slot 13. The cancelled click leaves the cursor empty.
		steve.click(9, ClickType.LEFT);
		assertEquals(Material.CHAINMAIL_HELMET, steve.getInventory().getHelmet().getType());
		assertEquals(Material.CHAINMAIL_BOOTS, steve.getInventory().getBoots().getType());
		assertEquals(Material.AIR, steve.getItemOnCursor().getType());
		steve.closeInventory();
		steve.breakBlock(chest);
		// After the break the record still exists under KitChest.1, but its X no longer matches
		// the chest.
		assertEquals(100000.0, ((Location) blocks().get("KitChest.1")).getX());
		steve.rightClick(chest);
		// "Crafting" is the title of the player's own inventory, so no menu opened.
		assertEquals("Crafting", steve.getOpenInventory().getTitle());
	}

	@Test
	void anvilSavesLoadsAndDeletesInventories() {
		start();
		StandInPlayer steve = op("Steve");
		Block anvil = place(steve, "anvil", 1);
		// A stack in the main inventory and a helmet, so the saved kit covers both parts.
		steve.getInventory().setItem(3, new ItemStack(Material.DIAMOND, 5));
		steve.getInventory().setHelmet(new ItemStack(Material.DIAMOND_HELMET));
		steve.rightClick(anvil);
		assertEquals("Steve's Inventories", steve.getOpenInventory().getTitle());
		// Slot 9 lies in a row that only shows the kit state, and clicks there do nothing.
		assertEquals("§7Empty Kit", steve.getOpenInventory().getTopInventory().getItem(9).getItemMeta().getDisplayName());
		// Slot 1 saves kit 2, because 1 % 9 + 1 = 2.
		steve.click(1, ClickType.LEFT);
		// Kits live in PlayerKits/<uuid>/<uuid>.yml under the key kits.<n>.
		YamlConfiguration kit = YamlConfiguration.loadConfiguration(folder.resolve("plugins/CubeCore/PlayerKits/" + steve.getUniqueId() + "/" + steve.getUniqueId() + ".yml").toFile());
		assertEquals(List.of(new ItemStack(Material.DIAMOND, 5)), kit.getList("kits.2.inventory.inv"));
		assertEquals("§bDiamond Class", steve.getOpenInventory().getTopInventory().getItem(10).getItemMeta().getDisplayName());
		steve.getInventory().clear();
		// Slot 19 restores kit 2 into the cleared inventory, armor included.
		steve.click(19, ClickType.LEFT);
		assertEquals(List.of(new ItemStack(Material.DIAMOND, 5)), Arrays.stream(steve.getInventory().getContents()).filter(Objects::nonNull).toList());
		// Bukkit orders armor contents as boots, leggings, chestplate, helmet, so the helmet comes
		// last.
		assertArrayEquals(new ItemStack[] {null, null, null, new ItemStack(Material.DIAMOND_HELMET)}, steve.getInventory().getArmorContents());
		steve.rightClick(anvil);
		// Slot 37 clears kit 2 and removes its inventory list.
		steve.click(37, ClickType.LEFT);
		kit = YamlConfiguration.loadConfiguration(folder.resolve("plugins/CubeCore/PlayerKits/" + steve.getUniqueId() + "/" + steve.getUniqueId() + ".yml").toFile());
		assertNull(kit.getList("kits.2.inventory.inv"));
	}

	@Test
	void potionStandFillsTheInventory() {
		start();
		StandInPlayer steve = op("Steve");
		Block stand = place(steve, "brewingstand", 2);
		steve.rightClick(stand);
		assertEquals("Potions Stand", steve.getOpenInventory().getTitle());
		// Slot 0 is the only slot the potion menu acts on.
		steve.click(0, ClickType.LEFT);
		assertEquals(-1, steve.getInventory().firstEmpty());
		// Slot 35 is the last of the 36 main slots, so filling the inventory reaches it.
		ItemStack potion = steve.getInventory().getItem(35);
		assertNotNull(potion);
		assertEquals(Material.POTION, potion.getType());
		assertEquals(16421, potion.getDurability());
	}
}
