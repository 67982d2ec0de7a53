/*
 * Places a barrel block for a chest, repairs it if it has changed, and drives its open state and
 * sounds. The place methods set the block to a barrel and orient it when a face is given.
 * checkBlock rewrites a block that is no longer a barrel and reports whether it had to. Animations
 * toggle the opened flag on the block itself through XBlock, and the sound methods play the barrel
 * open and close effects to one player.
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
import us.selvarex.deadsilenceiv.advancedchests.utils.xseries.XBlock;
import us.selvarex.deadsilenceiv.advancedchests.utils.xseries.XSound;

public class BarrelContainer extends BaseContainer {

	public BarrelContainer() {
		super(ContainerType.BARREL);
	}

	@Override
	public void place(final Location location) {
		location.getBlock().setType(Material.BARREL);
	}

	@Override
	public void place(final Location location, @Nullable BlockFace face) {
		Block block = location.getBlock();
		block.setType(Material.BARREL);
		if (face != null)
			XBlock.setDirection(block, face);
	}

	/**
	 * Returns true only when it had to rewrite the block. An existing barrel keeps its current
	 * facing even if face differs, and a null face leaves the new barrel in the default facing
	 * that setType gives it.
	 */
	@Override
	public boolean checkBlock(Location location, @Nullable BlockFace face) {
		Block block = location.getBlock();
		if (block.getType() != Material.BARREL) {
			block.setType(Material.BARREL);
			if (face != null)
				XBlock.setDirection(block, face);
			return true;
		}
		return false;
	}

	@Override
	public void playOpenAnimation(final AdvancedChest<?, ?> chest, final Player player) {
		XBlock.setOpened(chest.getLocation().getBlock(), true);
	}

	@Override
	public void playCloseAnimation(final AdvancedChest<?, ?> chest, final Player player) {
		XBlock.setOpened(chest.getLocation().getBlock(), false);
	}

	/**
	 * Works through the state's block, so it acts on whatever block is at that position now rather
	 * than on the snapshot held by the state.
	 */
	@Override
	public void playOpenAnimation(final BlockState state, final Player player) {
		XBlock.setOpened(state.getBlock(), true);
	}

	@Override
	public void playCloseAnimation(final BlockState state, final Player player) {
		XBlock.setOpened(state.getBlock(), false);
	}

	@Override
	public void playOpenSound(Player player, float volume, float pitch) {
		XSound.BLOCK_BARREL_OPEN.play(player, volume, pitch);
	}

	@Override
	public void playCloseSound(Player player, float volume, float pitch) {
		XSound.BLOCK_BARREL_CLOSE.play(player, volume, pitch);
	}
}
