/*
 * Keeps a world block as the one shulker box material chosen at construction, so the same class
 * can serve several container types. It places and restores that material and shows opening and
 * closing to a player through ChestUtils.changeChest. It also refuses shulker box items for
 * transfer. Unlike the chest and barrel kinds, it never sets a facing.
 */
package us.selvarex.deadsilenceiv.advancedchests.chest.containers;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.block.BlockState;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

import us.selvarex.deadsilenceiv.advancedchests.chest.AdvancedChest;
import us.selvarex.deadsilenceiv.advancedchests.chest.ContainerType;
import us.selvarex.deadsilenceiv.advancedchests.utils.ItemUtils;
import us.selvarex.deadsilenceiv.advancedchests.utils.packets.ChestUtils;
import com.cryptomorin.xseries.XSound;

public class ShulkerBoxContainer extends BaseContainer {

    private Material material;

    public ShulkerBoxContainer(ContainerType type, Material material) {
        super(type);
        this.material = material;
    }

    @Override
    public void place(final Location location) {
        location.getBlock().setType(material);
    }

    /**
     * The block face is accepted but not used. The block is only set to the material.
     */
    @Override
    public void place(final Location location, final BlockFace blockFace) {
        Block cBlock;
        cBlock = location.getBlock();
        cBlock.setType(material);
    }

    /**
     * Returns true only when the block was some other material and has been replaced. This
     * includes a shulker box of a different material, which is swapped for this one. The face
     * argument is ignored.
     */
    @Override
    public boolean checkBlock(Location location, BlockFace face) {
        Block block = location.getBlock();
        if (block.getType() != material) {
            block.setType(material);
            return true;
        }
        return false;
    }

    @Override
    public void playOpenAnimation(AdvancedChest<?, ?> advancedChest, Player player) {
        playOpenAnimation(advancedChest.getLocation().getBlock().getState(), player);
    }

    @Override
    public void playCloseAnimation(AdvancedChest<?, ?> advancedChest, Player player) {
        playCloseAnimation(advancedChest.getLocation().getBlock().getState(), player);
    }


    /**
     * Unlike the chest container, there is no type check here. The state is passed on whatever
     * block it belongs to.
     */
    @Override
    public void playOpenAnimation(BlockState state, Player player) {
        ChestUtils.changeChest(player, state, true);
    }

    @Override
    public void playCloseAnimation(BlockState state, Player player) {
        ChestUtils.changeChest(player, state, false);
    }

    @Override
    public void playOpenSound(final Player player, final float volume, final float pitch) {
        XSound.BLOCK_SHULKER_BOX_OPEN.play(player, volume, pitch);
    }

    @Override
    public void playCloseSound(final Player player, final float volume, final float pitch) {
        XSound.BLOCK_SHULKER_BOX_CLOSE.play(player, volume, pitch);
    }

    /**
     * Returns false for any item that ItemUtils reports as a shulker box, so such items are
     * refused for transfer. All other items are accepted.
     */
    @Override
    public boolean canBeTransferred(ItemStack itemStack) {
        return !ItemUtils.isAShulkerBox(itemStack);
    }

    public Material getMaterial() {
        return material;
    }
}
