// Stand-in for the Bukkit API (no registry serves it): the members the project's code calls.
package org.bukkit.entity;

public interface Damageable extends Entity {
    void damage(double amount);
    double getHealth();
    void setHealth(double health);
    void setMaxHealth(double health);
}
