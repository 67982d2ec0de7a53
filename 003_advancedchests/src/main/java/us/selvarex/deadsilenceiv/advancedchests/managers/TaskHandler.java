/*
 * Tracks plugin tasks that other code registers and unregisters, and finds the sell,
 * automatic-sell or compress task bound to a given chest. The constructor reads the save interval
 * from the plugin configuration, so that configuration must be loaded first. A save task is
 * registered at once, and stopTasks stops every registered task.
 */
package us.selvarex.deadsilenceiv.advancedchests.managers;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import us.selvarex.deadsilenceiv.advancedchests.AdvancedChestsPlugin;
import us.selvarex.deadsilenceiv.advancedchests.chest.AdvancedChest;
import us.selvarex.deadsilenceiv.advancedchests.tasks.AutomaticSell;
import us.selvarex.deadsilenceiv.advancedchests.tasks.PluginTask;
import us.selvarex.deadsilenceiv.advancedchests.tasks.SaveTask;
import us.selvarex.deadsilenceiv.advancedchests.tasks.compress.CompressProcess;
import us.selvarex.deadsilenceiv.advancedchests.tasks.sells.SellProcess;

public class TaskHandler implements TaskManager {

    /**
     * The set is a HashSet, so registering an equal task twice keeps one copy and iteration order
     * is unspecified.
     */
    private Set<PluginTask> tasks;

    public TaskHandler() {
        tasks = new HashSet<>();
        registerSaveTask();
    }

    private void registerSaveTask() {
        // The value at timings.save_interval must be an Integer, or the cast or unboxing throws
        // while the handler is built.
        int saveInterval = (int) ((Map<String, Object>) AdvancedChestsPlugin.getInstance().getConfiguration().getOptions().get("timings")).get("save_interval");
        // A zero or negative interval falls back to 3000, so a setting of -5 becomes 3000.
        if (saveInterval <= 0) saveInterval = 3000;
        register(new SaveTask((long) saveInterval));
    }

    @Override
    public void register(PluginTask task) {
        tasks.add(task);
    }

    @Override
    public void unRegister(PluginTask task) {
        tasks.remove(task);
    }

    @Override
    public SellProcess getSellProcessByChest(AdvancedChest chest) {
        // This is a linear scan that returns the first match, or null if none matches; the order
        // is unspecified when several match.
        for (PluginTask task : tasks) {
            if (task instanceof SellProcess) {
                SellProcess process = (SellProcess) task;
                if (process.getChest().equals(chest)) return process;
            }
        }
        return null;
    }

    @Override
    public AutomaticSell getAutomaticSellByChest(AdvancedChest<?, ?> chest) {
        for (PluginTask task : tasks) {
            if (task instanceof AutomaticSell) {
                AutomaticSell process = (AutomaticSell) task;
                if (process.getChest().equals(chest)) return process;
            }
        }
        return null;
    }

    @Override
    public CompressProcess getCompressProcessByChest(AdvancedChest chest) {
        for (PluginTask task : tasks) {
            if (task instanceof CompressProcess) {
                CompressProcess process = (CompressProcess) task;
                if (process.getChest().equals(chest)) return process;
            }
        }
        return null;
    }

    @Override
    public void stopTasks() {
        // Tasks are only told to stop and stay in the set.
        for (PluginTask task : tasks) {
            task.stopTask();
        }
    }
}
