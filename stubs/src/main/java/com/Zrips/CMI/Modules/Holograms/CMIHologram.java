// Stand-in for CMI's API (no registry serves it): a hologram; update() shows its lines.
package com.Zrips.CMI.Modules.Holograms;

import java.util.ArrayList;
import java.util.List;
import org.bukkit.Location;

public class CMIHologram {
    private final String name;
    public final Location location;
    private List<String> lines = new ArrayList<>();
    /** The lines players see. */
    public List<String> shown = new ArrayList<>();

    public CMIHologram(String name, Location location) { this.name = name; this.location = location; }

    public String getName() { return name; }
    public void setLines(List<String> lines) { this.lines = new ArrayList<>(lines); }
    public void update() { shown = new ArrayList<>(lines); }
}
