package us.selvarex.deadsilenceiv.advancedchests.chest;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.entity.Entity;
import org.bukkit.entity.HumanEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.block.BlockBreakEvent;

import us.selvarex.deadsilenceiv.advancedchests.chest.containers.Container;
import us.selvarex.deadsilenceiv.advancedchests.chest.gui.page.ChestPage;
import us.selvarex.deadsilenceiv.advancedchests.chest.title.ChestTitle;
import us.selvarex.deadsilenceiv.advancedchests.services.chest.SellType;
import us.selvarex.deadsilenceiv.advancedchests.services.chest.SortStatus;
import us.selvarex.deadsilenceiv.advancedchests.services.chest.sorter.SortType;
import us.selvarex.deadsilenceiv.advancedchests.utils.ChunkLocation;
import us.selvarex.deadsilenceiv.advancedchests.utils.inventory.InteractiveInventory;

public interface AdvancedChest<I, T extends ChestPage<I>> {

    void loadEntity();

    void unLoadEntity();

    void openPage(HumanEntity entity, int id);

    void expandSlots(int amount);

    void upgrade(String upgrade, Player player);

    void updatePages();

    void remove(BlockBreakEvent event, Player player, boolean dropItems);

    void handleExplosion(List<Block> blocks, Entity entity);

    SortStatus sort(SortType sortType);

    void sell(Player player, SellType sellType);

    boolean smelt();

    void compress(Player player);

    void save();

    T[] getOrderedPages();

    Location getLocation();

    boolean isPlayerChangingPage(Player player);

    InteractiveInventory getSubInventoryByName(String name);

    boolean isBeingSold();

    boolean isBeingCompressed();

    boolean canBeLoaded();

    int getSlotsUsed();

    UUID getUniqueId();

    Map<Integer, T> getPages();

    String getConfigType();

    ChestType getChestType();

    Container getContainer();

    Integer getSize();

    ChestTitle getChestTitle();

    boolean isAutomaticSellsStatus();

    void setAutomaticSellsStatus(boolean automaticSellsStatus);

    UUID getAutomaticSellsSessionOwner();

    void setAutomaticSellsSessionOwner(UUID automaticSellsSessionOwner);

    UUID getWhoPlaced();

    void setWhoPlaced(UUID whoPlaced);

    BlockFace getDirection();

    double getMoney();

    void setMoney(double money);

    Set<InteractiveInventory> getSubInventories();

    ChunkLocation getChunkLocation();

    boolean isEntityLoaded();

    default T getPageById(int id) {
        // Returns null when the chest has no page with this id.
        return getPages().get(id);
    }

    /**
     * Items of every page, in page order, without the button rows.
     */
    default List<I> getAllContent() {
        // Concatenates getItems of each page in getOrderedPages order, so two pages of 45 items
        // each give a list of 90 entries.
        List<I> content = new ArrayList<>();
        for (T page : getOrderedPages())
            content.addAll(Arrays.asList(page.getItems()));
        return content;
    }

    /**
     * Closes the pages and sub inventories of this chest for everyone viewing them.
     */
    default void closeForViewers() {
        // Viewers are gathered first and closed afterwards, because closing an inventory changes
        // the live viewer list being iterated.
        List<HumanEntity> viewers = new ArrayList<>();
        // Every page in getPages is covered, and then every sub inventory.
        for (T page : getPages().values())
            viewers.addAll(page.getBukkitInventory().getViewers());
        for (InteractiveInventory inventory : getSubInventories())
            viewers.addAll(inventory.getBukkitInventory().getViewers());
        for (HumanEntity viewer : viewers)
            viewer.closeInventory();
    }
}
