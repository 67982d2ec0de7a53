/*
 * A single page of a chest, holding items of type I, which can be opened, set up, reloaded and
 * filled with content.
 */
package us.selvarex.deadsilenceiv.advancedchests.chest.gui.page;

import java.util.List;
import java.util.stream.IntStream;

import org.bukkit.entity.HumanEntity;

import us.selvarex.deadsilenceiv.advancedchests.chest.AdvancedChest;
import us.selvarex.deadsilenceiv.advancedchests.chest.gui.ChestInventory;

public interface ChestPage<I> extends ChestInventory {

    void open(HumanEntity player);

    void setupPage();

    void reloadPage();

    int getId();

    void setChest(AdvancedChest<?, ?> chest);

    void setPreparedContent(I[] content);

    I[] getItems();

    void setContent(List<I> content);

    /**
     * The content slots of the page: every slot but the last row of buttons.
     */
    default int[] getInputSlots() {
        // A 54-slot page gives slots 0 to 44, or 45 input slots; an inventory of 9 slots or fewer
        // gives an empty array.
        return IntStream.range(0, getBukkitInventory().getSize() - 9).toArray();
    }
}
