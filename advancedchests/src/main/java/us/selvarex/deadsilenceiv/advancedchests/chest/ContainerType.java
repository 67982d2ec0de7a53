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
import com.cryptomorin.xseries.XMaterial;

/**
 * Block kinds an advanced chest can be placed as. Each has its XMaterial, the version number given
 * to XMaterial.supports, and the faces it may not face.
 */
public enum ContainerType {

    /**
     * The container type CHEST.
     * States that the chest is working as a CHEST/Normal minecraft block.
     */
    CHEST(XMaterial.CHEST, 8,Arrays.asList(BlockFace.UP, BlockFace.DOWN)),
    /**
     * The container type SHULKER BOX.
     * States that the chest is working as a SHULKER BOX/Normal minecraft block.
     */
    SHULKER_BOX(XMaterial.SHULKER_BOX, 11, null),
    /**
     * The container type SHULKER BOX.
     * States that the chest is working as a SHULKER BOX/Normal minecraft block.
     */
    BLACK_SHULKER_BOX(XMaterial.BLACK_SHULKER_BOX, 11, null),
    /**
     * The container type SHULKER BOX.
     * States that the chest is working as a SHULKER BOX/Normal minecraft block.
     */
    BLUE_SHULKER_BOX(XMaterial.BLUE_SHULKER_BOX, 11, null),
    /**
     * The container type SHULKER BOX.
     * States that the chest is working as a SHULKER BOX/Normal minecraft block.
     */
    CYAN_SHULKER_BOX(XMaterial.CYAN_SHULKER_BOX, 11, null),
    /**
     * The container type SHULKER BOX.
     * States that the chest is working as a SHULKER BOX/Normal minecraft block.
     */
    BROWN_SHULKER_BOX(XMaterial.BROWN_SHULKER_BOX, 11, null),
    /**
     * The container type SHULKER BOX.
     * States that the chest is working as a SHULKER BOX/Normal minecraft block.
     */
    GRAY_SHULKER_BOX(XMaterial.GRAY_SHULKER_BOX, 11, null),
    /**
     * The container type SHULKER BOX.
     * States that the chest is working as a SHULKER BOX/Normal minecraft block.
     */
    GREEN_SHULKER_BOX(XMaterial.GREEN_SHULKER_BOX, 11, null),
    /**
     * The container type SHULKER BOX.
     * States that the chest is working as a SHULKER BOX/Normal minecraft block.
     */
    LIGHT_BLUE_SHULKER_BOX(XMaterial.LIGHT_BLUE_SHULKER_BOX, 11, null),
    /**
     * The container type SHULKER BOX.
     * States that the chest is working as a SHULKER BOX/Normal minecraft block.
     */
    LIGHT_GRAY_SHULKER_BOX(XMaterial.LIGHT_GRAY_SHULKER_BOX, 11, null),
    /**
     * The container type SHULKER BOX.
     * States that the chest is working as a SHULKER BOX/Normal minecraft block.
     */
    LIME_SHULKER_BOX(XMaterial.LIME_SHULKER_BOX, 11, null),
    /**
     * The container type SHULKER BOX.
     * States that the chest is working as a SHULKER BOX/Normal minecraft block.
     */
    MAGENTA_SHULKER_BOX(XMaterial.MAGENTA_SHULKER_BOX, 11, null),
    /**
     * The container type SHULKER BOX.
     * States that the chest is working as a SHULKER BOX/Normal minecraft block.
     */
    ORANGE_SHULKER_BOX(XMaterial.ORANGE_SHULKER_BOX, 11, null),
    /**
     * The container type SHULKER BOX.
     * States that the chest is working as a SHULKER BOX/Normal minecraft block.
     */
    RED_SHULKER_BOX(XMaterial.RED_SHULKER_BOX, 11, null),
    /**
     * The container type SHULKER BOX.
     * States that the chest is working as a SHULKER BOX/Normal minecraft block.
     */
    PINK_SHULKER_BOX(XMaterial.PINK_SHULKER_BOX, 11, null),
    /**
     * The container type SHULKER BOX.
     * States that the chest is working as a SHULKER BOX/Normal minecraft block.
     */
    PURPLE_SHULKER_BOX(XMaterial.PURPLE_SHULKER_BOX, 11, null),
    /**
     * The container type SHULKER BOX.
     * States that the chest is working as a SHULKER BOX/Normal minecraft block.
     */
    WHITE_SHULKER_BOX(XMaterial.WHITE_SHULKER_BOX, 11, null),
    /**
     * The container type SHULKER BOX.
     * States that the chest is working as a SHULKER BOX/Normal minecraft block.
     */
    YELLOW_SHULKER_BOX(XMaterial.YELLOW_SHULKER_BOX, 11, null),
    /**
     * The container type BARREL.
     * States that the chest is working as a BARREL/Normal minecraft block.
     */
    BARREL(XMaterial.BARREL, 14, null);

