package us.selvarex.deadsilenceiv.advancedchests.chest.containers;

import org.bukkit.Location;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.block.BlockState;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

import us.selvarex.deadsilenceiv.advancedchests.chest.AdvancedChest;

/**
 * Block-level behaviour of a chest container: placing, restoring, animations and sounds.
 */
public interface Container {

    void place(Location loc);

    /**
     * Implementations accept a null face and then leave the facing unchanged.
     */
    void place(Location loc, BlockFace blockFace);

    /**
     * Restores the container block if it was changed. Returns true when a replacement was made.
     */
    boolean checkBlock(Location location, BlockFace blockFace);

    void playOpenAnimation(AdvancedChest<?, ?> advancedChest, Player player);

    void playCloseAnimation(AdvancedChest<?, ?> advancedChest, Player player);

    void playOpenAnimation(BlockState state, Player player);

    void playCloseAnimation(BlockState state, Player player);

    void playOpenSound(Player player, float volume, float pitch);

    void playCloseSound(Player player, float volume, float pitch);

    /**
     * Whether the container block can stand at the given block; any place by default.
     */
    default boolean canBePlacedAt(Block block) {
        return true;
    }

    /**
     * Whether the item may be moved into this container; any item by default.
     */
    default boolean canBeTransferred(ItemStack itemStack) {
        return true;
    }
}
