package us.selvarex.deadsilenceiv.advancedchests.chest.title;

import java.util.List;
import java.util.stream.Collectors;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;

import us.selvarex.deadsilenceiv.advancedchests.AdvancedChestsPlugin;
import us.selvarex.deadsilenceiv.advancedchests.chest.AdvancedChest;
import us.selvarex.deadsilenceiv.advancedchests.utils.FormatUtils;

/**
 * A hologram above a chest. Its lines may use %money% and %slots_used% (which change with the chest content),
 * %size% and %chest_type%.
 */
public abstract class ChestTitle {

    protected AdvancedChest<?, ?> chest;
    protected List<String> content;
    /**
     * True while an update is already scheduled, so further hopper ticks add no more tasks.
     */
    private boolean hopperUpdatePending;

    public ChestTitle(AdvancedChest<?, ?> chest, List<String> content) {
        this.chest = chest;
        this.content = content;
    }

    public abstract void spawn();

    public abstract void update();

    public abstract void delete();

    /**
     * Only %money% and %slots_used% change with the chest content. A null content list counts as
     * not refreshable.
     */
    public boolean isUsingRefreshablePlaceholders() {
        return content != null && content.stream().anyMatch(line -> line.contains("%money%") || line.contains("%slots_used%"));
    }

    /**
     * Hoppers move items every few ticks: the hologram is updated once a second at most.
     */
    public void tickByHopper() {
        // Any number of hopper moves within the window collapse into a single update.
        if (hopperUpdatePending) return;
        hopperUpdatePending = true;
        // A delay of 20 ticks is one second at the normal 20 ticks per second.
        Bukkit.getScheduler().runTaskLater(AdvancedChestsPlugin.getInstance(), () -> {
            hopperUpdatePending = false;
            update();
        }, 20);
    }

    /**
     * Requires a non-null content list. Replacement is literal text, and colour codes are
     * translated afterwards, so '&' codes inside replaced values are also coloured.
     */
    protected List<String> getReplacedPlaceholders() {
        return content.stream().map(line -> ChatColor.translateAlternateColorCodes('&', line
                .replace("%money%", FormatUtils.format(chest.getMoney()))
                .replace("%slots_used%", String.valueOf(chest.getSlotsUsed()))
                .replace("%size%", String.valueOf(chest.getSize()))
                .replace("%chest_type%", chest.getConfigType()))).collect(Collectors.toList());
    }
}
