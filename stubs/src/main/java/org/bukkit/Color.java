// Stand-in for the Bukkit API (no registry serves it): the members the project's code calls.
package org.bukkit;

public final class Color {
    private final int red, green, blue;

    private Color(int red, int green, int blue) { this.red = red; this.green = green; this.blue = blue; }

    public static Color fromRGB(int red, int green, int blue) { return new Color(red, green, blue); }
    public int getRed() { return red; }
    public int getGreen() { return green; }
    public int getBlue() { return blue; }
    public boolean equals(Object o) { return o instanceof Color && ((Color) o).red == red && ((Color) o).green == green && ((Color) o).blue == blue; }
    public int hashCode() { return (red << 16) | (green << 8) | blue; }
}
