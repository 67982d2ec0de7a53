/*
 * A chest page that holds ItemStacks directly: prepared items fill every slot above the bottom
 * row. Clicks in that area are left to Bukkit, while clicks on the bottom row run button actions
 * and are cancelled.
 */
package us.selvarex.deadsilenceiv.advancedchests.chest.gui.page;

import java.util.List;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

import us.selvarex.deadsilenceiv.advancedchests.chest.BaseChest;
import us.selvarex.deadsilenceiv.advancedchests.utils.inventory.actions.InventoryAction;
import us.selvarex.deadsilenceiv.advancedchests.utils.inventory.actions.OutSideAction;

public class NormalPage extends BasePage<ItemStack> {

  public NormalPage(int id, ItemStack[] preparedContent, BaseChest<?, ?> advancedChest) {
    super(id, preparedContent, advancedChest);
  }

  @Override
  protected void displayPreparedContent() {
    // For a 54-slot inventory, i runs from 0 to 44, covering the 45 prepared items; size minus 10
    // is the last content slot.
    for (int i = 0; i <= inventory.getSize() - 10; i++) {
      inventory.setItem(i, preparedContent[i]);
    }
  }

  @Override
  public ItemStack[] getItems() {
    // Before the inventory is built, the prepared array is the content; afterwards the live slots
    // are copied into a new array of size minus 9.
    if (inventory == null) {
      return preparedContent;
    }
    int total = inventory.getSize() - 10;
    ItemStack[] items = new ItemStack[total + 1];
    for (int itemNumber = 0; itemNumber <= total; itemNumber++) {
      ItemStack item = inventory.getItem(itemNumber);
      items[itemNumber] = item;
    }
    return items;
  }

  @Override
  public void handleInventoryInteraction(InventoryClickEvent event) {
    Player player = (Player) event.getWhoClicked();
    Inventory clickedInventory = event.getClickedInventory();
    int slot = event.getSlot();
    ClickType clickType = event.getClick();
    InventoryType.SlotType slotType = event.getSlotType();
    ItemStack currentItem = event.getCurrentItem();
    ItemStack cursor = event.getCursor();
    if (slotType.equals(InventoryType.SlotType.OUTSIDE)) {
      OutSideAction outSideAction;
      if ((outSideAction = getOutSideAction(clickType)) != null) {
        outSideAction.execute(player);
      }
      return;
    }
    // Clicks outside this page's top inventory, or on a null item, are ignored and not cancelled,
    // so they act normally.
    if (clickedInventory == null
        || !clickedInventory.equals(getBukkitInventory())
        || currentItem == null) {
      return;
    }
    // Content slots are left uncancelled so items move as in a plain chest; the chest's full
    // checker is reset because its contents may change.
    if (event.getSlot() <= getBukkitInventory().getSize() - 10) {
      ((BaseChest<?, ?>) chest).resetFullChecker();
      return;
    }
    InventoryAction action;
    if ((action = getSlotAction(slot, clickType)) != null) {
      // Button actions run only with an empty cursor, but navigation slots also run with an item
      // held, which open carries over to the next page.
      if ((cursor != null && cursor.getType().equals(Material.AIR)) || slot == previousPageSlot || slot == nextPageSlot) {
        action.execute(player);
      }
    }
    // Every bottom-row click is cancelled, so controls and background cannot be taken.
    event.setCancelled(true);
  }

  @Override
  public void setContent(List<ItemStack> content) {
    Inventory inventory = getBukkitInventory();
    // Content must fill the content area exactly, for example 45 items for 54 slots; any other
    // size is ignored.
    if (content.size() != inventory.getContents().length - 9) {
      return;
    }
    for (int itemIndex = 0; itemIndex <= inventory.getContents().length - 10; itemIndex++) {
      inventory.setItem(itemIndex, content.get(itemIndex));
    }
  }
}
