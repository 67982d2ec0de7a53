/*
 * Builds the confirmation icon for removing a chest and handles its click. build takes the icon's
 * look from the delete-confirmation language settings. loadActions binds a left click on slot 13
 * to a handler that closes the player's inventory. It then either refuses or removes the chest,
 * depending on a config switch and how full the chest is.
 */
package us.selvarex.deadsilenceiv.advancedchests.chest.gui.confirmations.buttons;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.inventory.ItemStack;
import org.jetbrains.annotations.NotNull;

import us.selvarex.deadsilenceiv.advancedchests.AdvancedChestsPlugin;
import us.selvarex.deadsilenceiv.advancedchests.chest.AdvancedChest;
import us.selvarex.deadsilenceiv.advancedchests.chest.gui.ChestInventory;
import us.selvarex.deadsilenceiv.advancedchests.chest.gui.ShareableChestButton;
import us.selvarex.deadsilenceiv.advancedchests.utils.inventory.InteractiveInventory;
import us.selvarex.deadsilenceiv.advancedchests.utils.inventory.actions.SlotAction;
import us.selvarex.deadsilenceiv.advancedchests.utils.inventory.items.BaseShareableButtonItem;
import com.cryptomorin.xseries.XSound;

public class RemoveChest extends ShareableChestButton {
  public RemoveChest(String chestType) {
    super(chestType, "confirm");
    this.build();
  }

  @Override
  protected void build() {
    Material material = this.languages.getDeleteConfirmationIconMaterial();
    String name = this.languages.getDeleteConfirmationIconName();
    List<String> lore = new ArrayList<>(this.languages.getDeleteConfirmationIconLore());
    ItemStack item = this.getItemStack(material, name, this.languages.getDeleteConfirmationIconHead(), lore,
        this.languages.getDeleteConfirmationIconCustomModelData());
    BaseShareableButtonItem mainItem = new BaseShareableButtonItem(this, "main", item);
    this.addItem(mainItem);

    mainItem.refresh(null);
  }

  @Override
  public void loadActions(ChestInventory inventory) {
    final AdvancedChest<?, ?> chest = inventory.getChest();
    inventory.addAction(new SlotAction(ClickType.LEFT, getSlot(inventory)) {
      @Override
      public boolean execute(Player player) {
        // The inventory is closed on both outcomes, so a refused removal also leaves the player
        // outside the chest menu.
        player.closeInventory();
        // Removal is refused only when the wait-for-empty option is on and the chest still has
        // used slots. With the option on, 3 used slots give the fail message and anvil sound,
        // while 0 used slots, or the option off, go on to removal.
        if (RemoveChest.this.config.getOnBreakWaitForEmptyChest() && chest.getSlotsUsed() != 0) {
          AdvancedChestsPlugin.sendMessage(player, RemoveChest.this.languages.getOnBreakWaitForEmptyChestFail());
          XSound.BLOCK_ANVIL_BREAK.play(player, RemoveChest.this.config.getSoundsVolume(),
              RemoveChest.this.config.getSoundsPitch());
          return false;
        }
        chest.remove(null, player, true);
        return true;
      }
    });
  }

  @Override
  public Integer getSlot(@NotNull InteractiveInventory inventory) {
    return 13;
  }
}
