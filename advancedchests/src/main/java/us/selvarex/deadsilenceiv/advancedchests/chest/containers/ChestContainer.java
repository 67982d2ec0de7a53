/*
 * Keeps a world block as a plain chest. It places the chest with an optional facing and restores
 * it when the block has changed. Opening and closing are shown to one player through
 * ChestUtils.changeChest rather than by altering the block. The animation methods that take an
 * AdvancedChest read the block state at its location and hand it to the BlockState versions, which
 * act only when that state is a Chest. canBePlacedAt refuses a block that has a chest on any of
 * its four horizontal sides. BaseContainer.canBeUpgraded uses it before turning another container
 * into a chest.
 */
package us.selvarex.deadsilenceiv.advancedchests.chest.containers;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.block.BlockState;
import org.bukkit.block.Chest;
import org.bukkit.entity.Player;
import org.jetbrains.annotations.Nullable;

import us.selvarex.deadsilenceiv.advancedchests.chest.AdvancedChest;
import us.selvarex.deadsilenceiv.advancedchests.chest.ContainerType;
import us.selvarex.deadsilenceiv.advancedchests.utils.packets.ChestUtils;
import com.cryptomorin.xseries.XBlock;
import com.cryptomorin.xseries.XSound;

public class ChestContainer extends BaseContainer {

    public ChestContainer() {
        super(ContainerType.CHEST);
    }

    @Override
    public void place(Location loc) {
        loc.getBlock().setType(Material.CHEST);
    }

    @Override
    public void place(Location loc, @Nullable BlockFace blockFace) {
        Block cBlock;
        cBlock = loc.getBlock();
        cBlock.setType(Material.CHEST);
        if (blockFace != null)
            XBlock.setDirection(cBlock, blockFace);
    }

    /**
     * Returns true only if the block had to be reset to a chest, with the face applied when given.
     * An existing chest keeps its facing and yields false.
     */
    @Override
    public boolean checkBlock(Location location, @Nullable BlockFace blockFace) {
        Block cBlock;
        cBlock = location.getBlock();
        if (cBlock.getType() != Material.CHEST) {
            cBlock.setType(Material.CHEST);
            if (blockFace != null)
                XBlock.setDirection(cBlock, blockFace);
            return true;
        }
        return false;
    }

    @Override
    public void playOpenAnimation(AdvancedChest<?, ?> advancedChest, Player player) {
        // Takes a fresh block state at the chest's location so the overload below can test its
        // type.
        playOpenAnimation(advancedChest.getLocation().getBlock().getState(), player);
    }

    @Override
    public void playCloseAnimation(AdvancedChest<?, ?> advancedChest, Player player) {
        playCloseAnimation(advancedChest.getLocation().getBlock().getState(), player);
    }

    /**
     * If the block at that spot is no longer a chest, nothing is sent and no animation plays.
     */
    @Override
    public void playOpenAnimation(BlockState state, Player player) {
        if (state instanceof Chest)
            ChestUtils.changeChest(player, state, true);
    }

    @Override
    public void playCloseAnimation(BlockState state, Player player) {
        if (state instanceof Chest)
            ChestUtils.changeChest(player, state, false);
    }

    @Override
    public void playOpenSound(final Player player, final float volume, final float pitch) {
        XSound.BLOCK_CHEST_OPEN.play(player, volume, pitch);
    }

    @Override
    public void playCloseSound(final Player player, final float volume, final float pitch) {
        XSound.BLOCK_CHEST_CLOSE.play(player, volume, pitch);
    }

    @Override
    public boolean canBePlacedAt(Block block) {
        return !hasAdjacentChest(block);
    }

    /**
     * Only the four horizontal neighbours count. A chest above, below or diagonal does not block
     * placement. Only blocks of type CHEST are matched, so other container blocks next to it do
     * not count.
     */
    private static boolean hasAdjacentChest(Block block) {
        final Block north = block.getRelative(BlockFace.NORTH);
        final Block south = block.getRelative(BlockFace.SOUTH);
        final Block east = block.getRelative(BlockFace.EAST);
        final Block west = block.getRelative(BlockFace.WEST);

        return north.getType() == Material.CHEST || south.getType() == Material.CHEST
                || east.getType() == Material.CHEST || west.getType() == Material.CHEST;
    }
}
