/*
 * Shared base for the container kinds. It holds the container type and the plugin's data manager,
 * and decides whether a chest may be upgraded in place.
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

    public BaseContainer(ContainerType type) {
        this.type = type;
        // The data manager is read from the plugin instance when the container is built, so the
        // plugin must be set up before any container is constructed.
        dataManager = AdvancedChestsPlugin.getInstance().getDataManager();
    }

    /**
     * Finds the configured upgrade for the chest's config type and that upgrade's container type.
     * Only a change from a non-chest container to a chest is checked, through the chest
     * container's canBePlacedAt on the current block. For example, a barrel beside a chest cannot
     * become one. Every other pair returns true.
     */
    public boolean canBeUpgraded(AdvancedChest<?, ?> chest) {
        final String upgrade = dataManager.getChestUpgrade(chest.getConfigType());
        final ContainerType containerType = ((DataHandler) dataManager).getContainerType(upgrade);
        if (type != ContainerType.CHEST && containerType == ContainerType.CHEST)
            return containerType.getContainer().canBePlacedAt(chest.getLocation().getBlock());
        return true;
    }

    public ContainerType getType() {
        return type;
    }
}
