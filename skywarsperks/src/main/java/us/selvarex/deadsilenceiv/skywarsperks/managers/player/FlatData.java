/*
 * Keeps one player's skill settings in a YAML file named by their UUID inside a playerdata folder.
 * The constructor creates or opens the file, then load fills in defaults for every SkillType and
 * caches each skill's subsection. addSkill and setEnabled change values and save the whole file
 * straight away.
 */
package us.selvarex.deadsilenceiv.skywarsperks.managers.player;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.YamlConfiguration;

import us.selvarex.deadsilenceiv.skywarsperks.SkywarsPerks;
import us.selvarex.deadsilenceiv.skywarsperks.enums.SkillType;
import us.selvarex.deadsilenceiv.skywarsperks.object.Skill;

public class FlatData implements PlayerSkillsManager {

    private File folder;
    private File file;
    private YamlConfiguration config;
    private ConfigurationSection section;
    /**
     * Maps each skill type to its subsection under "skills". load fills this map, and setEnabled
     * and getSections read it.
     */
    protected Map<SkillType, ConfigurationSection> sections = new HashMap<>();

    public FlatData(UUID player) {
        folder = new File(SkywarsPerks.getInstance().getDataFolder().getPath() + File.separator + "playerdata");
        if(!folder.exists()) {
            folder.mkdirs();
        }
        file = new File(folder.getPath() + File.separator + player.toString() + ".yml");
        // For a new file, it is created, an empty config is loaded, the "skills" root section is
        // created, and the result is saved before defaults are added.
        if(!file.exists()) {
            try {
                file.createNewFile();
                config = YamlConfiguration.loadConfiguration(file);
                section = config.createSection("skills");
                save();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            config = YamlConfiguration.loadConfiguration(file);
            section = config.getConfigurationSection("skills");
        }

        load();
    }

    /**
     * Any skill without an entry gets enabled set to true and level set to 0. For example, a skill
     * named JUGGERNAUT is stored under "juggernaut.enabled", and the file is saved after each
     * skill that is added.
     */
    private void load() {
        for(SkillType skillType : SkillType.values()) {
            String name = skillType.toString().toLowerCase();
            if(!section.isSet(name)) {
                section.set(name + ".enabled", true);
                section.set(name + ".level", 0);
                save();
            }
            // The cached subsection is the same object held in the config, so later writes through
            // either path stay in step.
            sections.put(skillType, section.getConfigurationSection(name));
        }
    }

    @Override
    public void addSkill(Skill skill) {
        SkillType type = skill.getType();
        // The level is written by path on the root section, which updates the same subsection
        // cached in sections.
        section.set(type.toString().toLowerCase() + ".level", skill.getLevel());
        save();
    }

    @Override
    public void setEnabled(SkillType type, boolean enabled) {
        sections.get(type).set("enabled", enabled);
        save();
    }

    /**
     * Save writes the full config to disk. An IOException is only printed.
     */
    private void save() {
        try {
            config.save(file);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public Map<SkillType, ConfigurationSection> getSections() {
        return sections;
    }
}
