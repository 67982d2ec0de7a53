package us.selvarex.deadsilenceiv.advancedchests.utils.inventory;

public interface ShareableButton {

    Integer getSlot(InteractiveInventory inventory);

    void show(String itemName, InteractiveInventory inventory);
}
