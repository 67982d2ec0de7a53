// Stand-in for the Bukkit API (no registry serves it): the members the project's code calls.
package org.bukkit;

public enum Effect { HAPPY_VILLAGER, VILLAGER_PLANT_GROWTH, SMOKE, MOBSPAWNER_FLAMES, ENDER_SIGNAL, STEP_SOUND, EXTINGUISH }
