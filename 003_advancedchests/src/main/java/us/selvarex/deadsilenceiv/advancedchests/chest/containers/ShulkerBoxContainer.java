/*
 * Places and animates a shulker box of one configured material for a chest, and marks shulker box
 * items as not transferable into it. Type and material come from the constructor, so this one
 * class can serve several container types, each with its own material. The place methods and
 * checkBlock ignore the face argument and only set the material. Animations pass the block state
 * to ChestUtils.changeChest without checking what kind of state it is.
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
import us.selvarex.deadsilenceiv.advancedchests.utils.xseries.XSound;

public class ShulkerBoxContainer extends BaseContainer {

	private Material material;

	public ShulkerBoxContainer(ContainerType type, Material material) {
		super(type);
		this.material = material;
	}

	@Override
	public void place(final Location location) {
		location.getBlock().setType(this.material);
	}

	@Override
	public void place(final Location location, BlockFace face) {
		Block block = location.getBlock();
		block.setType(this.material);
	}

	/**
	 * Returns true only after replacing a block whose material differs from the configured one. A
	 * shulker box of another material counts as different and is overwritten.
	 */
	@Override
	public boolean checkBlock(Location location, BlockFace face) {
		Block block = location.getBlock();
		if (block.getType() != this.material) {
			block.setType(this.material);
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

	@Override
	public void playOpenAnimation(final BlockState state, final Player player) {
		ChestUtils.changeChest(player, state, true);
	}

	@Override
	public void playCloseAnimation(final BlockState state, final Player player) {
		ChestUtils.changeChest(player, state, false);
	}

	@Override
	public void playOpenSound(Player player, float volume, float pitch) {
		XSound.BLOCK_SHULKER_BOX_OPEN.play(player, volume, pitch);
	}

	@Override
	public void playCloseSound(Player player, float volume, float pitch) {
		XSound.BLOCK_SHULKER_BOX_CLOSE.play(player, volume, pitch);
	}

	/**
	 * Returns false for any item that ItemUtils recognises as a shulker box, so callers that check
	 * this keep boxes out of this container.
	 */
	@Override
	public boolean canBeTransferred(final ItemStack item) {
		return !ItemUtils.isAShulkerBox(item);
	}

	public Material getMaterial() {
		return material;
	}
}