    /**
     * One Container per constant, created lazily by getContainer and emptied by cleanCache.
     */
    private static HashMap<ContainerType, Container> containerCache;

    static {
        containerCache = new HashMap<>();
    }

    private XMaterial material;
    private int supportedVersion;
    /**
     * Null means every face is allowed. Only CHEST lists faces, namely UP and DOWN.
     */
    private List<BlockFace> notAllowedFacing;

    ContainerType(XMaterial material, int supportedVersion, List<BlockFace> notAllowedFacing){
        this.material = material;
        this.supportedVersion = supportedVersion;
        this.notAllowedFacing = notAllowedFacing;
    }

    /**
     * Returns the cached Container, building it on first call. Each shulker colour is its own
     * cache key, so each gets its own ShulkerBoxContainer, holding that constant and its parsed
     * material.
     */
    public final Container getContainer() {
        Container container;
        // A missing entry and a stored null look the same. Every constant has a case today, but a
        // new constant without one would cache null and retry on every call.
        if((container = ContainerType.containerCache.get(this)) == null){
            switch (this){
                case CHEST:
                    container = new ChestContainer();
                    break;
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
                case SHULKER_BOX:
                    // parseMaterial resolves the Bukkit Material for the running server, and it
                    // can be null where that block does not exist.
                    container = new ShulkerBoxContainer(this, material.parseMaterial());
                    break;
                case BARREL:
                    container = new BarrelContainer();
                    break;
            }
            ContainerType.containerCache.put(this, container);
        }
        return container;
    }

    public final XMaterial getMaterial() {
        return material;
    }

    public final int getSupportedVersion() {
        return supportedVersion;
    }

    /**
     * True only when the server is at least supportedVersion. BARREL with 14, for example, is
     * unavailable on a 1.13 server. A null material gives false.
     */
    public final boolean isAvailable(){
        if (this.material != null){
            return XMaterial.supports(this.supportedVersion);
        }
        return false;
    }

    /**
     * With a null list any face passes. CHEST rejects UP and DOWN but accepts the four horizontal
     * faces.
     */
    public final boolean isBlockFaceAllowed(BlockFace face){
        if (notAllowedFacing == null){
            return true;
        } else {
            if (notAllowedFacing.contains(face)){
                return false;
            }
        }
        return true;
    }

    /**
     * CHEST always passes. The barrel and shulker checks test isAvailable first, so the
     * InventoryType constant is only touched on servers new enough to have it.
     */
    public static boolean isAValidInventoryType(InventoryType type){
        if ((type == InventoryType.CHEST) || // ALL VERSIONS
                (BARREL.isAvailable() && type == InventoryType.BARREL) || // 1.14+
                (SHULKER_BOX.isAvailable() && type == InventoryType.SHULKER_BOX)){ // 1.11+
            return true;
        }
        return false;
    }

    /**
     * Matches against every constant's material, including all shulker colours, without checking
     * isAvailable.
     */
    public static boolean isAContainerItemMaterial(Material material){
        XMaterial materialX = XMaterial.matchXMaterial(material);
        for (ContainerType value : ContainerType.values()) {
            XMaterial containerMaterial;
            if ((containerMaterial = value.getMaterial()) != null){
                if (containerMaterial == materialX){
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Clears every cached Container, so the next getContainer call builds fresh ones. Instances
     * handed out earlier stay with their holders.
     */
    public static void cleanCache(){
        ContainerType.containerCache.clear();
    }

}
