/*
 * Shows a chest's lid opening or closing to one player by sending a block action packet for the
 * chest at the given block state's position. ProtocolLib's packet wrapper is used when the plugin
 * reports it available. Otherwise, on servers older than 1.17, the same packet is built through
 * NMS reflection. The reflective classes, constructors and chest block are looked up once and
 * cached in static fields by the private getters.
 */
package us.selvarex.deadsilenceiv.advancedchests.utils.packets;

import com.comphenix.protocol.wrappers.BlockPosition;

import java.lang.reflect.Constructor;

import org.bukkit.Material;
import org.bukkit.block.BlockState;
import org.bukkit.entity.Player;

import us.selvarex.deadsilenceiv.advancedchests.AdvancedChestsAPI;
import us.selvarex.deadsilenceiv.advancedchests.utils.ReflectionUtils;
import us.selvarex.deadsilenceiv.advancedchests.utils.packets.protocol.WrapperPlayServerBlockAction;
import com.cryptomorin.xseries.XMaterial;

public class ChestUtils {

    /**
     * Each cache starts null and is filled on first use; a failed lookup leaves it null, so the
     * next call tries again.
     */
    private static Object chestBlock;
    private static Class blockPositionClass;
    private static Constructor blockPositionConstructor;
    private static Constructor blockActionConstructor;

    public static void changeChest(Player player, BlockState state, boolean open) {
        if (AdvancedChestsAPI.getInstance().isProtocolLibAvailable()) {
            WrapperPlayServerBlockAction wrapper = new WrapperPlayServerBlockAction();
            wrapper.setLocation(new BlockPosition(state.getX(), state.getY(), state.getZ()));
            // Both branches send action 1 with parameter 1 to open and 0 to close.
            wrapper.setByte1(1);
            wrapper.setByte2(open ? 1 : 0);
            wrapper.setBlockType(Material.CHEST);
            wrapper.sendPacket(player);
            return;
        }
        // Without ProtocolLib, build the block action packet through NMS reflection on pre-1.17 servers
        if (!XMaterial.supports(17)) {
            try {
                // If a getter returned null after a failed lookup, this line throws and the catch
                // below prints the error, so the player gets no packet.
                Object blockPosition = getBlockPositionConstructor().newInstance(state.getX(), state.getY(), state.getZ());
                Object packet = getBlockActionConstructor().newInstance(blockPosition, getChestBlock(), 1, open ? 1 : 0);
                ReflectionUtils.sendPacket(player, packet);
            } catch (Exception error) {
                error.printStackTrace();
            }
        }
    }

    private static Object getChestBlock() {
        if (chestBlock == null) {
            try {
                chestBlock = ReflectionUtils.getNMSClass("Blocks").getField("CHEST").get(null);
            } catch (Exception error) {
                error.printStackTrace();
            }
        }
        return chestBlock;
    }

    private static Class getBlockPositionClass() {
        if (blockPositionClass == null) {
            blockPositionClass = ReflectionUtils.getNMSClass("BlockPosition");
        }
        return blockPositionClass;
    }

    private static Constructor getBlockPositionConstructor() {
        if (blockPositionConstructor == null) {
            try {
                blockPositionConstructor = getBlockPositionClass().getConstructor(double.class, double.class, double.class);
            } catch (Exception error) {
                error.printStackTrace();
            }
        }
        return blockPositionConstructor;
    }

    private static Constructor getBlockActionConstructor() {
        if (blockActionConstructor == null) {
            try {
                // Looks up the constructor taking a block position, an NMS Block and two ints,
                // matching the arguments passed in changeChest.
                blockActionConstructor = ReflectionUtils.getNMSClass("PacketPlayOutBlockAction").getConstructor(getBlockPositionClass(), ReflectionUtils.getNMSClass("Block"), int.class, int.class);
            } catch (Exception error) {
                error.printStackTrace();
            }
        }
        return blockActionConstructor;
    }

}
