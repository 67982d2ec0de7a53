/*
 * Contract for the registry of running plugin tasks: tasks are added with register and removed
 * with unRegister, and the sell, automatic sell and compress task of a chest are looked up by that
 * chest.
 */
package us.selvarex.deadsilenceiv.advancedchests.managers;

import us.selvarex.deadsilenceiv.advancedchests.chest.AdvancedChest;
import us.selvarex.deadsilenceiv.advancedchests.tasks.AutomaticSell;
import us.selvarex.deadsilenceiv.advancedchests.tasks.PluginTask;
import us.selvarex.deadsilenceiv.advancedchests.tasks.compress.CompressProcess;
import us.selvarex.deadsilenceiv.advancedchests.tasks.sells.SellProcess;

public interface TaskManager {

    /**
     * SellProcess calls this from its own constructor, and AutomaticSell calls unRegister when it
     * turns itself off.
     */
    void register(PluginTask task);

    void unRegister(PluginTask task);

    SellProcess getSellProcessByChest(AdvancedChest<?, ?> chest);

    AutomaticSell getAutomaticSellByChest(AdvancedChest<?, ?> chest);

    CompressProcess getCompressProcessByChest(AdvancedChest<?, ?> chest);

    void stopTasks();
}
