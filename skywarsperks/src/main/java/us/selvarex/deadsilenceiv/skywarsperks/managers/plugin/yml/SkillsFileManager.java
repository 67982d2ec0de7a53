/*
 * Manages skills.yml in the plugin data folder. It creates the file if it is absent, writes a
 * default block for each SkillType whose lowercase name is unset, saves, and caches each type's
 * section for SkillsManager. The defaults give levels 1 to 8 a price, plus either a chance or, for
 * JUGGERNAUT, a duration and an amplifier.
 */
package us.selvarex.deadsilenceiv.skywarsperks.managers.plugin.yml;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.YamlConfiguration;

import us.selvarex.deadsilenceiv.skywarsperks.SkywarsPerks;
import us.selvarex.deadsilenceiv.skywarsperks.enums.SkillType;

public class SkillsFileManager {

    private Map<SkillType, ConfigurationSection> sectionMap = new HashMap<>();

    private File file;
    private YamlConfiguration config;

    public SkillsFileManager() {
        this.file = new File(SkywarsPerks.getInstance().getDataFolder().getPath() + File.separator + "skills.yml");
        if (!file.exists()) {
            try {
                file.createNewFile();
                // A freshly created file loads as an empty configuration, so load() writes
                // defaults for every type.
                config = YamlConfiguration.loadConfiguration(file);
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            config = YamlConfiguration.loadConfiguration(file);
        }
        load();
    }

    private void load() {

        for (SkillType skillType : SkillType.values()) {
            final String name = skillType.toString().toLowerCase();
            // Defaults are written only when the whole top-level key is missing. A partly filled
            // section is kept as it is.
            if (!config.isSet(name)) {
                config.set(name + ".enabled", true);

                for (int i = 1; i <= 8; i++) {
                    if (skillType != SkillType.JUGGERNAUT) {
                        // Defaults scale linearly: level 3 gets price 300 and chance 15.
                        config.set(name + ".levels." + i + ".price", i * 100);
                        config.set(name + ".levels." + i + ".chance", i * 5);
                    } else {
                        config.set(name + ".levels." + i + ".price", i * 100);
                        // JUGGERNAUT levels 1 to 6 get duration i*3 at amplifier 1, so level 6
                        // gets 18. Levels 7 and 8 get durations 5 and 6 at amplifier 2.
                        if (i < 7) {
                            config.set(name + ".levels." + i + ".duration", i * 3);
                            config.set(name + ".levels." + i + ".amplifier", 1);
                        } else {
                            config.set(name + ".levels." + i + ".duration", i - 2);
                            config.set(name + ".levels." + i + ".amplifier", 2);
                        }
                    }
                }
                // Saves once for each type that needed defaults, so a file missing several types
                // is written several times.
                save();
            }
            // Cached for every type, whether or not defaults were written.
            sectionMap.put(skillType, config.getConfigurationSection(skillType.toString().toLowerCase()));
        }
    }

    public ConfigurationSection getSectionBySkillType(SkillType type) {
        return sectionMap.get(type);
    }

    private void save() {
        try {
            config.save(file);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
