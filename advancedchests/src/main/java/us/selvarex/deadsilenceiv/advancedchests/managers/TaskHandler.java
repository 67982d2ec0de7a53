/*
 * Keeps the plugin's running tasks in one in-memory set and registers a save task as soon as it is
 * built, so the plugin instance and its configuration must already be loaded. Callers add or
 * remove tasks, and they look up the sell, automatic sell or compress task bound to a chest by
 * scanning the whole set. stopTasks asks every registered task to stop.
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

/**
 * Class that manages every {@link PluginTask}
 */
public class TaskHandler implements TaskManager {

  /**
   * A HashSet ignores a task that is equal to one already present and has no fixed iteration
   * order, so the lookups below return whichever match they reach first.
   */
  private Set<PluginTask> tasks = new HashSet<>();

  /**
   * Handler for {@link PluginTask}
   */
  public TaskHandler() {
    int interval;
    // Non-positive intervals fall back to the default
    if ((interval = (Integer) ((Map<?, ?>) AdvancedChestsPlugin.getInstance().getConfiguration()
        .getOptions().get("timings")).get("save_interval")) <= 0) {
      interval = 3000;
    }
    register(new SaveTask((long) interval));
  }

  private void registerSaveTask() {
    int interval;
    if ((interval = (Integer) ((Map<?, ?>) AdvancedChestsPlugin.getInstance().getConfiguration()
        .getOptions().get("timings")).get("save_interval")) <= 0) {
      interval = 3000;
    }
    register(new SaveTask((long) interval));
  }

  @Override
  public void register(PluginTask task) {
    this.tasks.add(task);
  }

  @Override
  public void unRegister(PluginTask task) {
    this.tasks.remove(task);
  }

  @Override
  public SellProcess getSellProcessByChest(AdvancedChest chest) {
    // Linear scan over every task type; returns null when no sell process has an equal chest.
    for (PluginTask task : tasks) {
      if (task instanceof SellProcess) {
        SellProcess sellProcess = (SellProcess) task;
        if (sellProcess.getChest().equals(chest)) {
          return sellProcess;
        }
      }
    }
    return null;
  }

  @Override
  public AutomaticSell getAutomaticSellByChest(AdvancedChest<?, ?> chest) {
    for (PluginTask task : tasks) {
      if (task instanceof AutomaticSell) {
        AutomaticSell automaticSell = (AutomaticSell) task;
        if (automaticSell.getChest().equals(chest)) {
          return automaticSell;
        }
      }
    }
    return null;
  }

  @Override
  public CompressProcess getCompressProcessByChest(AdvancedChest chest) {
    for (PluginTask task : tasks) {
      if (task instanceof CompressProcess) {
        CompressProcess process = (CompressProcess) task;
        if (process.getChest().equals(chest)) {
          return process;
        }
      }
    }
    return null;
  }

  @Override
  public void stopTasks() {
    // Tasks are only told to stop; they stay in the set afterwards.
    for (PluginTask task : tasks) {
      task.stopTask();
    }
  }

}
