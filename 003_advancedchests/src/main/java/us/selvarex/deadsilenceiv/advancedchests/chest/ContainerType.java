/*
 * Lists the block kinds that can act as a chest and ties each one to an XMaterial, the minor
 * version passed to XMaterial.supports, and an optional list of forbidden facings. getContainer
 * lazily builds one Container per constant and keeps it in a static cache, so every caller of the
 * same constant shares that object. The static helpers check whether a Bukkit inventory type or
 * item material belongs to one of these container kinds.
 */
package us.selvarex.deadsilenceiv.advancedchests.chest;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.block.BlockFace;
import org.bukkit.event.inventory.InventoryType;

import us.selvarex.deadsilenceiv.advancedchests.chest.containers.BarrelContainer;
import us.selvarex.deadsilenceiv.advancedchests.chest.containers.ChestContainer;
import us.selvarex.deadsilenceiv.advancedchests.chest.containers.Container;
import us.selvarex.deadsilenceiv.advancedchests.chest.containers.ShulkerBoxContainer;
import us.selvarex.deadsilenceiv.advancedchests.utils.xseries.XMaterial;

public enum ContainerType {

    /**
     * Only CHEST restricts facing: UP and DOWN are rejected by isBlockFaceAllowed.
     */
    CHEST(XMaterial.CHEST, 8, Arrays.asList(BlockFace.UP, BlockFace.DOWN)),
    SHULKER_BOX(XMaterial.SHULKER_BOX, 11, null),
    BLACK_SHULKER_BOX(XMaterial.BLACK_SHULKER_BOX, 11, null),
    BLUE_SHULKER_BOX(XMaterial.BLUE_SHULKER_BOX, 11, null),
    CYAN_SHULKER_BOX(XMaterial.CYAN_SHULKER_BOX, 11, null),
    BROWN_SHULKER_BOX(XMaterial.BROWN_SHULKER_BOX, 11, null),
    GRAY_SHULKER_BOX(XMaterial.GRAY_SHULKER_BOX, 11, null),
    GREEN_SHULKER_BOX(XMaterial.GREEN_SHULKER_BOX, 11, null),
    LIGHT_BLUE_SHULKER_BOX(XMaterial.LIGHT_BLUE_SHULKER_BOX, 11, null),
    LIGHT_GRAY_SHULKER_BOX(XMaterial.LIGHT_GRAY_SHULKER_BOX, 11, null),
    LIME_SHULKER_BOX(XMaterial.LIME_SHULKER_BOX, 11, null),
    MAGENTA_SHULKER_BOX(XMaterial.MAGENTA_SHULKER_BOX, 11, null),
    ORANGE_SHULKER_BOX(XMaterial.ORANGE_SHULKER_BOX, 11, null),
    RED_SHULKER_BOX(XMaterial.RED_SHULKER_BOX, 11, null),
    PINK_SHULKER_BOX(XMaterial.PINK_SHULKER_BOX, 11, null),
    PURPLE_SHULKER_BOX(XMaterial.PURPLE_SHULKER_BOX, 11, null),
    WHITE_SHULKER_BOX(XMaterial.WHITE_SHULKER_BOX, 11, null),
    YELLOW_SHULKER_BOX(XMaterial.YELLOW_SHULKER_BOX, 11, null),
    BARREL(XMaterial.BARREL, 14, null);


    /**
     * Filled on first use by getContainer and shared across all callers, so state inside a
     * Container is common to every chest of that type.
     */
    private static HashMap<ContainerType, Container> containerCache = new HashMap<>();

    private XMaterial material;
    private int supportedVersion;
    /**
     * Null means no facing is forbidden.
     */
    private List<BlockFace> disallowedFaces;

    ContainerType(final XMaterial material, final int supportedVersion, final List<BlockFace> disallowedFaces) {
        this.material = material;
        this.supportedVersion = supportedVersion;
        this.disallowedFaces = disallowedFaces;
    }

    /**
     * The first call builds the container and caches it, and later calls return the cached object.
     * A null result is also stored, but the next lookup sees null again and rebuilds.
     */
    public final Container getContainer() {
        Container container = containerCache.get(this);

        if (container == null) {
            container = generateContainer();
            containerCache.put(this, container);
        }

        return container;
    }

    /**
     * Each of the 19 constants has a case here, so the null fallback is reached by none of them.
     * All shulker colours share ShulkerBoxContainer, which receives this constant and its parsed
     * Bukkit material.
     */
    private Container generateContainer() {

        switch (this) {
            case CHEST: {
                return new ChestContainer();
            }
            case BLACK_SHULKER_BOX:
            case BLUE_SHULKER_BOX:
            case CYAN_SHULKER_BOX:
            case BROWN_SHULKER_BOX:
            case GRAY_SHULKER_BOX:
            case GREEN_SHULKER_BOX:
            case LIGHT_BLUE_SHULKER_BOX:
            case LIGHT_GRAY_SHULKER_BOX:
            case LIME_SHULKER_BOX:
            case MAGENTA_SHULKER_BOX:
            case ORANGE_SHULKER_BOX:
            case RED_SHULKER_BOX:
            case PINK_SHULKER_BOX:
            case PURPLE_SHULKER_BOX:
            case WHITE_SHULKER_BOX:
            case YELLOW_SHULKER_BOX:
            case SHULKER_BOX: {
                return new ShulkerBoxContainer(this, material.parseMaterial());
            }
            case BARREL: {
                return new BarrelContainer();
            }
        }

        return null;
    }

    /**
     * A constant with no material is never available. Otherwise availability depends only on
     * XMaterial.supports; for example, BARREL asks about 14 and SHULKER_BOX about 11.
     */
    public final boolean isAvailable() {
        if (material != null)
            return XMaterial.supports(supportedVersion);

        return false;
    }

    /**
     * For example, CHEST with BlockFace.UP gives false, while any shulker box or BARREL gives true
     * for every face because its list is null.
     */
    public final boolean isBlockFaceAllowed(final BlockFace blockFace) {
        return disallowedFaces == null || !disallowedFaces.contains(blockFace);
    }

    /**
     * CHEST inventories always pass. The barrel and shulker types pass only if BARREL or
     * SHULKER_BOX is available; the coloured shulker constants play no part in this check.
     */
    public static boolean isAValidInventoryType(final InventoryType  type) {
        return type == InventoryType.CHEST || (BARREL.isAvailable() && type == InventoryType.BARREL) || (SHULKER_BOX.isAvailable() && type == InventoryType.SHULKER_BOX);
    }

    /**
     * Converts the Bukkit material once, then compares it by identity with each constant's
     * XMaterial. Constants without a material are skipped, and false is returned only when none
     * match.
     */
    public static boolean isAContainerItemMaterial(final Material material) {
        XMaterial xMaterial = XMaterial.matchXMaterial(material);
        for (ContainerType containerType : values()) {
            XMaterial typeXMaterial = containerType.getMaterial();
            if (typeXMaterial == null)
                continue;

            if (typeXMaterial == xMaterial)
                return true;
        }

        return false;
    }

    public final XMaterial getMaterial() {
        return material;
    }

    public final int getSupportedVersion() {
        return supportedVersion;
    }
}
