/*
 * Loads abilities.yml from the SkywarsPerks data folder, creating an empty file if it is missing,
 * and fills in default settings for each perk whose top-level key is absent. Each perk gets an
 * enabled flag and eight levels, each with a cost and a chance, except Juggernaut, whose levels
 * have a duration and an amplifier instead of a chance. Perks already present are left untouched,
 * so edits to the file survive reloads. getconf exposes the loaded YamlConfiguration, which Main's
 * reload stores as plugin.leveldata, and save writes it back to the same file.
 */
package us.selvarex.deadsilenceiv.Data;

import java.io.File;
import java.io.IOException;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.YamlConfiguration;

import us.selvarex.deadsilenceiv.SkywarsPerks;

public class LevelData
{
    SkywarsPerks plugin;
    /**
     * In-memory copy of abilities.yml; every default is written here first and reaches disk only
     * through save().
     */
    YamlConfiguration conf;
    /**
     * Target file for both loading and saving.
     */
    File abilities;

    public LevelData(SkywarsPerks main)
    {
        this.plugin = main;
        // The path comes from the data folder of the plugin registered under the name
        // SkywarsPerks, not from the plugin field passed in.
        abilities = new File(
                Bukkit.getServer().getPluginManager().getPlugin("SkywarsPerks").getDataFolder().getPath() + File.separator
                        + "abilities.yml");
        // An IOException while creating the file is only printed, and loading goes on.
        if (!abilities.exists())
        {
            try
            {
                abilities.createNewFile();
            } catch (IOException ex)
            {
                ex.printStackTrace();
            }
        }
        conf = YamlConfiguration.loadConfiguration(abilities);

        // Only a wholly missing perk key triggers defaults; a perk that exists with some levels
        // deleted is not repaired.
        if (!conf.isSet("TripleArrows"))
        {
            // Each createSection on a leaf key is immediately replaced by the following set, which
            // stores the plain value at that path.
            conf.createSection("TripleArrows");

            conf.createSection("TripleArrows.enabled");
            conf.set("TripleArrows.enabled", true);

            conf.createSection("TripleArrows.levels");

            conf.createSection("TripleArrows.levels.1");

            // TripleArrows costs 100 per level and its chance rises by 5.0 per level, e.g. level 3
            // is cost 300 and chance 15.0, up to 800 and 40.0 at level 8.
            conf.createSection("TripleArrows.levels.1.cost");
            conf.set("TripleArrows.levels.1.cost", 100);

            conf.createSection("TripleArrows.levels.1.chance");
            conf.set("TripleArrows.levels.1.chance", 5.0);

            conf.createSection("TripleArrows.levels.2");

            conf.createSection("TripleArrows.levels.2.cost");
            conf.set("TripleArrows.levels.2.cost", 200);

            conf.createSection("TripleArrows.levels.2.chance");
            conf.set("TripleArrows.levels.2.chance", 10.0);

            conf.createSection("TripleArrows.levels.3");

            conf.createSection("TripleArrows.levels.3.cost");
            conf.set("TripleArrows.levels.3.cost", 300);

            conf.createSection("TripleArrows.levels.3.chance");
            conf.set("TripleArrows.levels.3.chance", 15.0);

            conf.createSection("TripleArrows.levels.4");

            conf.createSection("TripleArrows.levels.4.cost");
            conf.set("TripleArrows.levels.4.cost", 400);

            conf.createSection("TripleArrows.levels.4.chance");
            conf.set("TripleArrows.levels.4.chance", 20.0);

            conf.createSection("TripleArrows.levels.5");

            conf.createSection("TripleArrows.levels.5.cost");
            conf.set("TripleArrows.levels.5.cost", 500);

            conf.createSection("TripleArrows.levels.5.chance");
            conf.set("TripleArrows.levels.5.chance", 25.0);

            conf.createSection("TripleArrows.levels.6");

            conf.createSection("TripleArrows.levels.6.cost");
            conf.set("TripleArrows.levels.6.cost", 600);

            conf.createSection("TripleArrows.levels.6.chance");
            conf.set("TripleArrows.levels.6.chance", 30.0);

            conf.createSection("TripleArrows.levels.7");

            conf.createSection("TripleArrows.levels.7.cost");
            conf.set("TripleArrows.levels.7.cost", 700);

            conf.createSection("TripleArrows.levels.7.chance");
            conf.set("TripleArrows.levels.7.chance", 35.0);

            conf.createSection("TripleArrows.levels.8");

            conf.createSection("TripleArrows.levels.8.cost");
            conf.set("TripleArrows.levels.8.cost", 800);

            conf.createSection("TripleArrows.levels.8.chance");
            conf.set("TripleArrows.levels.8.chance", 40.0);

            // TripleArrows, Bridger and Juggernaut save as soon as their defaults are added; the
            // later perks rely on the save at the end of the constructor.
            save();
        }

        if(!conf.isSet("Bridger"))
        {
            conf.createSection("Bridger");

            conf.createSection("Bridger.enabled");
            conf.set("Bridger.enabled", true);

            conf.createSection("Bridger.levels");

            conf.createSection("Bridger.levels.1");

            conf.createSection("Bridger.levels.1.cost");
            // Bridger costs 50 per level with the same 5.0-per-level chance, e.g. level 4 is cost
            // 200 and chance 20.0.
            conf.set("Bridger.levels.1.cost", 50);

            conf.createSection("Bridger.levels.1.chance");
            conf.set("Bridger.levels.1.chance", 5.0);

            conf.createSection("Bridger.levels.2");

            conf.createSection("Bridger.levels.2.cost");
            conf.set("Bridger.levels.2.cost", 100);

            conf.createSection("Bridger.levels.2.chance");
            conf.set("Bridger.levels.2.chance", 10.0);

            conf.createSection("Bridger.levels.3");

            conf.createSection("Bridger.levels.3.cost");
            conf.set("Bridger.levels.3.cost", 150);

            conf.createSection("Bridger.levels.3.chance");
            conf.set("Bridger.levels.3.chance", 15.0);

            conf.createSection("Bridger.levels.4");

            conf.createSection("Bridger.levels.4.cost");
            conf.set("Bridger.levels.4.cost", 200);

            conf.createSection("Bridger.levels.4.chance");
            conf.set("Bridger.levels.4.chance", 20.0);

            conf.createSection("Bridger.levels.5");

            conf.createSection("Bridger.levels.5.cost");
            conf.set("Bridger.levels.5.cost", 250);

            conf.createSection("Bridger.levels.5.chance");
            conf.set("Bridger.levels.5.chance", 25.0);

            conf.createSection("Bridger.levels.6");

            conf.createSection("Bridger.levels.6.cost");
            conf.set("Bridger.levels.6.cost", 300);

            conf.createSection("Bridger.levels.6.chance");
            conf.set("Bridger.levels.6.chance", 30.0);

            conf.createSection("Bridger.levels.7");

            conf.createSection("Bridger.levels.7.cost");
            conf.set("Bridger.levels.7.cost", 350);

            conf.createSection("Bridger.levels.7.chance");
            conf.set("Bridger.levels.7.chance", 35.0);

            conf.createSection("Bridger.levels.8");

            conf.createSection("Bridger.levels.8.cost");
            conf.set("Bridger.levels.8.cost", 400);

            conf.createSection("Bridger.levels.8.chance");
            conf.set("Bridger.levels.8.chance", 40.0);

            save();
        }

        if(!conf.isSet("Juggernaut"))
        {
            conf.createSection("Juggernaut");

            conf.createSection("Juggernaut.enabled");
            conf.set("Juggernaut.enabled", true);

            conf.createSection("Juggernaut.levels");

            // Cost is i*50 for every level; levels 1 to 6 get duration i*3 and amplifier 1 (level
            // 6 gives 18), while levels 7 and 8 get duration i-2, that is 5 and 6, with amplifier
            // 2.
            for(int i = 1; i <= 8; i++)
            {
                conf.createSection("Juggernaut.levels."+i);

                conf.createSection("Juggernaut.levels."+i+".cost");
                conf.set("Juggernaut.levels."+i+".cost", i*50);

                if(i <= 6)
                {
                    conf.createSection("Juggernaut.levels." + i + ".duration");
                    conf.set("Juggernaut.levels." + i + ".duration", i * 3);

                    conf.createSection("Juggernaut.levels." + i + ".amplifier");
                    conf.set("Juggernaut.levels." + i + ".amplifier", 1);
                } else
                {
                    conf.createSection("Juggernaut.levels." + i + ".duration");
                    conf.set("Juggernaut.levels." + i + ".duration", i - 2);

                    conf.createSection("Juggernaut.levels." + i + ".amplifier");
                    conf.set("Juggernaut.levels." + i + ".amplifier", 2);
                }
            }

            save();
        }

        if(!conf.isSet("ArrowRecovery"))
        {
            conf.createSection("ArrowRecovery");

            conf.createSection("ArrowRecovery.enabled");
            conf.set("ArrowRecovery.enabled", true);

            conf.createSection("ArrowRecovery.levels");

            // Same pattern as the following perks: cost i*50 and chance i*5.0, so level 1 is 50
            // and 5.0 and level 8 is 400 and 40.0; nothing is saved inside this block.
            for(int i = 1; i <= 8; i++)
            {
                conf.createSection("ArrowRecovery.levels."+i);

                conf.createSection("ArrowRecovery.levels."+i+".cost");
                conf.set("ArrowRecovery.levels."+i+".cost", i*50);

                conf.createSection("ArrowRecovery.levels."+i+".chance");
                conf.set("ArrowRecovery.levels."+i+".chance", i*5.0);
            }
        }

        // Uses the same i*50 cost and i*5.0 chance scheme as ArrowRecovery.
        if(!conf.isSet("LuckyCharm"))
        {
            conf.createSection("LuckyCharm");

            conf.createSection("LuckyCharm.enabled");
            conf.set("LuckyCharm.enabled", true);

            conf.createSection("LuckyCharm.levels");

            for(int i = 1; i <= 8; i++)
            {
                conf.createSection("LuckyCharm.levels."+i);

                conf.createSection("LuckyCharm.levels."+i+".cost");
                conf.set("LuckyCharm.levels."+i+".cost", i*50);

                conf.createSection("LuckyCharm.levels."+i+".chance");
                conf.set("LuckyCharm.levels."+i+".chance", i*5.0);
            }
        }

        // Uses the same i*50 cost and i*5.0 chance scheme as ArrowRecovery.
        if(!conf.isSet("BlazingArrows"))
        {
            conf.createSection("BlazingArrows");

            conf.createSection("BlazingArrows.enabled");
            conf.set("BlazingArrows.enabled", true);

            conf.createSection("BlazingArrows.levels");

            for(int i = 1; i <= 8; i++)
            {
                conf.createSection("BlazingArrows.levels."+i);

                conf.createSection("BlazingArrows.levels."+i+".cost");
                conf.set("BlazingArrows.levels."+i+".cost", i*50);

                conf.createSection("BlazingArrows.levels."+i+".chance");
                conf.set("BlazingArrows.levels."+i+".chance", i*5.0);
            }
        }

        // Uses the same i*50 cost and i*5.0 chance scheme as ArrowRecovery.
        if(!conf.isSet("Revenge"))
        {
            conf.createSection("Revenge");

            conf.createSection("Revenge.enabled");
            conf.set("Revenge.enabled", true);

            conf.createSection("Revenge.levels");

            for(int i = 1; i <= 8; i++)
            {
                conf.createSection("Revenge.levels."+i);

                conf.createSection("Revenge.levels."+i+".cost");
                conf.set("Revenge.levels."+i+".cost", i*50);

                conf.createSection("Revenge.levels."+i+".chance");
                conf.set("Revenge.levels."+i+".chance", i*5.0);
            }
        }

        if(!conf.isSet("Notoriety"))
        {
            conf.createSection("Notoriety");

            conf.createSection("Notoriety.enabled");
            conf.set("Notoriety.enabled", true);

            conf.createSection("Notoriety.levels");

            for(int i = 1; i <= 8; i++)
            {
                conf.createSection("Notoriety.levels."+i);

                conf.createSection("Notoriety.levels."+i+".cost");
                conf.set("Notoriety.levels."+i+".cost", i*50);

                conf.createSection("Notoriety.levels."+i+".chance");
                // Notoriety's chance grows by only 1.0 per level, from 1.0 at level 1 to 8.0 at
                // level 8, while its cost still follows i*50.
                conf.set("Notoriety.levels."+i+".chance", i*1.0);
            }
        }

        // Uses the same i*50 cost and i*5.0 chance scheme as ArrowRecovery.
        if(!conf.isSet("Enderproof"))
        {
            conf.createSection("Enderproof");

            conf.createSection("Enderproof.enabled");
            conf.set("Enderproof.enabled", true);

            conf.createSection("Enderproof.levels");

            for(int i = 1; i <= 8; i++)
            {
                conf.createSection("Enderproof.levels."+i);

                conf.createSection("Enderproof.levels."+i+".cost");
                conf.set("Enderproof.levels."+i+".cost", i*50);

                conf.createSection("Enderproof.levels."+i+".chance");
                conf.set("Enderproof.levels."+i+".chance", i*5.0);
            }
        }
        // Writes out the perks whose blocks do not save themselves; it runs on every construction,
        // even when no defaults were added.
        save();
    }

    /**
     * Returns the live configuration object, so changes made through it are written to disk by the
     * next save().
     */
    public YamlConfiguration getconf()
    {
        return conf;
    }

    /**
     * An IOException while writing is printed and swallowed, so callers cannot tell whether the
     * file was saved.
     */
    public void save()
    {
        try
        {
            conf.save(abilities);
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
    }
}
