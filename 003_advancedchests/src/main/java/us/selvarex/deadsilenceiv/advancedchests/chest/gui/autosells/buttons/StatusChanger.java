/*
 * A per-menu toggle at slot 15 that turns a chest's automatic sells on or off. build prepares an
 * "on-status" and an "off-status" item and shows the one matching the chest's stored status. A
 * permitted left click either clears the session owner and stops and unregisters the chest's
 * AutomaticSell task, or records the clicker as session owner and registers a new task. It then
 * flips the stored status and shows the matching item. A refused click closes the menu and sends a
 * failure message.
 */
package us.selvarex.deadsilenceiv.advancedchests.chest.gui.autosells.buttons;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.inventory.ItemStack;

import us.selvarex.deadsilenceiv.advancedchests.AdvancedChestsPlugin;
import us.selvarex.deadsilenceiv.advancedchests.chest.gui.UniqueChestButton;
import us.selvarex.deadsilenceiv.advancedchests.chest.gui.autosells.AutoSellsMenu;
import us.selvarex.deadsilenceiv.advancedchests.tasks.AutomaticSell;
import us.selvarex.deadsilenceiv.advancedchests.utils.inventory.actions.SlotAction;
import us.selvarex.deadsilenceiv.advancedchests.utils.inventory.items.BaseUniqueButtonItem;
import us.selvarex.deadsilenceiv.advancedchests.utils.xseries.XSound;

public class StatusChanger extends UniqueChestButton {

    public StatusChanger(AutoSellsMenu inventory) {
        super(inventory, "status-changer");
        build();
        loadActions();
    }

    @Override
    public void build() {
        Material onMaterial = this.languages.getGuiAutoSellsToggleIconOnMaterial();
        String onName = this.languages.getGuiAutoSellsToggleIconOnName();
        List<String> onLore = new ArrayList<>(this.languages.getGuiAutoSellsToggleIconOnLore());

        ItemStack onStack = getItemStack(onMaterial, onName, this.languages.getGuiAutoSellsToggleIconOnHead(), onLore, this.languages.getGuiAutoSellsToggleIconOnCustomModelData());

        BaseUniqueButtonItem onItem = new BaseUniqueButtonItem(this, "on-status", onStack);


        Material offMaterial = this.languages.getGuiAutoSellsToggleIconOffMaterial();
        String offName = this.languages.getGuiAutoSellsToggleIconOffName();
        List<String> offLore = new ArrayList<>(this.languages.getGuiAutoSellsToggleIconOffLore());

        ItemStack offStack = getItemStack(offMaterial, offName, this.languages.getGuiAutoSellsToggleIconOffHead(), offLore, this.languages.getGuiAutoSellsToggleIconOffCustomModelData());

        BaseUniqueButtonItem offItem = new BaseUniqueButtonItem(this, "off-status", offStack);

        addItem(onItem);
        addItem(offItem);
        inventory.addButton(this);
        // The first item shown follows the chest's status when the menu is built, not a default.
        show(chest.isAutomaticSellsStatus() ? "on-status" : "off-status");
    }

    @Override
    public void loadActions() {
        inventory.addAction(new SlotAction(ClickType.LEFT, getSlot()) {
            @Override
            public boolean execute(Player target) {
                // Passes when permissions are disabled in the configuration or the player holds
                // either of the two nodes; with use-permissions off, any player can toggle.
                if (!config.getUsePermissions() || target.hasPermission("advancedchests.autosells.toggle") || target.hasPermission("advancedchests.user")) {
                    // The branch reads the status before it is flipped, so it acts on the old
                    // value.
                    if (chest.isAutomaticSellsStatus()) {//If it was enabled
                        chest.setAutomaticSellsSessionOwner(null);
                        // Looks up the task that was registered for this chest when sells were
                        // last turned on.
                        AutomaticSell automaticSell = taskManager.getAutomaticSellByChest(chest);//Getting related task
                        automaticSell.stopTask();//Stopping it
                        taskManager.unRegister(automaticSell);//Unregistering
                    } else {//If it was disabled
                        // The clicking player's id is stored as session owner only when sells are
                        // turned on, and it is cleared when they are turned off.
                        chest.setAutomaticSellsSessionOwner(target.getUniqueId());
                        taskManager.register(new AutomaticSell(chest));//Registering a new task
                    }
                    // The status is flipped only after the task is stopped or registered, so the
                    // task state and the flag change together in one click.
                    chest.setAutomaticSellsStatus(!chest.isAutomaticSellsStatus());//Changing status
                    //Refreshing icon
                    show(chest.isAutomaticSellsStatus() ? "on-status" : "off-status");

                    XSound.UI_BUTTON_CLICK.play(target, config.getSoundsVolume(), config.getSoundsPitch());
                } else {
                    // On refusal the status, the task and the shown item stay as they were.
                    target.closeInventory();
                    AdvancedChestsPlugin.sendMessage(target, languages.getAutoSellsToggleFail(), false);
                    XSound.BLOCK_ANVIL_LAND.play(target, config.getSoundsVolume(), config.getSoundsPitch());
                }
                // Both branches return true once the click has been handled.
                return true;
            }
        });
    }

    /**
     * Builds the same "on" stack as build, from the same language getters.
     */
    private ItemStack getOnIcon() {
        Material onMaterial = this.languages.getGuiAutoSellsToggleIconOnMaterial();
        String onName = this.languages.getGuiAutoSellsToggleIconOnName();
        List<String> onLore = new ArrayList<>(this.languages.getGuiAutoSellsToggleIconOnLore());

        return getItemStack(onMaterial, onName, this.languages.getGuiAutoSellsToggleIconOnHead(), onLore, this.languages.getGuiAutoSellsToggleIconOnCustomModelData());
    }

    /**
     * Builds the same "off" stack as build, from the same language getters.
     */
    private ItemStack getOffIcon() {
        Material offMaterial = this.languages.getGuiAutoSellsToggleIconOffMaterial();
        String offName = this.languages.getGuiAutoSellsToggleIconOffName();
        List<String> offLore = new ArrayList<>(this.languages.getGuiAutoSellsToggleIconOffLore());

        return getItemStack(offMaterial, offName, this.languages.getGuiAutoSellsToggleIconOffHead(), offLore, this.languages.getGuiAutoSellsToggleIconOffCustomModelData());
    }

    @Override
    public Integer getSlot() {
        // Slot 15 sits in the middle row like the claim button at 11, both two slots from the
        // row's centre slot 13.
        return 15;
    }

}
