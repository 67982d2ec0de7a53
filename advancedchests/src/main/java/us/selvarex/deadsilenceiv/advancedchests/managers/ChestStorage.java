/*
 * Contract for chest persistence: save and delete act on one chest and return nothing, while reads
 * of one chest, a set of chests or the registered UUIDs, and imports of attribute maps, all return
 * CompletableFutures.
 */
package us.selvarex.deadsilenceiv.advancedchests.managers;

import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;

import us.selvarex.deadsilenceiv.advancedchests.chest.AdvancedChest;
import us.selvarex.deadsilenceiv.advancedchests.chest.ChestAttribute;
import us.selvarex.deadsilenceiv.advancedchests.chest.gui.page.ChestPage;

public interface ChestStorage {

    void save(AdvancedChest<?, ?> chest);

    void delete(UUID uuid);

    CompletableFuture<Map<ChestAttribute, Object>> getChestData(UUID uuid);

    CompletableFuture<Map<UUID, Map<ChestAttribute, Object>>> getChestsData(Set<UUID> chests);

    CompletableFuture<Set<UUID>> getRegisteredChests();

    CompletableFuture<Set<UUID>> importData(Map<UUID, Map<ChestAttribute, Object>> data);

    void stopServices();

    /**
     * The pages of a chest as an array ordered by page id.
     */
    default ChestPage<?>[] orderPages(Map<Integer, ChestPage<?>> pages) {
        // Copying into a TreeMap sorts by ascending page id, so {3=c, 1=a, 2=b} becomes [a, b, c];
        // gaps in ids are closed rather than padded with null, and a null key throws
        // NullPointerException.
        return new TreeMap<>(pages).values().toArray(new ChestPage<?>[0]);
    }
}
