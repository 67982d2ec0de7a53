/*
 * Holds the PlayerData of loaded players in memory by UUID. It can also count, across every player
 * the server has seen, how many have a given skill enabled.
 */
package us.selvarex.deadsilenceiv.skywarsperks.manager;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.OfflinePlayer;

import us.selvarex.deadsilenceiv.skywarsperks.SkywarsPerks;
import us.selvarex.deadsilenceiv.skywarsperks.data.PlayerData;
import us.selvarex.deadsilenceiv.skywarsperks.enums.SkillType;
import us.selvarex.deadsilenceiv.skywarsperks.manager.yml.DataFileManager;

public class PlayerDataManager {
    private Map<UUID, PlayerData> dataMap = new HashMap<>();

    public PlayerData getPlayerData(UUID uuid) {
        // Returns null for a UUID that was never loaded or has been unloaded.
        return dataMap.get(uuid);
    }

    public void loadPlayerData(UUID uuid) {
        dataMap.put(uuid, new PlayerData(new DataFileManager(uuid)));
    }

    public void unloadPlayerData(UUID uuid) {
        dataMap.remove(uuid);
    }

    public static int getPlayersWithSkill(SkillType type) {
        int counter = 0;

        // Each offline player's data is read from disk, not from the in-memory map.
        // DataFileManager creates a missing file with defaults, so this loop can write a file for
        // each such player.
        for (OfflinePlayer offlinePlayer : SkywarsPerks.getInstance().getServer().getOfflinePlayers()) {
            PlayerData data = new PlayerData(new DataFileManager(offlinePlayer.getUniqueId()));

            // A player whose getSkill result is null is never counted.
            if (data.getSkill(type) == null)
                continue;

            if (data.hasSkillEnabled(type))
                ++counter;
        }

        return counter;
    }
}
