/*
 * Caches a PlayerData per online UUID, backed by either flat YAML files or MySQL depending on the
 * config. Callers must call loadPlayerData before getPlayerData and unloadPlayerData when done.
 * The static counter builds fresh, uncached data for every offline player to count those with a
 * skill enabled.
 */
package us.selvarex.deadsilenceiv.skywarsperks.managers.player;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.OfflinePlayer;

import us.selvarex.deadsilenceiv.skywarsperks.SkywarsPerks;
import us.selvarex.deadsilenceiv.skywarsperks.data.FlatPlayerData;
import us.selvarex.deadsilenceiv.skywarsperks.data.MysqlPlayerData;
import us.selvarex.deadsilenceiv.skywarsperks.data.PlayerData;
import us.selvarex.deadsilenceiv.skywarsperks.enums.SkillType;
import us.selvarex.deadsilenceiv.skywarsperks.managers.plugin.ConfigManager;

public class PlayerDataManager {

    private Map<UUID, PlayerData> dataMap = new HashMap<>();
    private ConfigManager configManager = SkywarsPerks.getInstance().getConfigManager();

    /**
     * Returns null for a UUID that has not been loaded or has already been unloaded.
     */
    public PlayerData getPlayerData(UUID uuid) {
        return dataMap.get(uuid);
    }

    /**
     * Calling this again for the same UUID replaces the cached entry with freshly loaded data.
     */
    public void loadPlayerData(UUID uuid) {
        if(!configManager.isMysqlEnabled()) {
            dataMap.put(uuid, new FlatPlayerData(new FlatData(uuid)));
        } else {
            dataMap.put(uuid, new MysqlPlayerData(new MysqlData(uuid)));
        }
    }

    public void unloadPlayerData(UUID uuid) {
        dataMap.remove(uuid);
    }

    /**
     * Each offline player gets a new backend object, so flat storage creates a missing file and
     * MySQL inserts a missing row. A player counts only if the skill exists and is enabled.
     */
    public static int getPlayersWithSkill(SkillType type) {
        int counter = 0;

        for(OfflinePlayer offlinePlayer : SkywarsPerks.getInstance().getServer().getOfflinePlayers()) {
            PlayerData data = null;
            if(!SkywarsPerks.getInstance().getConfigManager().isMysqlEnabled()) {
                data = new FlatPlayerData(new FlatData(offlinePlayer.getUniqueId()));
            } else {
                data = new MysqlPlayerData(new MysqlData(offlinePlayer.getUniqueId()));
            }

            if(data.getSkill(type) != null) {
                if(data.hasSkillEnabled(type)) {
                    counter++;
                }
            }
        }

        return counter;
    }
}
