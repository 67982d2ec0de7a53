/*
 * Shows a chest's title lines as a CMI hologram. spawn creates the hologram and registers it with
 * CMI's hologram manager, or does so one tick later if CMI is not ready yet. update rewrites the
 * lines with placeholders replaced, and delete unregisters the hologram. Both update and delete do
 * nothing while hologram is null, which holds until spawn runs with non-empty content.
 */
package us.selvarex.deadsilenceiv.advancedchests.chest.title.compatibility;

import com.Zrips.CMI.CMI;
import com.Zrips.CMI.Modules.Holograms.CMIHologram;

import java.util.List;

import org.bukkit.Bukkit;

import us.selvarex.deadsilenceiv.advancedchests.AdvancedChestsAPI;
import us.selvarex.deadsilenceiv.advancedchests.chest.AdvancedChest;
import us.selvarex.deadsilenceiv.advancedchests.chest.title.ChestTitle;

public class CMITitle extends ChestTitle {

    private CMIHologram hologram;


    public CMITitle(AdvancedChest<?, ?> c, List<String> lines) {
        super(c, lines);
    }

    @Override
    public void spawn() {
        if (content == null || content.isEmpty()) return;

        // The name holds the chest's UUID, so each chest gets its own name. The height grows with
        // the line count: with 2 lines it is 0.25 × (2 + 4) = 1.5 blocks up, and the 0.5 offsets
        // centre it on the block.
        hologram = new CMIHologram("AdvancedChest#" + chest.getUniqueId().toString(), chest.getLocation().clone().add(0.5, 0.25 * (content.size() + 4), 0.5));
        hologram.setLines(getReplacedPlaceholders());

        // CMI may not be ready yet; retry on the next tick
        if(CMI.getInstance() != null && CMI.getInstance().getHologramManager() != null) {
            showHologram();
        } else {
            Bukkit.getServer().getScheduler().runTaskLater(AdvancedChestsAPI.getInstance(), this::showHologram, 1);
        }
    }

    /**
     * Registers the prepared hologram with CMI and pushes its current lines.
     */
    private void showHologram()
    {
        CMI.getInstance().getHologramManager().addHologram(hologram);
        hologram.update();
    }

    @Override
    public void update() {
        // Skips the update when spawn never created a hologram, for example when the content was
        // empty.
        if (hologram == null) return;

        hologram.setLines(getReplacedPlaceholders());
        hologram.update();
    }

    @Override
    public void delete() {
        if (hologram == null) return;

        CMI.getInstance().getHologramManager().removeHolo(hologram);
    }
}
