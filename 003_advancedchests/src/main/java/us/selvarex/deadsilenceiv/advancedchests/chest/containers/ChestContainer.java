/*
 * Places a chest block for a chest, repairs it when it changes, and animates and sounds its
 * opening for a player. Placing sets the chest material and an optional facing, and checkBlock
 * rewrites any block that is not a chest and reports that it did. Animations called with a chest
 * resolve its block state and pass it to the state variants, which hand chest states to
 * ChestUtils.changeChest. canBePlacedAt refuses any spot that has a chest on a horizontal side.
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
import us.selvarex.deadsilenceiv.advancedchests.utils.xseries.XBlock;
import us.selvarex.deadsilenceiv.advancedchests.utils.xseries.XSound;

public class ChestContainer extends BaseContainer {

	public ChestContainer() {
		super(ContainerType.CHEST);
	}

	@Override
	public void place(final Location location) {
		location.getBlock().setType(Material.CHEST);
	}

	@Override
	public void place(final Location location, @Nullable BlockFace face) {
		Block block = location.getBlock();
		block.setType(Material.CHEST);
		if (face != null)
			XBlock.setDirection(block, face);
	}

	/**
	 * Returns true only after replacing a block that is not a chest. An existing chest keeps
	 * whatever facing it has, even when face differs.
	 */
	@Override
	public boolean checkBlock(Location location, @Nullable BlockFace face) {
		Block block = location.getBlock();
		if (block.getType() != Material.CHEST) {
			block.setType(Material.CHEST);
			if (face != null)
				XBlock.setDirection(block, face);
			return true;
		}
		return false;
	}

	@Override
	public void playOpenAnimation(final AdvancedChest<?, ?> chest, final Player player) {
		final BlockState state = chest.getLocation().getBlock().getState();
		playOpenAnimation(state, player);
	}

	@Override
	public void playCloseAnimation(final AdvancedChest<?, ?> chest, final Player player) {
		final BlockState state = chest.getLocation().getBlock().getState();
		playCloseAnimation(state, player);
	}

	/**
	 * A state that is not a Bukkit Chest, e.g. when the block at the location is no longer a
	 * chest, is skipped without error. Otherwise true marks opening and false marks closing.
	 */
	@Override
	public void playOpenAnimation(final BlockState state, final Player player) {
		if (!(state instanceof Chest))
			return;
		ChestUtils.changeChest(player, state, true);
	}

	@Override
	public void playCloseAnimation(final BlockState state, final Player player) {
		if (!(state instanceof Chest))
			return;
		ChestUtils.changeChest(player, state, false);
	}

	@Override
	public void playOpenSound(Player player, float volume, float pitch) {
		XSound.BLOCK_CHEST_OPEN.play(player, volume, pitch);
	}

	@Override
	public void playCloseSound(Player player, float volume, float pitch) {
		XSound.BLOCK_CHEST_CLOSE.play(player, volume, pitch);
	}

	/**
	 * Refuses a block with a chest on any horizontal side. In the game, chests placed side by side
	 * can join into one double chest.
	 */
	@Override
	public boolean canBePlacedAt(final Block block) {
		return !ChestContainer.hasAdjacentChest(block);
	}

	/**
	 * Checks only the four horizontal neighbours and only Material.CHEST. Blocks above, below or
	 * on a diagonal, and other chest-like materials, do not count. Example: a chest directly east
	 * makes this true, while one directly above does not.
	 */
	private static boolean hasAdjacentChest(final Block block) {
		final Block nBlock = block.getRelative(BlockFace.NORTH);
		final Block sBlock = block.getRelative(BlockFace.SOUTH);
		final Block eBlock = block.getRelative(BlockFace.EAST);
		final Block wBlock = block.getRelative(BlockFace.WEST);
		return nBlock.getType() == Material.CHEST || sBlock.getType() == Material.CHEST ||
			eBlock.getType() == Material.CHEST || wBlock.getType() == Material.CHEST;
	}
}
