/*
 * Keeps one player's skill levels and enabled flags in the player_data table through the plugin's
 * Hikari pool. Construction checks for the player's row, inserts it if missing, then reads every
 * skill column into two in-memory maps. Each write runs an UPDATE and then reloads both maps.
 * Every method takes its own pooled connection, closes it in finally, and only prints exceptions.
 */
package us.selvarex.deadsilenceiv.skywarsperks.managers.player;

import com.zaxxer.hikari.HikariDataSource;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import us.selvarex.deadsilenceiv.skywarsperks.SkywarsPerks;
import us.selvarex.deadsilenceiv.skywarsperks.enums.SkillType;
import us.selvarex.deadsilenceiv.skywarsperks.object.Skill;

public class MysqlData implements PlayerSkillsManager {

    private UUID player;
    private SkywarsPerks plugin;
    private HikariDataSource hikari;

    /**
     * Both maps are filled by getData, keyed by SkillType, and read through the getters.
     */
    private Map<SkillType, Integer> levelMap = new HashMap<>();
    private Map<SkillType, Boolean> availabilityMap = new HashMap<>();

    /**
     * The constructor runs database queries right away, so creating this object blocks until they
     * finish.
     */
    public MysqlData(UUID player) {
        this.player = player;
        this.plugin = SkywarsPerks.getInstance();
        this.hikari = plugin.getHikari();

        load();
    }

    private void load() {
        if(!isRegistered(player.toString())) {
            register();
        }
        getData();
    }

    private void getData() {
        Connection connection = null;
        // The uuid is bound as a parameter and the table name is fixed.
        String query = "SELECT * FROM player_data WHERE " + "uuid" + " = ?";
        try
        {
            connection = hikari.getConnection();
            PreparedStatement pStatement = connection.prepareStatement(query);
            pStatement.setString(1, player.toString());
            pStatement.execute();
            ResultSet resultSet = pStatement.getResultSet();

            // If no row comes back, the maps keep their earlier contents, which are empty on the
            // first load.
            if (resultSet.first())
            {
                for(SkillType skillType: SkillType.values()) {
                    // Column names are the lowercase enum name plus a suffix, so JUGGERNAUT reads
                    // juggernaut_level and juggernaut_enabled.
                    levelMap.put(skillType, resultSet.getInt(skillType.toString().toLowerCase() + "_level"));
                    availabilityMap.put(skillType, resultSet.getBoolean(skillType.toString().toLowerCase() + "_enabled"));
                }
            }

            resultSet.close();
            pStatement.close();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally {
            if (connection != null) {
                try {
                    connection.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Inserts a row holding only the uuid. The skill columns take whatever defaults the table
     * defines.
     */
    private void register() {
        Connection connection = null;
        try
        {
            connection = hikari.getConnection();
            String query = "INSERT into player_data(uuid) values(?)";
            PreparedStatement pStatement = connection.prepareStatement(query);
            pStatement.setString(1, player.toString());

            pStatement.execute();
            pStatement.close();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally {
            if (connection != null) {
                try {
                    connection.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Returns true only if the query finds a row. An exception leaves it false, so load then tries
     * register.
     */
    private boolean isRegistered(String uuid) {
        Connection connection = null;
        boolean isRegistered = false;
        try
        {
            connection = hikari.getConnection();
            String query = "SELECT * FROM player_data WHERE uuid = ?";
            PreparedStatement pStatement = connection.prepareStatement(query);
            pStatement.setString(1, uuid);
            pStatement.execute();
            ResultSet resultSet = pStatement.getResultSet();

            if (resultSet.first())
            {
                isRegistered = true;
            } else {
                isRegistered = false;
            }

            pStatement.close();
            resultSet.close();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally {
            if (connection != null) {
                try {
                    connection.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return isRegistered;
    }

    @Override
    public void addSkill(Skill skill) {
        Connection connection = null;
        try
        {
            connection = hikari.getConnection();
            // The column name is built from the enum name, while the level and uuid are bound as
            // parameters.
            String query = "UPDATE player_data SET " + skill.getType().toString().toLowerCase() + "_level" + " = ?" + " WHERE uuid = ?";
            PreparedStatement pStatement = connection.prepareStatement(query);
            pStatement.setInt(1, skill.getLevel());
            pStatement.setString(2, player.toString());
            pStatement.executeUpdate();
            pStatement.close();
            // The maps are refreshed with getData, which opens a second pooled connection while
            // this one is still open.
            getData();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally {
            if (connection != null) {
                try {
                    connection.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void setEnabled(SkillType type, boolean enabled) {
        Connection connection = null;
        try
        {
            connection = hikari.getConnection();
            // This is the enabled-flag counterpart to addSkill, with the column built from the
            // enum name plus "_enabled".
            String query = "UPDATE player_data SET " + type.toString().toLowerCase() + "_enabled" + " = ?" + " WHERE uuid = ?";
            PreparedStatement pStatement = connection.prepareStatement(query);
            pStatement.setBoolean(1, enabled);
            pStatement.setString(2, player.toString());
            pStatement.execute();
            pStatement.close();
            getData();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally {
            if (connection != null) {
                try {
                    connection.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * These return the live maps, so callers see the values from the latest getData.
     */
    public Map<SkillType, Integer> getLevelMap() {
        return levelMap;
    }

    public Map<SkillType, Boolean> getAvailabilityMap() {
        return availabilityMap;
    }
}
