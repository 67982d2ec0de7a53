package us.selvarex.deadsilenceiv.advancedchests.utils;

import org.bukkit.block.BlockFace;
import org.bukkit.entity.Player;

public final class PlayerUtils {

    private static final BlockFace[] FACES = {BlockFace.SOUTH, BlockFace.WEST, BlockFace.NORTH, BlockFace.EAST};

    private PlayerUtils() {
    }

    /**
     * The cardinal direction the player is facing, from its yaw (0 = south, 90 = west)
     */
    public static BlockFace getDirection(Player player) {
        // Brings any yaw into 0-360, e.g. -90 becomes 270.
        float yaw = (player.getLocation().getYaw() % 360 + 360) % 360;
        // Rounds to the nearest quarter turn. "& 3" wraps 4 to 0, so yaw 350 gives SOUTH, and yaw
        // 100 gives WEST.
        return FACES[Math.round(yaw / 90f) & 3];
    }
}
