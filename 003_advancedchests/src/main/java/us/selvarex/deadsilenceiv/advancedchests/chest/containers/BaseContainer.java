/*
 * Holds the container type shared by every concrete container and decides whether a chest's
 * configured upgrade may happen where the chest stands.
 */
package us.selvarex.deadsilenceiv.advancedchests.chest.containers;

import us.selvarex.deadsilenceiv.advancedchests.AdvancedChestsPlugin;
import us.selvarex.deadsilenceiv.advancedchests.chest.AdvancedChest;
import us.selvarex.deadsilenceiv.advancedchests.chest.ContainerType;
import us.selvarex.deadsilenceiv.advancedchests.managers.DataHandler;
import us.selvarex.deadsilenceiv.advancedchests.managers.DataManager;

public abstract class BaseContainer implements Container {

	private ContainerType type;
	private DataManager dataManager;

	/**
	 * Takes the data manager from the plugin singleton, so construction needs the plugin instance
	 * and its data manager to be set up first.
	 */
	public BaseContainer(ContainerType type) {
		this.type = type;
		this.dataManager = AdvancedChestsPlugin.getInstance().getDataManager();
	}

	/**
	 * Maps the upgrade configured for the chest's config type to a container type. The only
	 * refusal is a non-chest container moving to a chest at a block the chest container rejects,
	 * e.g. a barrel standing beside a chest; every other combination returns true.
	 */
	public boolean canBeUpgraded(final AdvancedChest<?, ?> chest) {
		final String upgrade = this.dataManager.getChestUpgrade(chest.getConfigType());
		// A non-chest container can't turn into a chest where a chest can't be placed
		ContainerType upgradeType = ((DataHandler) this.dataManager).getContainerType(upgrade);
		if (this.type != ContainerType.CHEST && upgradeType == ContainerType.CHEST
			&& !upgradeType.getContainer().canBePlacedAt(chest.getLocation().getBlock()))
			return false;
		return true;
	}

	public ContainerType getType() {
		return this.type;
	}
}
