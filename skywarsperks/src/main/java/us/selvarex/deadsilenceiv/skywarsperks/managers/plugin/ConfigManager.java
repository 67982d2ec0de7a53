/*
 * Read-only facade over a ConfigFileManager. The MySQL getters cast entries of its option map back
 * to the expected type, and the skill item getters look up the per-skill GUI map. The last two
 * getters pass straight through. ConfigFileManager fills these maps in its constructor, so every
 * value reflects the config as it stood when that object was built.
 */
package us.selvarex.deadsilenceiv.skywarsperks.managers.plugin;

import org.bukkit.inventory.ItemStack;

import us.selvarex.deadsilenceiv.skywarsperks.enums.InteractiveItem;
import us.selvarex.deadsilenceiv.skywarsperks.enums.MysqlOption;
import us.selvarex.deadsilenceiv.skywarsperks.enums.SkillType;
import us.selvarex.deadsilenceiv.skywarsperks.managers.plugin.yml.ConfigFileManager;

public class ConfigManager {

    private ConfigFileManager configFileManager;

    public ConfigManager(ConfigFileManager configFileManager) {
        this.configFileManager = configFileManager;
    }

    public Boolean isMysqlEnabled() {
        // ENABLED is the only entry stored unconditionally. The other MySQL entries exist only
        // when enabled was true at load, so their getters return null otherwise.
        return (Boolean) configFileManager.getMysqlData().get(MysqlOption.ENABLED);
    }

    public String getMysqlDatabase() {
        return (String) configFileManager.getMysqlData().get(MysqlOption.DATABASE);
    }

    public String getMysqlAddress() {
        return (String) configFileManager.getMysqlData().get(MysqlOption.ADDRESS);
    }

    public String getMysqlUsername() {
        return (String) configFileManager.getMysqlData().get(MysqlOption.USERNAME);
    }

    public String getMysqlPassword() {
        return (String) configFileManager.getMysqlData().get(MysqlOption.PASSWORD);
    }

    public Integer getMysqlPort() {
        return (Integer) configFileManager.getMysqlData().get(MysqlOption.PORT);
    }

    public ItemStack getSkillIcon(SkillType skill) {
        // Returns a clone, so a caller can change the name, lore or amount without altering the
        // cached template that later calls also read.
        return configFileManager.gui.get(skill).get(InteractiveItem.SKILL_ICON).clone();
    }

    public ItemStack getSkillGlass(SkillType skill) {
        return configFileManager.gui.get(skill).get(InteractiveItem.SKILL_GLASS).clone();
    }

    public ItemStack getGuiItem() {
        return configFileManager.getGuiItem();
    }

    public String getGuiName() {
        return configFileManager.getGuiName();
    }
}
