package us.selvarex.deadsilenceiv.advancedchests.utils;

import org.bukkit.event.EventException;
import org.bukkit.event.EventPriority;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.plugin.RegisteredListener;

import us.selvarex.deadsilenceiv.advancedchests.AdvancedChestsPlugin;

public final class InsightsUtils {

    private InsightsUtils() {
    }

    /**
     * The chest cancels the break event it handles, so the Insights listeners that would only see it
     * afterwards (cancelled) get it now, to count the removed block.
     */
    public static void handleBlockBreakEvent(BlockBreakEvent event) {
        // The priority at which this plugin handles block_break.
        EventPriority priority = AdvancedChestsPlugin.getInstance().getConfiguration().fetchPriorityFromOption("block_break");
        for (RegisteredListener listener : event.getHandlers().getRegisteredListeners()) {
            // Only Insights listeners with a later priority slot are called. The earlier ones
            // already saw the event before it was cancelled.
            if (listener.getPlugin().getName().equals("Insights") && listener.getPriority().getSlot() > priority.getSlot()) {
                try {
                    listener.callEvent(event);
                } catch (EventException e) {
                    // A failing listener is logged, and the rest still run.
                    e.printStackTrace();
                }
            }
        }
    }
}
