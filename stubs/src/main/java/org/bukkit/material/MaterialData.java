// Stand-in for the Bukkit API (no registry serves it): the members the project's code calls.
package org.bukkit.material;

import org.bukkit.Material;

public class MaterialData implements Cloneable {
    private final Material type;
    private byte data;

    public MaterialData(Material type, byte data) { this.type = type; this.data = data; }

    public byte getData() { return data; }
    public void setData(byte data) { this.data = data; }
    public Material getItemType() { return type; }
    public boolean equals(Object o) { return o instanceof MaterialData && ((MaterialData) o).type == type && ((MaterialData) o).data == data; }
    /**
     * Bukkit shifts the type's hash left by 8 bits before this XOR; this stub does not.
     */
    public int hashCode() { return type.hashCode() ^ data; }
    public String toString() { return type + "(" + data + ")"; }

    public MaterialData clone() {
        try { return (MaterialData) super.clone(); } catch (CloneNotSupportedException e) { throw new Error(e); }
    }
}
