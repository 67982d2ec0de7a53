/*
 * Keeps a world block as a barrel for a barrel-type chest. It sets the block to BARREL, turns it
 * to face a given direction when one is supplied, and plays the barrel open and close sounds.
 * Opening and closing are shown by toggling the opened flag on the block in the world through
 * XBlock, not by sending anything to the one player.
 */
package us.selvarex.deadsilenceiv.advancedchests.chest.containers;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.block.BlockState;
import org.bukkit.entity.Player;
import org.jetbrains.annotations.Nullable;

import us.selvarex.deadsilenceiv.advancedchests.chest.AdvancedChest;
import us.selvarex.deadsilenceiv.advancedchests.chest.ContainerType;
import com.cryptomorin.xseries.XBlock;
import com.cryptomorin.xseries.XSound;

public class BarrelContainer extends BaseContainer {

    public BarrelContainer() {
        super(ContainerType.BARREL);
    }

    @Override
    public void place(Location loc) {
        loc.getBlock().setType(Material.BARREL);
    }

    /**
     * The facing is applied only when a face is given. With null, the barrel keeps whatever facing
     * setType leaves it with.
     */
    @Override
    public void place(Location loc, @Nullable BlockFace blockFace) {
        Block cBlock;
        cBlock = loc.getBlock();
        cBlock.setType(Material.BARREL);
        if (blockFace != null)
            XBlock.setDirection(cBlock, blockFace);
    }

    /**
     * Repairs the block. Returns true only when the block was not a barrel and has just been
     * replaced, and turned to the face if one is given. An existing barrel is left untouched,
     * facing included, and false is returned.
     */
    @Override
    public boolean checkBlock(Location location, @Nullable BlockFace blockFace) {
        Block cBlock;
        cBlock = location.getBlock();
        if (cBlock.getType() != Material.BARREL) {
            cBlock.setType(Material.BARREL);
            if (blockFace != null)
                XBlock.setDirection(cBlock, blockFace);
            return true;
        }
        return false;
    }

    /**
     * Sets the opened flag of the block at the chest's location. The player argument is not used
     * here or in the BlockState overloads below.
     */
    @Override
    public void playOpenAnimation(AdvancedChest<?, ?> advancedChest, Player player) {
        XBlock.setOpened(advancedChest.getLocation().getBlock(), true);
    }

    @Override
    public void playCloseAnimation(AdvancedChest<?, ?> advancedChest, Player player) {
        XBlock.setOpened(advancedChest.getLocation().getBlock(), false);
    }

    @Override
    public void playOpenAnimation(BlockState state, Player player) {
        XBlock.setOpened(state.getBlock(), true);
    }

    @Override
    public void playCloseAnimation(BlockState state, Player player) {
        XBlock.setOpened(state.getBlock(), false);
    }

    /**
     * Plays the barrel sound to this player only, at the given volume and pitch.
     */
    @Override
    public void playOpenSound(final Player player, final float volume, final float pitch) {
        XSound.BLOCK_BARREL_OPEN.play(player, volume, pitch);
    }

    @Override
    public void playCloseSound(final Player player, final float volume, final float pitch) {
        XSound.BLOCK_BARREL_CLOSE.play(player, volume, pitch);
    }
}
